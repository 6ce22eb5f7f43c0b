/*
 * Queries the Yahoo weather library by the device's GPS position. It forwards today's forecast low
 * and high and the condition icon and its URL to the listener, or the library's error type when no
 * info arrives.
 */
package com.selvimex.weather;

import android.content.Context;

import zh.wang.android.yweathergetter4a.WeatherInfo;
import zh.wang.android.yweathergetter4a.YahooWeather;
import zh.wang.android.yweathergetter4a.YahooWeatherInfoListener;

/**
 * Fetches today's forecast at the device's location for the home screen.
 */
public class WeatherReport {

    public void fetchWeatherReport(Context context, final WeatherListener listener) {
        // For each library callback, exactly one listener method is called, chosen only by whether
        // weatherInfo is null.
        YahooWeather.getInstance().queryYahooWeatherByGPS(context, new YahooWeatherInfoListener() {
            @Override
            public void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType) {
                if (weatherInfo != null) {
                    listener.onWeatherInfoFetched(weatherInfo.getForecastTempLow(), weatherInfo.getForecastTempHigh(),
                            weatherInfo.getConditionIcon(), weatherInfo.getConditionIconURL());
                } else {
                    listener.onFailure(errorType);
                }
            }
        });
    }
}
