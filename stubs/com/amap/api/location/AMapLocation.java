/*
 * Stand-in for the AMap location SDK's fix (com.amap.api.location): a fix taken from Android's
 * LocationManager, with the address parts a Geocoder gave (when asked for). Called members only,
 * written from LocationWeatherFetcher.
 */
package com.amap.api.location;

import android.location.Address;
import android.location.Location;

public class AMapLocation {

    /** errorCode of a fix that arrived. */
    public static final int LOCATION_SUCCESS = 0;
    /** errorCode when no provider can give a fix (switched off or not allowed). */
    public static final int ERROR_CODE_NO_PROVIDER = 1;

    private final int errorCode;
    private double latitude;
    private double longitude;
    private String province;
    private String city;
    private String district;
    private String street;
    private String address;

    AMapLocation(int errorCode) {
        this.errorCode = errorCode;
    }

    AMapLocation(Location location, Address place) {
        this(LOCATION_SUCCESS);
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        if (place != null) {
            province = place.getAdminArea();
            city = place.getLocality();
            district = place.getSubLocality();
            street = place.getThoroughfare();
            address = place.getMaxAddressLineIndex() >= 0 ? place.getAddressLine(0) : null;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getAddress() {
        return address;
    }

    /** No area-of-interest names come from the device. */
    public String getAoiName() {
        return null;
    }
}
