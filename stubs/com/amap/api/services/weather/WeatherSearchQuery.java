/*
 * Stand-in for the AMap search SDK's weather query (com.amap.api.services.weather); AMap's
 * weather comes from its servers. Called members only, written from LocationWeatherFetcher.
 */
package com.amap.api.services.weather;

public class WeatherSearchQuery {

    /** type of a query for the live weather */
    public static final int WEATHER_TYPE_LIVE = 1;
    /** type of a query for the forecast */
    public static final int WEATHER_TYPE_FORECAST = 2;

    private final int type;

    public WeatherSearchQuery(String city, int type) {
        this.type = type;
    }

    int getType() {
        return type;
    }
}
