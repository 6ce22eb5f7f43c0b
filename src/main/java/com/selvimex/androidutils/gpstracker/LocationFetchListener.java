package com.selvimex.androidutils.gpstracker;

/**
 * Told the position found by a one-time location request.
 */
public interface LocationFetchListener {

	void onLocationFetched(LatLong latLong);
}
