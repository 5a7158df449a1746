/*
 * Connects StartupActivity's start button to its onClick through a debouncing listener. The
 * activity has no bound fields, so only the listener and the button reference are kept. unbind
 * detaches the listener and may run once.
 */
package com.garvevel.darwin.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevel.darwin.R;

public class StartupActivity_ViewBinding implements Unbinder {
  private StartupActivity activity;

  private View startBtnView;

  @UiThread
  public StartupActivity_ViewBinding(StartupActivity activity) {
    // Searches for the button under the window's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public StartupActivity_ViewBinding(final StartupActivity activity, View source) {
    this.activity = activity;

    View view;
    // Throws if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.startBtn, "method 'onClick'");
    startBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onClick();
      }
    });
    
  }

  @Override
  @CallSuper
  public void unbind() {
    StartupActivity activity = this.activity;
    // A second call throws, because the first call sets the activity to null.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
