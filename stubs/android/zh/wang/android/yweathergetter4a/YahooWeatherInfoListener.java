// Stand-in for the yweathergetter4a weather library (not served): gets the forecast, or why there is none.
package zh.wang.android.yweathergetter4a;

public interface YahooWeatherInfoListener {
    /** weatherInfo is null when errorType says why. */
    void gotWeatherInfo(WeatherInfo weatherInfo, YahooWeather.ErrorType errorType);
}
