/*
 * Stand-in for the AMap location SDK's fix listener (com.amap.api.location), whose fixes come from
 * AMap's servers. Called members only, written from LocationWeatherFetcher.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
