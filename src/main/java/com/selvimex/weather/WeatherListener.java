package com.selvimex.weather;

import android.graphics.Bitmap;

import zh.wang.android.yweathergetter4a.YahooWeather;

/**
 * Gets today's low and high (°C) and the condition icon for the home screen, or why there is none.
 */
public interface WeatherListener {
    void onWeatherInfoFetched(int low, int high, Bitmap bitmap, String url);

    void onFailure(YahooWeather.ErrorType error);
}
