/*
 * Stores recent locator trips in the locator database and reads them back by locator type. Looking
 * up a trip again must move it to the top instead of adding a second row, and each type keeps its
 * own list.
 */
package com.selvimex.locator.db;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LocatorDBManagerTest {

    /**
     * Every trip starts from the same source point, so trips differ only by destination JSON and
     * locator type.
     */
    private static RecentLocations trip(String destination, String type) {
        RecentLocations trip = new RecentLocations();
        trip.setSrcLattitude("41.5");
        trip.setSrcLongitude("-93.6");
        trip.setDestLocation(destination);
        trip.setTypeOfLocator(type);
        return trip;
    }

    @Test
    public void aTripLookedUpAgainMovesToTheTopInsteadOfRepeating() {
        // Robolectric gives each test a fresh application, so the database starts empty.
        LocatorDBManager db = new LocatorDBManager(RuntimeEnvironment.getApplication());
        db.insertRecentLocaion(trip("{\"name\":\"North Fields\"}", "Dealer Locator"));
        db.insertRecentLocaion(trip("{\"name\":\"Valley Farm\"}", "Dealer Locator"));
        db.insertRecentLocaion(trip("{\"name\":\"Service Point\"}", "Service Locator"));
        // The fourth insert repeats the first trip, so the dealer list has two rows with that trip
        // first and the other dealer trip second, while the service trip sits alone in its own
        // list.
        db.insertRecentLocaion(trip("{\"name\":\"North Fields\"}", "Dealer Locator"));

        List<RecentLocations> dealers = db.getRecentLocations("Dealer Locator");
        assertEquals(2, dealers.size());
        assertEquals("{\"name\":\"North Fields\"}", dealers.get(0).getDestLocation());
        assertEquals("{\"name\":\"Valley Farm\"}", dealers.get(1).getDestLocation());
        assertEquals(1, db.getRecentLocations("Service Locator").size());
    }
}
