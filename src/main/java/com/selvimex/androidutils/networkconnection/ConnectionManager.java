/*
 * Answers connectivity and location-provider questions for a Context through one shared instance
 * created when the class loads. isInternetAvailable is the base check. The Wi-Fi and mobile checks
 * build on it by reading the active network's type, and isCellularNetworkNotificationRequired
 * combines them. isGpsEnableDialog differs from isGpsEnable only in calling Utils'
 * showSettingsAlert when GPS is off.
 */
package com.selvimex.androidutils.networkconnection;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.Utils;

public class ConnectionManager {

    /**
     * Created when the class loads; the private constructor keeps this the only instance.
     */
    private static ConnectionManager ourInstance = new ConnectionManager();

    public static ConnectionManager getInstance() {
        return ourInstance;
    }

    private ConnectionManager() {
    }

    public boolean isInternetAvailable(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                // From API 23, only the active network counts, and a network that is still
                // connecting already counts as available. Older versions return true on the first
                // network found in CONNECTED state.
                if (Build.VERSION.SDK_INT >= 23 ) {
                    NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                    boolean isConnected = false;
                    if (activeNetwork != null)
                        isConnected = activeNetwork.isConnectedOrConnecting();

                    return isConnected;

                } else {
                    NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
                    if (netInfo != null) {
                        for (int i = 0; i < netInfo.length; i++) {
                            if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                                return true;
                        }
                    }
                }
            }
        }
        // Also reached for a null context or a missing connectivity service.
        return (false);
    }

    public boolean isGpsEnableDialog(AppCompatActivity activity, Bundle savedInstance) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The alert is a side effect of this check. The return value is the GPS state read before
        // the alert, so it is false whenever the alert was shown.
        if (!isGPS) {
            Utils.getInstance().showSettingsAlert(activity, savedInstance);
        }
        return isGPS;
    }

    public boolean isGpsEnable(Context activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isMobileDataEnabled(Context mCtx) {
        boolean isMobileDataEnabled = false;
        try {
            if (isInternetAvailable(mCtx)) {
                ConnectivityManager cm = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
                // With no active network, getActiveNetworkInfo returns null and this call throws;
                // the catch turns that into false.
                if (cm.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                    isMobileDataEnabled = true;
                }
            }
        } catch (Exception ignore) {

        }
        return isMobileDataEnabled;
    }

    public boolean isWifiEnabled(Context mCtx) {
        boolean isWifiLanEnabled = false;
        try {
            if (isInternetAvailable(mCtx)) {
                ConnectivityManager connect = (ConnectivityManager) mCtx.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connect.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifiLanEnabled = true;
                }
            }
        } catch (Exception ignore) {

        }
        return isWifiLanEnabled;
    }

    public boolean isCellularNetworkNotificationRequired(Context mCtx) {
        // True only when the context is non-null, internet is available and the active network is
        // mobile rather than Wi-Fi, for example a phone on cellular data with Wi-Fi off.
        return (mCtx != null && !isWifiEnabled(mCtx) && isInternetAvailable(mCtx) && isMobileDataEnabled(mCtx));
    }

}
