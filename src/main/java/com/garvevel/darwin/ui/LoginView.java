package com.garvevel.darwin.ui;

import com.hannesdorfmann.mosby.mvp.MvpView;

/** The login screen as its presenter sees it. */
public interface LoginView extends MvpView {
}
