package com.garvevel.darwin.ui;

import com.hannesdorfmann.mosby.mvp.MvpView;

/** The splash screen as the token exchange sees it. */
public interface TokenLoadView extends MvpView {
}
