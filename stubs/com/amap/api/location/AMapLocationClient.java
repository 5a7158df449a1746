/*
 * Stand-in for the AMap location SDK's client (com.amap.api.location), whose fixes come from
 * AMap's servers: here the fixes come from the device through Android's LocationManager (GPS and
 * network providers), and the address from Android's Geocoder. Updates are requested on the main
 * looper, so the listener is called on the main thread whichever thread starts the client.
 * Called members only, written from LocationWeatherFetcher.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private volatile boolean started;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!started) {
                return;
            }
            if (option.onceLocation) {
                stopLocation();
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context is null");
        }
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        boolean requested = false;
        for (String provider : PROVIDERS) {
            try {
                if (locationManager.isProviderEnabled(provider)) {
                    locationManager.requestLocationUpdates(provider, option.interval, 0, updates, Looper.getMainLooper());
                    requested = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider absent or location not allowed: try the next one
            }
        }
        if (!requested) {
            started = false;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_CODE_NO_PROVIDER));
                    }
                }
            });
        }
    }

    public void stopLocation() {
        started = false;
        try {
            locationManager.removeUpdates(updates);
        } catch (SecurityException e) {
            // nothing was requested
        }
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The newest fix any provider still holds (no address), or null when there is none.
     */
    public AMapLocation getLastKnownLocation() {
        Location newest = null;
        for (String provider : PROVIDERS) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider absent or location not allowed
            }
        }
        return newest != null ? new AMapLocation(newest, null) : null;
    }

    /**
     * Hands the fix to the listener on the main thread; the address is looked up off it first.
     */
    private void deliver(final Location location) {
        if (!option.needAddress || !Geocoder.isPresent()) {
            notifyListener(new AMapLocation(location, null));
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address place = null;
                try {
                    List<Address> places = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (places != null && !places.isEmpty()) {
                        place = places.get(0);
                    }
                } catch (IOException | IllegalArgumentException e) {
                    // no address: the coordinates alone are delivered
                }
                final AMapLocation fix = new AMapLocation(location, place);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        notifyListener(fix);
                    }
                });
            }
        }, "AMapLocationClient-geocoder").start();
    }

    private void notifyListener(AMapLocation fix) {
        if (listener != null) {
            listener.onLocationChanged(fix);
        }
    }
}
