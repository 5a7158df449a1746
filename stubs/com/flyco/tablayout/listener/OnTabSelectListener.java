// Replacement for FlycoTabLayout's tab listener (com.flyco.tablayout.listener.OnTabSelectListener),
// written from its caller (MainActivity).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** Another tab was picked. */
    void onTabSelect(int position);

    /** The current tab was picked again. */
    void onTabReselect(int position);
}
