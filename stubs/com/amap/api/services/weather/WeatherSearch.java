/*
 * Stand-in for the AMap search SDK's weather search (com.amap.api.services.weather). AMap's weather
 * comes from its servers, which this app cannot reach: every search answers at once with no live
 * record and the code NO_RESULT (never the success code 1000). Called members only, written from
 * LocationWeatherFetcher.
 */
package com.amap.api.services.weather;

import android.content.Context;

public class WeatherSearch {

    /** rCode of a search that got no answer from a weather server */
    public static final int NO_RESULT = 1802;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        OnWeatherSearchListener target = listener;
        if (target == null || query == null) {
            return;
        }
        if (query.getType() == WeatherSearchQuery.WEATHER_TYPE_FORECAST) {
            target.onWeatherForecastSearched(null, NO_RESULT);
        } else {
            target.onWeatherLiveSearched(new LocalWeatherLiveResult(null), NO_RESULT);
        }
    }
}
