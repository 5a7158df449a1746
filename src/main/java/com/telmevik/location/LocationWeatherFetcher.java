/*
 * Gets the device position through the AMap location client and, after each successful fix, looks
 * up live weather for the resolved city. A fix is written into the LocationInfo given to
 * setLocationInfo, and then onLocationChanged fires. The weather reply later updates that same
 * object and fires onWeatherChanged. setLocationInfo must be called before startLocation, since
 * both callbacks read that field. stopLocation releases the client, so the next startLocation
 * builds a fresh one.
 */
package com.telmevik.location;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;

public class LocationWeatherFetcher {
    private Context context;
    private LocationListener listener;
    private final int intervalMillis = 2000;

    public LocationWeatherFetcher(Context context, LocationListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setLocationInfo(LocationInfo locationInfo) {
        this.locationInfo = locationInfo;
    }

    private LocationInfo locationInfo;

    /**
     * Receives results from the long-lived client. The listener is notified only when
     * applyLocation accepts the fix, so null or failed results are dropped silently.
     */
    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (applyLocation(aMapLocation, locationInfo)) {
                if (listener != null) {
                    listener.onLocationChanged(locationInfo);
                }
            }
        }
    };

    /**
     * Uses a throwaway client just to read the cached fix and destroys it before returning. The
     * returned object is never null, but it keeps zero coordinates and null strings when no
     * successful fix is cached. A successful fix also starts a weather query, and its reply
     * updates the locationInfo field, not the returned object.
     */
    public LocationInfo fetchLastKnownLocation() {
        AMapLocationClient mapLocationClient = new AMapLocationClient(context);
        LocationInfo lastKnown = new LocationInfo();
        applyLocation(mapLocationClient.getLastKnownLocation(), lastKnown);
        mapLocationClient.onDestroy();
        return lastKnown;
    }

    /**
     * Builds and configures the client only on the first call or after stopLocation; later calls
     * just restart the same client with its listener and options already attached.
     */
    public void startLocation() {
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            //设置定位间隔,单位毫秒
            locationOption.setInterval(intervalMillis);
            locationOption.setOnceLocation(true);
            locationOption.setNeedAddress(true);
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

            // 设置定位监听
            locationClient.setLocationListener(locationListener);
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
        }
        locationClient.startLocation();
    }

    /**
     * Detaches the listener and destroys the client, then nulls both fields so that startLocation
     * recreates them. Any exception thrown while releasing is swallowed, and the method does
     * nothing if already stopped.
     */
    public void stopLocation() {
        // Stop location and release the location client object
        try {
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.onDestroy();
                locationClient = null;
                locationOption = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * 将定位结果写入 location,成功时查询天气并返回 true.
     */
    private boolean applyLocation(AMapLocation aMapLocation, LocationInfo location) {
        if (null != aMapLocation) {
            // Any error code other than success leaves location untouched and returns false.
            if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                location.latitude = aMapLocation.getLatitude();
                location.longitude = aMapLocation.getLongitude();

                // Each address field is overwritten only when the new fix supplies a value, so
                // earlier values survive a fix that lacks them; aoiName, by contrast, is always
                // replaced, even with null.
                if (aMapLocation.getProvince() != null) {
                    location.province = aMapLocation.getProvince();
                }

                if (aMapLocation.getCity() != null) {
                    // The timestamp is refreshed only when a city is present, so it marks the last
                    // fix that resolved a city rather than the last fix overall.
                    location.timestamp = System.currentTimeMillis();
                    // 存储不带后缀的
                    String city = aMapLocation.getCity();
                    // Drops a final "市", e.g. "杭州市" becomes "杭州"; any other name is kept whole.
                    if (city != null && city.endsWith("市")) {
                        location.city = city.substring(0, city.length() - 1);
                    } else {
                        location.city = city;
                    }
                }

                if (aMapLocation.getDistrict() != null) {
                    location.district = aMapLocation.getDistrict();
                }

                if (aMapLocation.getStreet() != null) {
                    location.street = aMapLocation.getStreet();
                }

                // The address also rejects empty strings, unlike the null-only checks above.
                if (!TextUtils.isEmpty(aMapLocation.getAddress())) {
                    location.address = aMapLocation.getAddress();
                }

                location.aoiName = aMapLocation.getAoiName();

                // Weather is queried with the stored city without its suffix, which may be a value
                // kept from an earlier fix.
                queryWeather(location.city);
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Created lazily and cleared in both result callbacks. A query issued before the reply arrives
     * reuses this instance and replaces its query.
     */
    WeatherSearch weatherSearch;

    public void queryWeather(String city) {
        if (weatherSearch == null) {
            weatherSearch = new WeatherSearch(context);
            weatherSearch.setOnWeatherSearchListener(weatherListener);
        }
        WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        weatherSearch.setQuery(query);
        weatherSearch.searchWeatherAsyn(); //异步搜索
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption;

    private WeatherSearch.OnWeatherSearchListener weatherListener = new WeatherSearch.OnWeatherSearchListener() {
        @Override
        public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
            // Weather is applied and reported only for result code 1000 with a non-null result;
            // any other outcome just releases the search object.
            if (rCode == 1000) {
                if (locationInfo != null && weatherLiveResult != null) {
                    locationInfo.updateWeather(weatherLiveResult.getLiveResult());
                    if (listener != null) {
                        listener.onWeatherChanged(locationInfo);
                    }
                }
            }

            // 解除绑定监听
            weatherSearch.setOnWeatherSearchListener(null);
            // Clearing the field makes the next queryWeather build a fresh search object and
            // register the listener again.
            weatherSearch = null;
        }

        @Override
        public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
            // Only live queries are issued here, but a forecast reply still releases the search
            // object the same way.
            weatherSearch.setOnWeatherSearchListener(null);
            weatherSearch = null;
        }
    };
}
