/*
 * Hosts a single web page fragment behind a startup overlay and records two usage events. onCreate
 * shows the page and schedules removal of the overlay two seconds later. onResume starts location
 * updates and logs the first fix together with the launch time. onPause stops the updates and logs
 * how long it has been since onCreate. Results from other activities go to several picker, share
 * and scan components, which onDestroy then releases.
 */
package com.garvevel.darwin.ui.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.garvevel.darwin.R;
import com.garvevel.darwin.base.BaseActivity;
import com.garvevel.darwin.pay.PayManager;
import com.garvevel.darwin.player.VideoPlayerManager;
import com.garvevel.darwin.ui.WebPageFragment;
import com.garvevel.darwin.ui.picker.ImagePicker;
import com.garvevel.darwin.ui.picker.VideoPicker;
import com.ebao.baselib.log.LogDatabase;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.kernal.passport.sdk.IDCardScan;
import com.umeng.socialize.UMShareAPI;
import com.telmevik.http.RxTransformers;
import com.telmevik.location.LocationInfo;
import com.telmevik.location.NoOpLocationListener;
import com.telmevik.location.WeatherLocationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    /**
     * Starts this activity with no extra flags, so it goes on top of the caller's task.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }

    /**
     * Startup overlay: a child of activityHome that either the two-second timer or the start
     * button removes.
     */
    @BindView(R.id.activity_startup)
    RelativeLayout activityStartup;
    @BindView(R.id.activity_home)
    RelativeLayout activityHome;
    /**
     * Hidden in onCreate, so onClick runs only if something shows the button again.
     */
    @BindView(R.id.startBtn)
    Button startBtn;

    /**
     * Kept after onCreate so that onBackPressed can ask the page whether it can go back.
     */
    private WebPageFragment webFragment;

    /**
     * Held so onDestroy can cancel the overlay removal if the activity ends within the two
     * seconds.
     */
    private Runnable splashRunnable;
    private Handler handler = new Handler();

    /**
     * Whole seconds since the epoch, set once per onCreate and shared by both log events.
     */
    private long launchTime;
    /**
     * The most recent listener registered by onResume; onPause unregisters it.
     */
    private NoOpLocationListener launchLocationListener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Captured before any other setup, so the time marks the start of creation.
        this.launchTime = System.currentTimeMillis() / 1000;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        this.webFragment = WebPageFragment.newInstance(this, WebPageFragment.class.getName(), 0, "https://b2e.insurance.example/portal/sign");
        this.webFragment.markVisible();

        // On a fresh start the container is empty, so showFragment adds the page instead of
        // replacing it.
        showFragment(this.webFragment, "main");

        startBtn.setVisibility(View.GONE);

        // 2S后关闭启动页面
        handler.postDelayed(splashRunnable = new Runnable() {
            @Override
            public void run() {
                activityHome.removeView(activityStartup);
                // Removes any copy of this runnable still queued; the copy that is running now is
                // not affected.
                handler.removeCallbacks(this);
            }
        }, 2000L);
    }

    @OnClick(R.id.startBtn)
    public void onClick() {

        // Removes the overlay at once; the timer still fires later and calls removeView for a view
        // that is no longer a child.
        activityHome.removeView(activityStartup);
    }


    /**
     * Adds the fragment when nothing is in the container, otherwise replaces the one there, under
     * the given tag; commit only schedules the transaction, so the fragment attaches later on the
     * main thread.
     */
    public void showFragment(Fragment fragment, String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentManager.findFragmentById(R.id.fragmentContainer) == null) {
            transaction.add(R.id.fragmentContainer, fragment, tag);
        } else {
            transaction.replace(R.id.fragmentContainer, fragment, tag);
        }
        transaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity does not check requestCode, so every result reaches all of these receivers
        // and each one must match codes itself.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
        VideoPicker.getInstance().onActivityResult(requestCode, resultCode, data);
        com.kernal.bankcard.c_2.a().a(requestCode, resultCode, data);
        IDCardScan.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Shared singletons are released here, before super.onDestroy.
        ImagePicker.getInstance().release();
        VideoPicker.getInstance().release();
        PayManager.getInstance().release();
        VideoPlayerManager.getInstance().stopPlayback();
        // Cancels a removal that is still pending, so it never runs against the views of a
        // destroyed activity.
        if (splashRunnable != null) {
            handler.removeCallbacks(splashRunnable);
        }
        super.onDestroy();
    }


    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        // The screen has no presenter logic, so a plain base presenter satisfies BaseActivity.
        return new MvpBasePresenter<>();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Logs the launch location once the first location fix arrives
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                WeatherLocationManager.getInstance().start();

                // Stored in the field so onPause can remove it if no fix has arrived yet.
                WeatherLocationManager.getInstance().addListener(launchLocationListener = new NoOpLocationListener() {
                    @Override
                    public void onLocationChanged(LocationInfo location) {

                        // Unregisters on the first fix, so each registration writes at most one
                        // UserLaunch entry.
                        WeatherLocationManager.getInstance().removeListener(this);

                        JSONObject jsonObject = new JSONObject();
                        try {

                            jsonObject.put("latitude", location.latitude);
                            jsonObject.put("longitude", location.longitude);
                            // launchTime comes from onCreate, so a fix received after a later
                            // resume still carries the original launch time.
                            jsonObject.put("launchTime", launchTime);

                        } catch (JSONException e) {
                            // If a put fails, the partly filled object is logged anyway.
                            e.printStackTrace();
                        }

                        LogDatabase.getInstance().log("UserLaunch", jsonObject.toString());

                    }
                });

                // Emits one value and never completes; the subscriber below ignores it.
                subscriber.onNext(true);
            }
        }).compose(RxTransformers.<Boolean>ioToMain()).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }

        });

    }


    @Override
    protected void onPause() {
        super.onPause();
        // No launch location is awaited while paused; onResume asks again
        WeatherLocationManager.getInstance().removeListener(launchLocationListener);
        WeatherLocationManager.getInstance().stop();

        // Logs how long the app has been used since launch
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                JSONObject jsonObject = new JSONObject();
                try {

                    // Example: launchTime 1000 and a pause at 1090 give duration 90. launchTime is
                    // set only in onCreate, so a second pause at 1200 logs 200, not the time since
                    // the last resume.
                    long exitTime = System.currentTimeMillis() / 1000;
                    jsonObject.put("launchTime", launchTime);
                    jsonObject.put("exitTime", exitTime);
                    jsonObject.put("duration", exitTime - launchTime);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                LogDatabase.getInstance().log("UserUseTime", jsonObject.toString());

                subscriber.onNext(true);
            }
        }).compose(RxTransformers.<Boolean>ioToMain()).subscribe(new rx.functions.Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

            }

        });
    }

    @Override
    public void onBackPressed() {
        // The page gets the back key first, and the activity closes only when canGoBack returns
        // false; while webFragment is null, the key does nothing.
        if (webFragment != null && !webFragment.canGoBack()) {
            super.onBackPressed();
        }
    }
}
