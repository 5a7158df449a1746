/*
 * Shows an animated splash screen while checking for a saved session. If a cached session exists,
 * its token goes to the presenter for checking; if not, the error path runs at once. Both outcomes
 * end in finishSplash, through onSuccess or onLoadError. finishSplash keeps the splash up for at
 * least two seconds from onCreate, then opens the main or login screen and finishes. onDestroy
 * removes the posted runnables.
 */
package com.garvevel.darwin.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garvevel.darwin.R;
import com.garvevel.darwin.base.BaseActivity;
import com.garvevel.darwin.network.bean.TokenWithUser;
import com.garvevel.darwin.ui.main.MainActivity;
import com.google.gson.Gson;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.telmevik.cache.Cache;
import com.telmevik.cache.CacheManager;

public class AppLaunchActivity extends BaseActivity<TokenLoadView, TokenLoadPresenter> {

    @BindView(R.id.cloudIv)
    ImageView cloudIv;
    @BindView(R.id.circleIv1)
    ImageView circleIv1;
    @BindView(R.id.circleIv2)
    ImageView circleIv2;
    @BindView(R.id.circleIv3)
    ImageView circleIv3;
    @BindView(R.id.circleIv4)
    ImageView circleIv4;
    @BindView(R.id.logoIv)
    ImageView logoIv;
    @BindView(R.id.wordsIv)
    ImageView wordsIv;
    @BindView(R.id.activity_app_launch)
    LinearLayout activityAppLaunch;

    private final Handler handler = new Handler();
    /**
     * Minimum time the splash stays up, measured from startTimeMillis.
     */
    private final int splashDurationMs = 2000;
    /**
     * Last navigation runnable posted by finishSplash, kept so onDestroy can cancel it.
     */
    private Runnable pendingNavigation;
    private long startTimeMillis;
    /**
     * Last delayed animation start, kept so onDestroy can cancel it.
     */
    private Runnable startRunnable;
    /**
     * -1 means the resting Y has not been captured yet. The first delayed start stores it, so
     * every replay animates to the same spot.
     */
    float logoY = -1;
    float wordsY = -1;

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_launch);
        ButterKnife.bind(this);
        startAnimations();
        // finishSplash measures the minimum splash time from this moment.
        startTimeMillis = System.currentTimeMillis();
        // With no cache entry the network is skipped and login opens after the minimum delay.
        // Otherwise the cached JSON is parsed and only its token is sent.
        Cache session = CacheManager.getCache("token_with_user");
        if (session == null)
            onLoadError(null);
        else
            getPresenter().fetchToken(new Gson().fromJson(session.content, TokenWithUser.class).token);
    }

    /**
     * Spins the four circles once each at different speeds and hides the logo and words. After 200
     * ms it slides the logo and words into place. Runs again on every cloud tap.
     */
    private void startAnimations() {
        //rotate the circles
        ObjectAnimator circle1Rotation = ObjectAnimator.ofFloat(circleIv1
                , "rotation", 0f, 360f);
        ObjectAnimator circle2Rotation = ObjectAnimator.ofFloat(circleIv2
                , "rotation", 0f, 360f);
        ObjectAnimator circle3Rotation = ObjectAnimator.ofFloat(circleIv3
                , "rotation", 0f, 360f);
        ObjectAnimator circle4Rotation = ObjectAnimator.ofFloat(circleIv4
                , "rotation", 0f, 360f);

        circle1Rotation.setDuration(800).start();
        circle2Rotation.setDuration(900).start();
        circle3Rotation.setDuration(1100).start();
        circle4Rotation.setDuration(1500).start();
        logoIv.setVisibility(View.INVISIBLE);
        wordsIv.setVisibility(View.INVISIBLE);
        // Delayed so layout has run before getY is read, since views are not yet positioned during
        // onCreate.
        handler.postDelayed(startRunnable = new Runnable() {
            @Override
            public void run() {
                // Captured only once: on a replay the views may be mid-animation, and reading getY
                // again would shift the target.
                if (logoY < 0) logoY = logoIv.getY();
                if (wordsY < 0) wordsY = wordsIv.getY();
                logoIv.setVisibility(View.VISIBLE);
                wordsIv.setVisibility(View.VISIBLE);
                animateView(logoIv, 500, 0, logoY);
                animateView(wordsIv, 800, 0, wordsY);
                handler.removeCallbacks(this);
            }
        }, 200);
    }

    /**
     * Moves v from 300 px below fromY up to fromY with deceleration, while alpha goes 0 to 0.8 to
     * 1 over the same duration. For example, fromY 400 animates y from 700 down to 400.
     */
    private void animateView(View v, int duration, int startDelay, float fromY) {
        AnimatorSet enter = new AnimatorSet();

        ObjectAnimator logoYAnimator = ObjectAnimator.ofFloat(v, "y", 300 + fromY,
                fromY);
        logoYAnimator.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator logoAlphaAnimator = ObjectAnimator.ofFloat(v, "alpha", 0f,
                0.8f, 1f);

        enter.play(logoYAnimator).with(logoAlphaAnimator);
        enter.setDuration(duration);
        enter.setStartDelay(startDelay);
        enter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending runnables so neither navigation nor an animation start fires on a
        // destroyed activity.
        if (pendingNavigation != null)
            handler.removeCallbacks(pendingNavigation);
        if (startRunnable != null)
            handler.removeCallbacks(startRunnable);
    }

    @NonNull
    public TokenLoadPresenter newPresenter() {
        return new TokenLoadPresenter();
    }

    @OnClick(R.id.cloudIv)
    public void onClick() {
        startAnimations();
    }

    public void onSuccess() {
        finishSplash(true);
    }

    public void onLoadError(Throwable e) {
        finishSplash(false);
    }

    private void finishSplash(final boolean toMain) {
        // Example: a result at 500 ms posts navigation 1500 ms later, while a result at 2300 ms
        // opens the next screen at once.
        long elapsedMs = System.currentTimeMillis() - startTimeMillis;
        if (System.currentTimeMillis() - startTimeMillis >= splashDurationMs)
            openNextScreen(toMain);
        else {
            // Stored so onDestroy can cancel it if the activity is destroyed during the wait.
            handler.postDelayed(pendingNavigation = new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacks(this);
                    openNextScreen(toMain);
                }
            }, splashDurationMs - elapsedMs);
        }
    }

    private void openNextScreen(boolean toMain) {
        if (toMain)
            MainActivity.start(this);
        else
            LoginActivity.start(this);
        // Finishing removes the splash, so pressing back does not return to it.
        finish();
    }
}
