/*
 * Binds AppLaunchActivity's views by id and routes clicks on the cloud image to onClick through a
 * debouncing listener. unbind reverses this by clearing each bound field and removing the
 * listener.
 */
package com.garvevel.darwin.ui;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvevel.darwin.R;

public class AppLaunchActivity_ViewBinding implements Unbinder {
  private AppLaunchActivity target;

  private View clickView;

  @UiThread
  public AppLaunchActivity_ViewBinding(AppLaunchActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AppLaunchActivity_ViewBinding(final AppLaunchActivity target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field if the id is missing, rather than leaving the field
    // null.
    view = Utils.findRequiredView(source, R.id.cloudIv, "field 'cloudIv' and method 'onClick'");
    target.cloudIv = Utils.castView(view, R.id.cloudIv, "field 'cloudIv'", ImageView.class);
    // Kept only so unbind() can remove the click listener when unbinding.
    clickView = view;
    // The debouncing listener ignores clicks arriving in quick succession after one has been
    // handled.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // Each lookup also checks the view's type and throws if it is not the expected class.
    target.circleIv1 = Utils.findRequiredViewAsType(source, R.id.circleIv1, "field 'circleIv1'", ImageView.class);
    target.circleIv2 = Utils.findRequiredViewAsType(source, R.id.circleIv2, "field 'circleIv2'", ImageView.class);
    target.circleIv3 = Utils.findRequiredViewAsType(source, R.id.circleIv3, "field 'circleIv3'", ImageView.class);
    target.circleIv4 = Utils.findRequiredViewAsType(source, R.id.circleIv4, "field 'circleIv4'", ImageView.class);
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.logoIv, "field 'logoIv'", ImageView.class);
    target.wordsIv = Utils.findRequiredViewAsType(source, R.id.wordsIv, "field 'wordsIv'", ImageView.class);
    target.activityAppLaunch = Utils.findRequiredViewAsType(source, R.id.activity_app_launch, "field 'activityAppLaunch'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLaunchActivity target = this.target;
    // A second unbind is rejected, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cloudIv = null;
    target.circleIv1 = null;
    target.circleIv2 = null;
    target.circleIv3 = null;
    target.circleIv4 = null;
    target.logoIv = null;
    target.wordsIv = null;
    target.activityAppLaunch = null;

    // Removes the listener so the cloud view no longer holds a reference back to the activity.
    clickView.setOnClickListener(null);
    clickView = null;
  }
}
