/*
 * Holds one latitude and longitude pair, set once by the constructor and afterwards only read
 * through the two getters.
 */
package com.selvimex.androidutils.gpstracker;

/**
 * A position found for an address.
 */
public class LatLong {

	private double latitude;
	private double longitude;

	public LatLong(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
