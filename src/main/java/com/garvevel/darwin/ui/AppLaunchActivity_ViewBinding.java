package com.garvevel.darwin.ui;

import android.support.annotation.an;
import android.support.annotation.i;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.e;

import com.garvevel.darwin.R;

public class AppLaunchActivity_ViewBinding implements Unbinder {
  private AppLaunchActivity target;

  private View clickView;

  @an
  public AppLaunchActivity_ViewBinding(AppLaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @an
  public AppLaunchActivity_ViewBinding(final AppLaunchActivity target, View source) {
    this.target = target;

    View view;
    view = e.a(source, R.id.cloudIv, "field 'cloudIv' and method 'onClick'");
    target.cloudIv = e.c(view, R.id.cloudIv, "field 'cloudIv'", ImageView.class);
    // Kept only so a() can remove the click listener when unbinding.
    clickView = view;
    view.setOnClickListener(new butterknife.a.a_2() {
      @Override
      public void a(View v) {
        target.onClick();
      }
    });
    target.circleIv1 = e.b(source, R.id.circleIv1, "field 'circleIv1'", ImageView.class);
    target.circleIv2 = e.b(source, R.id.circleIv2, "field 'circleIv2'", ImageView.class);
    target.circleIv3 = e.b(source, R.id.circleIv3, "field 'circleIv3'", ImageView.class);
    target.circleIv4 = e.b(source, R.id.circleIv4, "field 'circleIv4'", ImageView.class);
    target.logoIv = e.b(source, R.id.logoIv, "field 'logoIv'", ImageView.class);
    target.wordsIv = e.b(source, R.id.wordsIv, "field 'wordsIv'", ImageView.class);
    target.activityAppLaunch = e.b(source, R.id.activity_app_launch, "field 'activityAppLaunch'", LinearLayout.class);
  }

  @Override
  @i
  public void a() {
    AppLaunchActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they do not hold views after unbinding.
    target.cloudIv = null;
    target.circleIv1 = null;
    target.circleIv2 = null;
    target.circleIv3 = null;
    target.circleIv4 = null;
    target.logoIv = null;
    target.wordsIv = null;
    target.activityAppLaunch = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}
