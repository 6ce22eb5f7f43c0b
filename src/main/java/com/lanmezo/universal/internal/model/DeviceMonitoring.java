/*
 * Reports the device's battery and network state to the remote party as JSON text on the
 * DEVICE_STATUS data channel action. start registers a receiver for the sticky battery broadcast
 * and stop removes it; the started flag pairs each registration with exactly one removal. Each
 * broadcast is compared with the last reported level and charging state, and only a large enough
 * change calls send, which builds a fresh snapshot through status().
 */
package com.lanmezo.universal.internal.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches the device during a call (battery level and charging, network type) and reports its
 * status to the remote party ({@link DataChannelAction#DEVICE_STATUS}, a JSON object) when asked
 * and whenever the battery changes by 5% or starts or stops charging. The static methods accept
 * null and then do nothing.
 */
public final class DeviceMonitoring {

    /**
     * Percentage points the level must move before a new report: from 40, a reading of 44 sends
     * nothing and 45 sends.
     */
    private static final int BATTERY_STEP = 5;

    @NonNull
    private final Context context;
    @Nullable
    private final User user;
    private boolean started;
    /**
     * -1 means nothing has been reported yet, so the first broadcast always sends; both last
     * values are kept across stop and start.
     */
    private int lastLevel = -1;
    private boolean lastCharging;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final int level = batteryLevel(intent);
            final boolean charging = isCharging(intent);
            if (lastLevel < 0 || Math.abs(level - lastLevel) >= BATTERY_STEP || charging != lastCharging) {
                lastLevel = level;
                lastCharging = charging;
                // send reads the battery again through status() rather than reusing this intent's
                // level and charging values.
                send();
            }
        }
    };

    private DeviceMonitoring(@NonNull Context context, @Nullable User user) {
        this.context = context.getApplicationContext();
        this.user = user;
    }

    @NonNull
    public static DeviceMonitoring create(@NonNull Context context, @Nullable User user) {
        return new DeviceMonitoring(context, user);
    }

    public static void start(@Nullable DeviceMonitoring monitoring) {
        if (monitoring == null || monitoring.started) return;
        monitoring.started = true;
        // The battery broadcast is sticky, so the receiver runs right after registering and, on
        // the first start, sends the current status.
        monitoring.context.registerReceiver(monitoring.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public static void stop(@Nullable DeviceMonitoring monitoring) {
        if (monitoring == null || !monitoring.started) return;
        monitoring.started = false;
        // Unregistering a receiver that is not registered throws, which the started check
        // prevents.
        monitoring.context.unregisterReceiver(monitoring.batteryReceiver);
    }

    public static void sendStatus(@Nullable DeviceMonitoring monitoring) {
        if (monitoring == null) return;
        monitoring.send();
    }

    private void send() {
        DataChannelAction.DEVICE_STATUS.send(status().toString());
    }

    /** {"battery": 0-100 or -1, "charging": bool, "network": "wifi"|"mobile"|"none", "ip": text} */
    @NonNull
    JSONObject status() {
        // With a null receiver this only returns the current sticky battery intent, or null when
        // there is none, and registers nothing.
        final Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        final JSONObject o = new JSONObject();
        try {
            o.put("battery", battery != null ? batteryLevel(battery) : -1);
            o.put("charging", battery != null && isCharging(battery));
            o.put("network", networkType());
            if (user != null && user.ip() != null) o.put("ip", user.ip());
        } catch (JSONException ignored) {
            // keys are plain strings and values plain types
        }
        return o;
    }

    @NonNull
    private String networkType() {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) return "none";
        // Any connected type other than Wi-Fi, such as ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static int batteryLevel(@NonNull Intent intent) {
        final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Integer division scales the level to 0-100: level 45 of scale 50 gives 90, and 2 of 3
        // gives 66. The result is -1 when either extra is missing or the scale is not positive.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }

    private static boolean isCharging(@NonNull Intent intent) {
        final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so a change from charging to full sends no report by
        // itself.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
