package com.selvimex.domain.common;

/**
 * The geo position of an address (latitude and longitude as text) and its distance data.
 */
public class AddressGeo {
	private String latitude;
	private String longitude;
	private AddressGeoData addressGeoData;

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public AddressGeoData getAddressGeoData() {
		return addressGeoData;
	}
}
