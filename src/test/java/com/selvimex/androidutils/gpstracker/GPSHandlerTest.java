/*
 * Feeds positions to the location handler through Robolectric's shadow location manager and
 * records what reaches the listener. The handler is a singleton. getCurrentLocation with a
 * listener passes a fix on, and the no-argument form returns the location it keeps. The received
 * list is a field, and JUnit makes a new instance per test, so each test starts with it empty.
 */
package com.selvimex.androidutils.gpstracker;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GPSHandlerTest {

    private final List<Location> received = new ArrayList<>();
    /**
     * Collects each location handed over, null included.
     */
    private final GPSTrackerListener listener = new GPSTrackerListener() {
        @Override
        public void onLocationFetched(Location location) {
            received.add(location);
        }
    };

    @Test
    public void theDevicePositionIsHandedOnAndKeptAsTheCurrentLocation() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager shadow = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(41.5868);
        here.setLongitude(-93.625);
        shadow.simulateLocation(here);

        GPSHandler.getInstance().getCurrentLocation(app, listener);

        // The listener is called once, during the call itself, with the last known position set
        // just before.
        assertEquals(1, received.size());
        assertEquals(41.5868, received.get(0).getLatitude(), 1e-6);
        assertSame(received.get(0), GPSHandler.getInstance().getCurrentLocation());

        // the fresh fix asked for follows the last known position as the current location
        Location moved = new Location(LocationManager.GPS_PROVIDER);
        moved.setLatitude(41.6011);
        moved.setLongitude(-93.6091);
        shadow.simulateLocation(moved);
        // Idling the main looper delivers the new position to the handler's own update request.
        shadowOf(Looper.getMainLooper()).idle();

        // The listener is not called again; only the kept location moves.
        assertEquals(1, received.size());
        assertEquals(41.6011, GPSHandler.getInstance().getCurrentLocation().getLatitude(), 1e-6);
    }

    @Test
    public void withLocationSwitchedOffTheListenerGetsNoPosition() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager shadow = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        GPSHandler.getInstance().getCurrentLocation(app, listener);

        assertEquals(1, received.size());
        // With both providers off, the listener still gets one call, with null.
        assertNull(received.get(0));
        // A blank address gives no coordinates.
        assertNull(GPSHandler.getInstance().getlatLong(app, "  "));
    }
}
