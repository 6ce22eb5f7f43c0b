package com.selvimex.androidutils.gpstracker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Device location for the app: the last known position, one-time position requests, addresses
 * turned into positions, and the background tracker (GPSTrackerService).
 */
public class GPSHandler {

	private static GPSHandler ourInstance = new GPSHandler();

	private Location currentLocation;

	public static GPSHandler getInstance() {
		return ourInstance;
	}

	private GPSHandler() {
	}

	/**
	 * The last position received, or null before any.
	 */
	public Location getCurrentLocation() {
		return currentLocation;
	}

	public void setCurrentLocation(Location location) {
		this.currentLocation = location;
	}

	/**
	 * Asks the device for one position (GPS, else network) and hands it to the listener on the
	 * main thread. The last known position is handed at once when there is one, and the fresh one
	 * that follows is kept as the current location; null when no provider is enabled or location
	 * access is not granted.
	 */
	@SuppressLint("MissingPermission")
	public void getCurrentLocation(Context context, final GPSTrackerListener listener) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		String provider = null;
		if (locationManager != null) {
			if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				provider = LocationManager.GPS_PROVIDER;
			} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
				provider = LocationManager.NETWORK_PROVIDER;
			}
		}
		if (provider == null) {
			listener.onLocationFetched(null);
			return;
		}
		try {
			final Location last = locationManager.getLastKnownLocation(provider);
			if (last != null) {
				currentLocation = last;
				listener.onLocationFetched(last);
			}
			locationManager.requestSingleUpdate(provider, new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					currentLocation = location;
					if (last == null) listener.onLocationFetched(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			}, Looper.getMainLooper());
		} catch (SecurityException e) {
			listener.onLocationFetched(null);
		}
	}

	/**
	 * The position of an address, or null when the geocoder finds none.
	 */
	public LatLong getlatLong(Context context, String address) {
		if (context == null || address == null || address.trim().length() == 0) {
			return null;
		}
		try {
			List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(address, 1);
			if (addresses != null && !addresses.isEmpty()) {
				return new LatLong(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
			}
		} catch (Exception ignore) {
		}
		return null;
	}

	/**
	 * As getlatLong, off the main thread; the listener gets the result (or null) on the main thread.
	 */
	public void fetchLatLong(final Context context, final String address, final LocationFetchListener listener) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final LatLong latLong = getlatLong(context, address);
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onLocationFetched(latLong);
					}
				});
			}
		}).start();
	}

	/**
	 * Starts the background tracker: first position after delay ms, then one every interval ms.
	 */
	public void startGPSTracker(Context context, long delay, long interval) {
		Intent intent = new Intent(context, GPSTrackerService.class);
		intent.putExtra(GPSTrackerService.EXTRA_DELAY, delay);
		intent.putExtra(GPSTrackerService.EXTRA_INTERVAL, interval);
		context.startService(intent);
	}

	public void stopGPSTracker(Context context) {
		context.stopService(new Intent(context, GPSTrackerService.class));
	}
}
