package com.selvimex.domain.common;

/**
 * Distance and travel time from the user to an address, as texts to show.
 */
public class AddressGeoData {
	private String distanceText;
	private String durationText;

	public String getDistanceText() {
		return distanceText;
	}

	public String getDurationText() {
		return durationText;
	}
}
