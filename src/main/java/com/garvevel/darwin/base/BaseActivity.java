package com.garvevel.darwin.base;

import android.os.Bundle;
import android.support.v7.app.ActionBar;

import com.garvevel.darwin.language.LanguageManager;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;
import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * Base of the app's screens. The presenter's view type is left open (a presenter may present the
 * activity class itself), so the Mosby base is used raw. Each screen applies the saved language
 * before its views are made.
 */
public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter> extends MvpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LanguageManager.getInstance().applyLanguage();
        super.onCreate(savedInstanceState);
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    /** The screen's own presenter type, so a screen calls its presenter's methods directly. */
    @SuppressWarnings("unchecked")
    @Override
    public P getPresenter() {
        return (P) super.getPresenter();
    }

    @SuppressWarnings("unchecked")
    public P newPresenter() {
        return (P) new MvpBasePresenter<V>();
    }

    protected void setupDefaultToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getTitle());
        }
    }
}
