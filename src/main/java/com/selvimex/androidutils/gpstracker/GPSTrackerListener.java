package com.selvimex.androidutils.gpstracker;

import android.location.Location;

/**
 * Told each location the tracker receives.
 */
public interface GPSTrackerListener {

	void onLocationFetched(Location location);
}
