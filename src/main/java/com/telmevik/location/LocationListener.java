/*
 * Callbacks fired after a new location fix and after refreshed weather.
 */
package com.telmevik.location;

public interface LocationListener {

    void onLocationChanged(LocationInfo location);

    void onWeatherChanged(LocationInfo location);
}
