/*
 * Stand-in for the AMap search SDK's live weather record (com.amap.api.services.weather). No
 * weather server is reachable offline, so no record is ever filled: the getters answer null.
 * Called members only, written from LocationInfo.updateWeather.
 */
package com.amap.api.services.weather;

public class LocalWeatherLive {

    String province;
    String city;
    String adCode;
    String weather;
    String temperature;
    String windDirection;
    String windPower;
    String humidity;
    String reportTime;

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getWeather() {
        return weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindPower() {
        return windPower;
    }

    public String getHumidity() {
        return humidity;
    }

    public String getReportTime() {
        return reportTime;
    }
}
