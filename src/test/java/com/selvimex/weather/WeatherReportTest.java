/*
 * Calls the weather report directly with a listener that records which callback fired. fetch()
 * polls while running the main looper, since results arrive there. One test expects the service's
 * default place with no location and the device's place after a GPS fix. The other stops the
 * server first and expects a connection failure.
 */
package com.selvimex.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;
import zh.wang.android.yweathergetter4a.YahooWeather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherReportTest {
    private StubServer server;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Integer fields stay null until the success callback runs; done is set by either callback so
     * polling can stop.
     */
    private static final class Result implements WeatherListener {
        Integer low, high;
        YahooWeather.ErrorType error;
        boolean done;

        @Override
        public void onWeatherInfoFetched(int low, int high, Bitmap bitmap, String url) {
            this.low = low;
            this.high = high;
            done = true;
        }

        @Override
        public void onFailure(YahooWeather.ErrorType error) {
            this.error = error;
            done = true;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        if (server != null) server.stop();
    }

    /**
     * Waits up to 200 × 25 ms, about 5 seconds, idling the main looper so posted callbacks run. A
     * result that is not done is returned as is.
     */
    private Result fetch() throws InterruptedException {
        Result result = new Result();
        new WeatherReport().fetchWeatherReport(context, result);
        for (int i = 0; i < 200 && !result.done; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return result;
    }

    @Test
    public void homeWeatherIsTheForecastAtTheDevicesLocationOrTheServicesDefaultPlace() throws Exception {
        // No location is known yet, so the forecast comes for the service's default place, here 3
        // and 11.
        Result nowhere = fetch();
        assertEquals(Integer.valueOf(3), nowhere.low);
        assertEquals(Integer.valueOf(11), nowhere.high);

        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location munich = new Location(LocationManager.GPS_PROVIDER);
        munich.setLatitude(48.2);
        munich.setLongitude(11.5);
        munich.setTime(System.currentTimeMillis());
        // The provider must be enabled for the simulated fix to count as the current location.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(munich);
        Result inMunich = fetch();
        assertEquals(Integer.valueOf(-2), inMunich.low);
        assertEquals(Integer.valueOf(4), inMunich.high);
    }

    @Test
    public void noWeatherServiceGivesConnectionFailed() throws Exception {
        // Nulling the field stops stopServer from stopping the server twice.
        server.stop();
        server = null;
        Result result = fetch();
        // A null low shows that the success callback never ran.
        assertNull(result.low);
        assertEquals(YahooWeather.ErrorType.ConnectionFailed, result.error);
    }
}
