/*
 * Loops on the main-thread handler: fetch asks GPSHandler for a position and then schedules itself
 * again after interval ms, whether or not a position arrives. A start removes any pending fetch
 * before posting a new one, so repeated starts never run two loops. onDestroy removes it too,
 * which ends the loop.
 */
package com.selvimex.androidutils.gpstracker;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Background location tracking of the signed-in technician: asks for the device position after
 * EXTRA_DELAY ms and then every EXTRA_INTERVAL ms, keeping it as GPSHandler's current location,
 * until stopped.
 */
public class GPSTrackerService extends Service {

	public static final String EXTRA_DELAY = "GPS_TRACKER_DELAY";
	public static final String EXTRA_INTERVAL = "GPS_TRACKER_INTERVAL";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private long interval = 60000;

	private final Runnable fetch = new Runnable() {
		@Override
		public void run() {
			GPSHandler.getInstance().getCurrentLocation(GPSTrackerService.this, new GPSTrackerListener() {
				@Override
				public void onLocationFetched(Location location) {
					if (location != null) {
						GPSHandler.getInstance().setCurrentLocation(location);
					}
				}
			});
			handler.postDelayed(this, interval);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		long delay = 0;
		if (intent != null) {
			delay = Math.max(0, intent.getLongExtra(EXTRA_DELAY, 0));
			// A negative delay becomes 0, and an interval below 1000 becomes 1000 (200 ms gives
			// 1000). A sticky restart comes with a null intent, so it keeps the previous interval
			// and uses no delay.
			interval = Math.max(1000, intent.getLongExtra(EXTRA_INTERVAL, interval));
		}
		handler.removeCallbacks(fetch);
		handler.postDelayed(fetch, delay);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(fetch);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
