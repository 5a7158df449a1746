/*
 * Carries one location fix as public fields (coordinates, fix time and address parts down to
 * street and area name), plus optional live weather in a nested holder. The nested class is an
 * inner class and also Serializable, so the whole record, weather included, can be passed as one
 * object. Helpers format the city and district for display and put empty text in place of missing
 * parts.
 */
package com.telmevik.location;

import android.text.TextUtils;

import com.amap.api.services.weather.LocalWeatherLive;

import java.io.Serializable;

public class LocationInfo implements Serializable {

    public double longitude = 0.0f;
    public double latitude = 0.0f;
    /**
     * Wall-clock milliseconds, set by the fetcher only when a fix carries a city; zero means no
     * such fix has arrived yet.
     */
    public long timestamp = 0;

    public String city;
    public String province;

    public String description;

    public String address;

    public String district;

    public String street;

    public String aoiName;

    public class WeatherInfo implements Serializable {
        public String province;
        public String city;
        public String adCode;
        public String weather;
        public String temperature;
        public String windDirection;
        public String windPower;
        public String humidity;
        public String reportTime;
    }

    public WeatherInfo weather;

    public LocationInfo() {

    }

    @Override
    public String toString() {
        return "longitude:" + longitude + ",latitude:" + latitude + ", addStr:" + address;
    }

    public String getCityAndDistrict() {
        // A non-empty city gets 市 and a space appended: city 杭州 with district 西湖区 gives "杭州市 西湖区".
        // A missing city gives just the district, and null or empty parts become empty text.
        String city = TextUtils.isEmpty(this.city) ? "" : this.city + "市 ";
        String district = TextUtils.isEmpty(this.district) ? "" : this.district;
        return String.format("%s%s", city, district);
    }

    public String getDistrict() {
        return TextUtils.isEmpty(this.district) ? "" : this.district;
    }

    /**
     * Reuses an existing WeatherInfo and overwrites all nine fields, so no value from an earlier
     * report is left behind; live must be non-null.
     */
    public void updateWeather(LocalWeatherLive live) {
        if (weather == null) {
            weather = new WeatherInfo();
        }
        weather.province = live.getProvince();
        weather.city = live.getCity();
        weather.adCode = live.getAdCode();
        weather.weather = live.getWeather();
        weather.temperature = live.getTemperature();
        weather.windDirection = live.getWindDirection();
        weather.windPower = live.getWindPower();
        weather.humidity = live.getHumidity();
        weather.reportTime = live.getReportTime();
    }

    public String stripCitySuffix(String city) {
        if (city != null && city.lastIndexOf("市") >= 0) {
            city = city.substring(0, city.length() - 1);
        }
        return city;
    }
}
