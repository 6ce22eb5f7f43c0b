/*
 * Wraps the platform and Play services location APIs for a guest sharing their location during a
 * call. startLocationUpdates does nothing without fine location permission, so permission must be
 * granted first. It registers one listener on each enabled GPS or network provider. Every fix,
 * including a cached GPS fix sent at start, passes through onLocation, which stores it on the
 * current session and sends it as a LOCATION data channel action. The listener lives in a static
 * field that only the class-locked methods touch, so there is at most one registration, and stop
 * removes it.
 */
package com.lanmezo.universal.internal.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.lanmezo.universal.internal.model.DataChannelAction;
import com.lanmezo.universal.internal.model.GpsSample;
import com.lanmezo.universal.model.Session;

import java.util.Date;

/**
 * The guest's side of a location request: checks that location can be had (services on,
 * permission, settings), then follows the device's location and sends each fix to the remote
 * party ({@link DataChannelAction#LOCATION}, "lat:lon|date|accuracy") until stopped. The last fix
 * is kept in the session's call parameters.
 */
public final class LocationService {

    /**
     * The platform delivers a fix from a provider only after at least 5 seconds and 5 meters since
     * that provider's last one.
     */
    private static final long MIN_TIME_MS = 5000L;
    private static final float MIN_DISTANCE_M = 5F;

    /**
     * The active listener, or null when not following.
     */
    @Nullable
    private static LocationListener listener;

    private LocationService() {}

    public static boolean isLocationEnabled(@NonNull Context context) {
        final LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Counts as enabled when either the GPS or the network provider is on. A missing
        // LocationManager counts as disabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Opens the system's location settings; the result comes back with the request code. */
    public static void promptLocationSettings(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static boolean hasLocationPermission(@NonNull Context context) {
        // Only fine location is checked, so a grant of coarse location alone reads as missing.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(@NonNull Activity activity, int requestCode) {
        // The answer comes back through the activity's onRequestPermissionsResult with this
        // request code.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    /** Asks the Play services whether the device's location settings allow a precise fix. */
    public static void checkLocationSettings(@NonNull Activity activity,
                                             @NonNull OnSuccessListener<LocationSettingsResponse> onSuccess,
                                             @NonNull OnFailureListener onFailure) {
        // High-accuracy priority makes the check ask whether the settings allow GPS-level fixes,
        // not just coarse ones.
        final LocationSettingsRequest request = new LocationSettingsRequest.Builder()
                .addLocationRequest(LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY))
                .build();
        // Listeners bound to the activity are removed when it stops, so they are not called on a
        // stopped activity.
        LocationServices.getSettingsClient(activity)
                .checkLocationSettings(request)
                .addOnSuccessListener(activity, onSuccess)
                .addOnFailureListener(activity, onFailure);
    }

    /** Follows the device's location; each fix is sent to the remote party. */
    @SuppressLint("MissingPermission")
    public static synchronized void startLocationUpdates(@NonNull Context context) {
        // Returns silently without permission. The MissingPermission suppression above relies on
        // this check.
        if (!hasLocationPermission(context)) return;
        final LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return;
        // Removes any earlier listener first, so repeated starts never stack registrations. Java
        // locks are reentrant, so calling stop here under the same lock is fine.
        stop(context);
        final LocationListener l = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                onLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {}

            @Override
            public void onProviderEnabled(@NonNull String provider) {}

            @Override
            public void onProviderDisabled(@NonNull String provider) {}
        };
        listener = l;
        // Sends the cached GPS fix at once, which may be old. The network provider's cached fix is
        // not read.
        final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) onLocation(last);
        // The same listener is registered on each enabled provider, so fixes from both arrive. If
        // neither provider is enabled, no updates come even though the listener is stored.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(provider)) {
                // Callbacks run on the main looper whatever thread called this method.
                manager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, l, Looper.getMainLooper());
            }
        }
    }

    public static synchronized void stop(@NonNull Context context) {
        // The field is cleared before removal, so a second stop does nothing.
        final LocationListener l = listener;
        listener = null;
        if (l == null) return;
        final LocationManager manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // removeUpdates unregisters the listener from every provider it was registered on.
        if (manager != null) manager.removeUpdates(l);
    }

    /**
     * Runs on the main thread for live fixes and on the starting caller's thread for the cached
     * one.
     */
    static void onLocation(@NonNull Location location) {
        final Session session = Session.get();
        // The fix is stored only when a session exists, but it is sent either way. send returns
        // false when there is no active call.
        if (session != null) session.parameters.lastLocation = location;
        // Example: latitude 48.85, longitude 2.35 and accuracy 12.6 m give "48.85:2.35|date|13",
        // with accuracy rounded to whole meters. The receiving valueOf splits only at the first
        // ':', so the colon inside this value survives.
        DataChannelAction.LOCATION.send(location.getLatitude() + ":" + location.getLongitude()
                + "|" + GpsSample.DATE_FORMAT.format(new Date(location.getTime()))
                + "|" + Math.round(location.getAccuracy()));
    }
}
