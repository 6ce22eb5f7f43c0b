package com.selvimex.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.StatFs;
import android.util.TypedValue;
import android.widget.Toast;

/**
 * Small helpers of the forms screens: messages (dialog, toast), connectivity, free storage and dp
 * conversion.
 */
public class MizeUtil {

    private MizeUtil() {
    }

    /** An "Info" dialog with the message and an OK button (nothing when the activity is gone). */
    public static void showDialog(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle("Info").setMessage(message).setPositiveButton("OK", null).show();
    }

    /** As above, the localized message when there is one, else the default one. */
    public static void showDialog(Activity activity, String defaultMessage, String localizedMessage) {
        showDialog(activity, localizedMessage != null ? localizedMessage : defaultMessage);
    }

    /** A dialog with the title and message string resources and an OK button. */
    public static void showDialog(Activity activity, int titleResId, int messageResId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity).setTitle(titleResId).setMessage(messageResId).setPositiveButton("OK", null).show();
    }

    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /** Whether a network connection is up (or being set up). */
    public static boolean connectionAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Free bytes of the storage the app keeps its files on. */
    public static long calucluateStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static float convertDpToPixel(float dp, Context context) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isNotNull(String value) {
        return value != null && !value.trim().isEmpty() && !value.equalsIgnoreCase("null");
    }
}
