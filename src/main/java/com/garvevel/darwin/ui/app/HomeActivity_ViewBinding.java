/*
 * Connects HomeActivity's overlay, container and start button to a view tree and sends button
 * clicks to HomeActivity.onClick. The constructor fills the activity's fields and installs the
 * click listener. unbind reverses both steps and can run only once.
 */
package com.garvevel.darwin.ui.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garvevel.darwin.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity activity;

  private View startBtnView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity activity) {
    // Uses the window's decor view as the root in which to search for the ids.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity activity, View source) {
    this.activity = activity;

    activity.activityStartup = Utils.findRequiredViewAsType(source, R.id.activity_startup, "field 'activityStartup'", RelativeLayout.class);
    activity.activityHome = Utils.findRequiredViewAsType(source, R.id.activity_home, "field 'activityHome'", RelativeLayout.class);
    View view;
    // findRequiredView throws if the id is missing, and the description names what needed it.
    view = Utils.findRequiredView(source, R.id.startBtn, "field 'startBtn' and method 'onClick'");
    activity.startBtn = Utils.castView(view, R.id.startBtn, "field 'startBtn'", Button.class);
    startBtnView = view;
    // The debouncing listener drops rapid repeated clicks before they reach onClick.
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
    HomeActivity activity = this.activity;
    // A second unbind throws, because the activity reference is cleared on the first call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.activityStartup = null;
    activity.activityHome = null;
    activity.startBtn = null;
    startBtnView.setOnClickListener(null);
    startBtnView = null;
  }
}
