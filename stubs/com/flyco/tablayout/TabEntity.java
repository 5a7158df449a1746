// Replacement for FlycoTabLayout's tab entry type, written from its caller (MainActivity), which
// keeps a list of them; no member is called.
package com.flyco.tablayout;

public interface TabEntity {
}
