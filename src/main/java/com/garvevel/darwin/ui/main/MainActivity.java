/*
 * Shows two web pages in a pager with a matching segmented tab bar, each tab keeping the other in
 * step. It fills the page URLs with the base address and the encoded token. The fragments are
 * created once and handed to the pager adapter. showPage tracks currentIndex, which refresh and
 * back use. The menu shares the current page, refreshes it, logs out, changes the language by
 * restarting, or opens pickers.
 */
package com.garvevel.darwin.ui.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garvevel.darwin.AccountPrefs;
import com.garvevel.darwin.R;
import com.garvevel.darwin.base.BaseActivity;
import com.garvevel.darwin.language.LanguageManager;
import com.garvevel.darwin.model.ShareOptions;
import com.garvevel.darwin.network.HttpConfig;
import com.garvevel.darwin.share.ShareManager;
import com.garvevel.darwin.ui.LoginActivity;
import com.garvevel.darwin.ui.WebPageFragment;
import com.garvevel.darwin.ui.picker.ImagePicker;
import com.garvevel.darwin.ui.picker.VideoPicker;
import com.garvevel.darwin.widget.MyViewPager;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.TabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.umeng.socialize.UMShareAPI;
import com.telmevik.cache.CacheManager;

import java.util.ArrayList;

public class MainActivity extends BaseActivity {


    /**
     * NEW_TASK together with CLEAR_TASK ends the existing task first, so this fresh instance, for
     * example after a language change, is the only activity left.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @BindView(R.id.contentVp)
    MyViewPager contentVp;
    @BindView(R.id.tabLayout)
    SegmentTabLayout tabLayout;

    private String[] titles;
    /**
     * Index i belongs to titles[i] and pageUrls[i]; all three arrays hold two entries.
     */
    private WebPageFragment[] pages;
    /**
     * Set only by showPage; refresh and back act on the page at this index.
     */
    private int currentIndex = 0;

    /**
     * Templates for the base URL and the URI-encoded token; onCreate overwrites each entry with
     * its formatted result.
     */
    private String[] pageUrls = new String[]{
            "%s/sp-mobile/?encryptedUserData=%s",
            "%s/sp-mobile/personalPlan?encryptedUserData=%s"
    };

    private ArrayList<TabEntity> tabEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        setupDefaultToolbar();

        this.titles = new String[]{getString(R.string.tab0), getString(R.string.tab1)};

        for (int i = 0; i < pageUrls.length; i++) {

            // Example: base URL "B" and token "a b" turn entry 0 into
            // "B/sp-mobile/?encryptedUserData=a%20b".
            pageUrls[i] = String.format(pageUrls[i], HttpConfig.baseUrl, Uri.encode(AccountPrefs.token));
        }

        this.pages = new WebPageFragment[]{
                WebPageFragment.newInstance(this, WebPageFragment.class.getName(), 0, pageUrls[0]),
                WebPageFragment.newInstance(this, WebPageFragment.class.getName(), 1, pageUrls[1])
        };
        // Marks page 0 visible before any tab or pager event has fired.
        showPage(currentIndex);

        tabLayout.setTabData(this.titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Changing the pager's item can also fire onPageSelected below, which syncs the
                // tab and calls selectTab.
                contentVp.setCurrentItem(position);

                selectTab(position);

            }

            @Override
            public void onTabReselect(int position) {
                Log.d("MainActivity", "onTabReselect:" + position);
            }
        });

        contentVp.setAdapter(new MainPagerAdapter(getSupportFragmentManager()));
        contentVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the tab bar in step when the user swipes the pager.
                tabLayout.setCurrentTab(position);

                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Marks the chosen page visible and the others invisible, then asks it to load its URL;
     * position must be 0 or 1.
     */
    private void selectTab(int position) {

        showPage(position);
        pages[position].loadUrl();
    }

    /**
     * The one page equal to position is marked visible and every other page invisible.
     */
    private void showPage(int position) {
        this.currentIndex = position;
        for (int i = 0; i < pages.length; i++) {
            if (i == position) {
                pages[i].markVisible();
            } else {
                pages[i].markInvisible();
            }
        }
    }

    @NonNull
    @Override
    public MvpPresenter createPresenter() {
        return new MvpBasePresenter<>();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main,menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;


        int id = item.getItemId();
        if (id == R.id.action_share) {


            ShareOptions options = new ShareOptions();
            // Uses the pager's current item rather than currentIndex to pick the title and URL.
            options.title = titles[contentVp.getCurrentItem()];
            // Example: "B/sp-mobile/personalPlan?encryptedUserData=x" is shared as
            // "B/sp-mobile/personalPlan".
            options.targetUrl = pageUrls[contentVp.getCurrentItem()].split("\\?")[0]; // the page, not the user data

            ShareManager.getInstance().share(this, options);

            result = true;

        } else {

            if (id == R.id.action_refresh) {

                pages[currentIndex].reload();

            } else if (id == R.id.action_logout) {


                // Deletes the cached token entry, then opens login and closes this screen.
                CacheManager.removeByKey("token_with_user");

                LoginActivity.start(this);

                finish();
            } else if (id == R.id.action_language) {

                LanguageManager.getInstance().showLanguageDialog(this, new LanguageManager.LanguageChangeListener() {
                    @Override
                    public void onLanguageChanged() {
                        // Restarting with a cleared task rebuilds the screen in the new language.
                        MainActivity.start(MainActivity.this);
                    }
                });

            } else if (id == R.id.action_photo_selector) {
                ImagePicker.getInstance().showSourceDialog(this, new ImagePicker.ResultCallback() {
                    @Override
                    public void onPicked(String path) {

                    }
                });

            } else if (id == R.id.action_video_selector) {

                VideoPicker.getInstance().showSourceDialog(this, new VideoPicker.ResultCallback() {
                    @Override
                    public void onPicked(String path) {

                    }
                });

            }

            // Every item other than share runs its action and then still returns the superclass
            // result.
            result = super.onOptionsItemSelected(item);
        }


        return result;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity does not filter by requestCode; every result goes to the share API and to
        // both pickers.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);

        VideoPicker.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {

        ImagePicker.getInstance().release();

        VideoPicker.getInstance().release();

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The current page handles back first; the activity closes only when the page cannot go
        // back.
        if (!pages[currentIndex].canGoBack()) {
            super.onBackPressed();
        }
    }

    /**
     * Hands the prebuilt fragments from pages to the pager instead of creating new ones, so tab
     * events and the pager act on the same objects.
     */
    private class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }
    }
}
