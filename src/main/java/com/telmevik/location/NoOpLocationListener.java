/*
 * Implements both listener callbacks with empty bodies, ignoring every location and weather
 * update.
 */
package com.telmevik.location;

public class NoOpLocationListener implements LocationListener {
    @Override
    public void onLocationChanged(LocationInfo location) {

    }

    @Override
    public void onWeatherChanged(LocationInfo location) {

    }
}
