/*
 * Keeps one shared instance that owns a single fetcher and one current LocationInfo, and relays
 * fetcher callbacks to any number of registered listeners. setContext must come before start or
 * getLocation, because the fetcher keeps the context it was built with. The current location is
 * created lazily from the last cached fix, and it is the object the fetcher writes into.
 */
package com.telmevik.location;

import android.content.Context;

import java.util.ArrayList;

public class WeatherLocationManager {

    private static WeatherLocationManager instance;

    public static synchronized WeatherLocationManager getInstance() {
        if (instance == null) {
            instance = new WeatherLocationManager();
        }
        return instance;
    }

    private Context context;
    private LocationWeatherFetcher fetcher;
    private ArrayList<LocationListener> listeners = new ArrayList<>();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Swaps in an empty LocationInfo and points an existing fetcher at it; if there is no fetcher
     * yet, ensureFetcher later hands this object over through getLocation.
     */
    public void requestLocation() {
        location = new LocationInfo();
        if (fetcher != null) {
            fetcher.setLocationInfo(location);
        }
    }

    /**
     * Loops over a copy of the list, so a listener may add or remove listeners during a callback
     * without a ConcurrentModificationException.
     */
    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(LocationInfo location) {
            if (listeners != null && listeners.size() > 0) {
                for (LocationListener l : new ArrayList<>(listeners)) {
                    l.onLocationChanged(location);
                }
            }
        }

        @Override
        public void onWeatherChanged(LocationInfo location) {
            if (listeners != null && listeners.size() > 0) {
                for (LocationListener l : new ArrayList<>(listeners)) {
                    l.onWeatherChanged(location);
                }
            }
        }
    };

    private void ensureFetcher() {
        if (fetcher == null) {
            fetcher = new LocationWeatherFetcher(context, listener);
            fetcher.setLocationInfo(getLocation());
        }
    }

    public void start() {
        ensureFetcher();
        fetcher.startLocation();
    }

    /**
     * stop has no effect while any listener remains registered.
     */
    public void stop() {
        if (fetcher != null && listeners.size() <= 0)
            fetcher.stopLocation();
    }

    private LocationInfo location;

    public LocationInfo getLocation() {
        if (location == null) {
            ensureFetcher();
            // A fetcher built just now has already set location through this method and holds it.
            if (location == null) {
                location = fetcher.fetchLastKnownLocation();
            }
            if (location == null) {
                location = new LocationInfo();
            }
        }
        return location;
    }

    /**
     * A listener already present by equals is not added again, so it is notified once per event.
     */
    public void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LocationListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
