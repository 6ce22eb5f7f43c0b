// Stand-in for the yweathergetter4a weather library (not served): asks a weather service for today's forecast at the device's last known location (the service's own default place when none is known); the service URL is http://127.0.0.1:8089/weather (port STUB_PORT when set, as the server stand-in) unless the system property yweather.url names another.
package zh.wang.android.yweathergetter4a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class YahooWeather {

    public enum ErrorType {
        ConnectionFailed, ParsingFailed, NoResult
    }

    private static final YahooWeather instance = new YahooWeather();

    private YahooWeather() {
    }

    public static YahooWeather getInstance() {
        return instance;
    }

    /** Fetches in the background; the listener is called on the main thread. */
    public void queryYahooWeatherByGPS(Context context, final YahooWeatherInfoListener listener) {
        final Location location = lastKnownLocation(context);
        new AsyncTask<Void, Void, Object>() {
            @Override
            protected Object doInBackground(Void... params) {
                // The library itself gets its forecast from Yahoo's weather service. In this stub
                // the request goes only to this URL.
                String url = System.getProperty("yweather.url", "http://127.0.0.1:" + System.getenv().getOrDefault("STUB_PORT", "8089") + "/weather");
                if (location != null) {
                    url += "?lat=" + location.getLatitude() + "&lon=" + location.getLongitude();
                }
                String body;
                try {
                    body = fetchText(url);
                } catch (IOException e) {
                    return ErrorType.ConnectionFailed;
                }
                try {
                    JSONObject o = new JSONObject(body);
                    if (!o.has("low") || !o.has("high")) {
                        return ErrorType.NoResult;
                    }
                    WeatherInfo info = new WeatherInfo(o.optString("place"), o.getInt("low"), o.getInt("high"),
                            o.optString("condition"), o.optString("iconUrl", null));
                    if (info.getConditionIconURL() != null) {
                        try {
                            byte[] icon = getBytes(info.getConditionIconURL());
                            info.setConditionIcon(BitmapFactory.decodeByteArray(icon, 0, icon.length));
                        } catch (IOException e) {
                            // no icon: the forecast is still given
                        }
                    }
                    return info;
                } catch (JSONException e) {
                    return ErrorType.ParsingFailed;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result instanceof WeatherInfo) {
                    listener.gotWeatherInfo((WeatherInfo) result, null);
                } else {
                    listener.gotWeatherInfo(null, (ErrorType) result);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static Location lastKnownLocation(Context context) {
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) {
                return null;
            }
            Location best = null;
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            return best;
        } catch (SecurityException e) {
            return null;
        }
    }

    private static String fetchText(String url) throws IOException {
        return new String(getBytes(url), "UTF-8");
    }

    private static byte[] getBytes(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        if (c.getResponseCode() != 200) {
            throw new IOException(url + " answered " + c.getResponseCode());
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
