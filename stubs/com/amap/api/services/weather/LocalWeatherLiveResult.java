/*
 * Stand-in for the AMap search SDK's live weather answer (com.amap.api.services.weather): offline
 * it carries no live record. Called members only, written from
 * LocationWeatherFetcher.
 */
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {

    private final LocalWeatherLive live;

    LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
