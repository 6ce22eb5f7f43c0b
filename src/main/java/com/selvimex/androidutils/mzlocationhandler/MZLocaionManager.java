/*
 * Obtains one current location fix from the platform LocationManager, reverse-geocodes it and
 * hands both the address text and the fix to an MZLocationListener. A caller invokes
 * onRequestCurrentLocation, which subscribes this object to the network provider or, failing that,
 * the GPS provider. The first non-null fix that reaches onLocationChanged is turned into text by
 * getAddreessByUsinglocation, which also unsubscribes and closes the optional progress dialog. An
 * observer registered in the constructor also unsubscribes and closes the dialog when the activity
 * is destroyed.
 */
package com.selvimex.androidutils.mzlocationhandler;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.selvimex.androidutils.networkconnection.ConnectionManager;

import java.util.List;
import java.util.Locale;

public class MZLocaionManager implements LocationListener {

    AppCompatActivity activity;
    Bundle bundle;
    LocationManager locationManager;
    MZLocationListener mzLocationListener;
    /**
     * Keeps the value the boolean overload last set, so a later call to the no-argument overload
     * reuses it.
     */
    boolean showProgressDialog = false;
    ProgressDialog progressDialog;

    public MZLocaionManager(AppCompatActivity activity, Bundle bundle, MZLocationListener mzLocationListener) {
        this.activity = activity;
        this.bundle = bundle;
        this.mzLocationListener = mzLocationListener;
        // On ON_DESTROY, updates are removed only if a request has already created
        // locationManager.
        activity.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    if (locationManager != null) {
                        locationManager.removeUpdates(MZLocaionManager.this);
                    }
                    closeProgressDialog();
                }
            }
        });
    }

    public void onRequestCurrentLocation(boolean showProgressDialog) {
        this.showProgressDialog = showProgressDialog;
        onRequestCurrentLocation();
    }

    @SuppressLint("MissingPermission")
    public void onRequestCurrentLocation() {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            if (ConnectionManager.getInstance().isInternetAvailable(activity)
                    && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Zero minimum time and distance ask for fixes as soon as possible. Updates are
                // removed once a non-null fix has been processed or the activity is destroyed.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
            } else if (ConnectionManager.getInstance().isGpsEnableDialog(activity, bundle)) {
                // Reached only when the network route was not taken. isGpsEnableDialog returns the
                // GPS state and calls Utils' showSettingsAlert when GPS is off, so GPS is
                // subscribed only while it is enabled.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
                }
            }

            // The dialog does not depend on whether a provider was subscribed. It closes when a
            // fix is processed, on destroy, or when the user cancels it.
            if (showProgressDialog) {
                showProgressDialog(activity);
            }
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Called for every update while subscribed. The listener gets this text even when only
        // coordinates or an empty string could be produced.
        String address = getAddreessByUsinglocation(location);
        mzLocationListener.onRecieveCurrentLocation(address, location);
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


    @SuppressLint("MissingPermission")
    public String getAddreessByUsinglocation(Location locatio) {
        // Starts as "lat,lng" built below; for example, 12.5 and 77.25 give "12.5,77.25". That
        // text is returned unchanged if no geocoder is present or the lookup fails.
        StringBuilder resultAddress = new StringBuilder();
        List<Address> addresses = null;
        // A null fix returns an empty string and leaves the subscription and the dialog in place.
        if (locatio != null) {

            Double lattitude = locatio.getLatitude();
            Double longitude = locatio.getLongitude();
            resultAddress.append(String.valueOf(lattitude));
            resultAddress.append("," +longitude);
            // The tag includes the Class toString, which is "class " followed by the fully
            // qualified name.
            Log.d("CC#" + String.valueOf(MZLocaionManager.class), " lattitude, longitude:" + resultAddress.toString());
            Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
            if (Geocoder.isPresent()) {
                try {
                    addresses = geocoder.getFromLocation(lattitude, longitude, 1);
                    // An empty list makes get(0) throw; the catch below handles that and the
                    // coordinate text is kept.
                    if (addresses != null && addresses.get(0) != null) {
                        // Each non-null part is followed by ", ", so the text ends with a trailing
                        // comma and space. Unlike MapActivity, empty strings are still appended.
                        resultAddress = new StringBuilder();
                        resultAddress.append(addresses.get(0).getAddressLine(0) != null ? addresses.get(0).getAddressLine(0) + ", " : "");
                        resultAddress.append(addresses.get(0).getLocality() != null ? addresses.get(0).getLocality() + ", " : "");
                        resultAddress.append(addresses.get(0).getAdminArea() != null ? addresses.get(0).getAdminArea() + ", " : "");
                        resultAddress.append(addresses.get(0).getCountryName() != null ? addresses.get(0).getCountryName() + ", " : "");
                        resultAddress.append(addresses.get(0).getPostalCode() != null ? addresses.get(0).getPostalCode() + ", " : "");
                        resultAddress.append(addresses.get(0).getFeatureName() != null ? addresses.get(0).getFeatureName() + ", " : "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether geocoding succeeded or threw, so one processed fix ends the
                    // request. It relies on the field set by onRequestCurrentLocation.
                    locationManager.removeUpdates(this);
                    closeProgressDialog();
                }

            } else {
                locationManager.removeUpdates(this);
                closeProgressDialog();
            }
        }
        return resultAddress.toString();
    }

    /**
     * The user can cancel it, and the spinner shows no progress value.
     */
    private void showProgressDialog(AppCompatActivity activity) {
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Fetching Address Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /**
     * Accepts a missing or already hidden dialog and ignores dismiss failures. The field is
     * cleared in every case, so the next request builds a new dialog.
     */
    private void closeProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignore) {
        } finally {
            progressDialog = null;
        }
    }
}
