package com.garvevel.darwin.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.hannesdorfmann.mosby.mvp.MvpPresenter;

/**
 * Base of the app's page fragments: made by class name with its page index, and told by its host
 * whether it is the page in view.
 */
public abstract class BaseFragment extends MvpFragment {

    public static final String ARG_INDEX = "idx";

    protected boolean visible;

    public static BaseFragment newInstance(Context context, String className, int idx) {
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, idx);
        return (BaseFragment) Fragment.instantiate(context, className, args);
    }

    @Override
    public MvpPresenter createPresenter() {
        return newPresenter();
    }

    public abstract MvpPresenter newPresenter();

    public void markVisible() {
        visible = true;
    }

    public void markInvisible() {
        visible = false;
    }

    /** Fragments declared in this fragment's layout live in its child manager. */
    public FragmentManager getFragmentManagerCompat() {
        return getChildFragmentManager();
    }
}
