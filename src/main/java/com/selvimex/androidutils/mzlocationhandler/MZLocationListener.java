/*
 * Receives the address text and the raw fix for each processed location update.
 */
package com.selvimex.androidutils.mzlocationhandler;

import android.location.Location;

public interface MZLocationListener {

    void onRecieveCurrentLocation(String address, Location location);
}
