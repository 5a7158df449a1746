// Replacement for FlycoTabLayout's tab listener (com.flyco.tablayout.listener.OnTabSelectListener),
// under the method names its caller (MainActivity) overrides.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {

    /** Another tab was picked. */
    void a(int position);

    /** The current tab was picked again. */
    void b(int position);
}
