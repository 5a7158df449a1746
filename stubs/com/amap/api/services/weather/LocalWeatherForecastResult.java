/*
 * Stand-in for the AMap search SDK's forecast answer (com.amap.api.services.weather); only named
 * by LocationWeatherFetcher's listener, never sent offline.
 */
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
}
