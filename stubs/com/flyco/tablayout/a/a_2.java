// Replacement for FlycoTabLayout's tab entry type (com.flyco.tablayout.a.a_2), under the name its
// caller (MainActivity) uses for an element type; no member is called.
package com.flyco.tablayout.a;

public interface a_2 {
}
