/*
 * Looks up the fragment's progress bar and loading layout in the root view by id, failing with a
 * message that names the field when a view is missing or has the wrong type. unbind sets both
 * fields back to null.
 */
package com.garvevel.darwin.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvevel.darwin.R;
import com.garvevel.darwin.widget.LoadingLayout;

public class WebPageFragment_ViewBinding implements Unbinder {
  private WebPageFragment target;

  @UiThread
  public WebPageFragment_ViewBinding(WebPageFragment target, View source) {
    this.target = target;

    target.loadingPb = Utils.findRequiredViewAsType(source, R.id.loadingPb, "field 'loadingPb'", ProgressBar.class);
    target.baseDataLoading = Utils.findRequiredViewAsType(source, R.id.baseDataLoading, "field 'baseDataLoading'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any second unbind call hit the check above and throw
    // IllegalStateException.
    this.target = null;

    target.loadingPb = null;
    target.baseDataLoading = null;
  }
}
