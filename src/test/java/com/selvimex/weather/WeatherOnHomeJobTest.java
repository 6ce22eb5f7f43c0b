/*
 * Signs a technician in against a stub server and reads the weather field on the home dashboard,
 * with the device position set through Robolectric's location shadow. The server's weather data is
 * removed for the first sign-in, so the field stays empty. It is then restored, and the dashboard
 * is refreshed at two positions, each with its own forecast.
 */
package com.selvimex.weather;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The technician signs in to the plain app: his home dashboard shows the weather where the device is; no forecast leaves the field empty. */
@RunWith(RobolectricTestRunner.class)
public class WeatherOnHomeJobTest {
    private StubServer server;
    private final Start start = new Start();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives a TextView's text, else "shown" when visible; GONE and INVISIBLE both read as
     * "hidden".
     */
    private String view(String id) {
        Activity a = start.top();
        View v = a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
        return v instanceof TextView ? ((TextView) v).getText().toString() : v.getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }

    /**
     * Sets the last known GPS fix, which is what the app reads, rather than sending a live update;
     * the time is set to now.
     */
    private void deviceAt(double lat, double lon) {
        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(lat);
        at.setLongitude(lon);
        at.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, at);
    }

    @Test
    public void theTechniciansHomeShowsTheForecastWhereTheDeviceIs() throws Exception {
        // The list is emptied in place so the server sees no forecasts; a copy is kept to restore
        // later.
        List<Map<String, Object>> places = server.store.all("weather");
        List<Map<String, Object>> kept = new ArrayList<>(places);
        places.clear();
        deviceAt(48.14, 11.58);
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;type:et_userName=tech2@example.com;"
                + "type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000");
        // With no forecast the spinner is gone and the field stays empty rather than showing an
        // error.
        assertEquals("hidden", view("weatherProgressBar"));
        assertEquals("", view("text_weather"));

        // After the data is back, a refresh is needed; the dashboard does not fetch again on its
        // own.
        places.addAll(kept);
        start.step("click:iconRefreshDashboard");
        // Shows the low and the high, each in degrees Celsius, separated by a slash.
        assertEquals("-2℃/4℃", view("text_weather"));

        // A different device position yields that place's forecast, so the app sends the new
        // position on refresh.
        deviceAt(-23.55, -46.63);
        start.step("click:iconRefreshDashboard");
        assertEquals("19℃/28℃", view("text_weather"));
    }
}
