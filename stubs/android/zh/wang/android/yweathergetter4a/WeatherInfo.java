// Stand-in for the yweathergetter4a weather library (not served): today's forecast of a place (°C).
package zh.wang.android.yweathergetter4a;

import android.graphics.Bitmap;

public class WeatherInfo {
    private final String place;
    private final int forecastTempLow;
    private final int forecastTempHigh;
    private final String conditionText;
    private final String conditionIconURL;
    private Bitmap conditionIcon;

    WeatherInfo(String place, int forecastTempLow, int forecastTempHigh, String conditionText, String conditionIconURL) {
        this.place = place;
        this.forecastTempLow = forecastTempLow;
        this.forecastTempHigh = forecastTempHigh;
        this.conditionText = conditionText;
        this.conditionIconURL = conditionIconURL;
    }

    public String getPlace() {
        return place;
    }

    public int getForecastTempLow() {
        return forecastTempLow;
    }

    public int getForecastTempHigh() {
        return forecastTempHigh;
    }

    public String getConditionText() {
        return conditionText;
    }

    public String getConditionIconURL() {
        return conditionIconURL;
    }

    public Bitmap getConditionIcon() {
        return conditionIcon;
    }

    void setConditionIcon(Bitmap conditionIcon) {
        this.conditionIcon = conditionIcon;
    }
}
