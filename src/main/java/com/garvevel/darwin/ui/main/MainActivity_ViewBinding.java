package com.garvevel.darwin.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garvevel.darwin.R;
import com.garvevel.darwin.widget.MyViewPager;
import com.flyco.tablayout.SegmentTabLayout;

/**
 * Looks up MainActivity's pager and tab bar in a view tree and assigns them to its fields; unbind
 * clears them. No click listeners are bound here. unbind can be called only once, and a second
 * call throws.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity) {
    // Uses the decor view of the activity's window as the root for the search.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity activity, View source) {
    this.activity = activity;

    // Throws if the id is missing or the view there is not of the expected class.
    activity.contentVp = Utils.findRequiredViewAsType(source, R.id.contentVp, "field 'contentVp'", MyViewPager.class);
    activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SegmentTabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity activity = this.activity;
    // Guards against a second unbind, because the activity reference is nulled on the first call.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;
    activity.contentVp = null;
    activity.tabLayout = null;
  }
}
