package com.lanmezo.universal.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

/**
 * Helpers of the SDK: app and device names, locale, network, clipboard, launch intents, sizes.
 */
public final class Utils {

    private Utils() {}

    public static boolean hasIcsMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasKitKatWatch() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean hasMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean hasNougat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** The locale the user chose for the device (the first one from Android N on). */
    @NonNull
    public static Locale getUserLocale(@NonNull Context context) {
        if (hasNougat()) {
            final LocaleList locales = context.getResources().getConfiguration().getLocales();
            if (!locales.isEmpty()) return locales.get(0);
        }
        //noinspection deprecation
        return context.getResources().getConfiguration().locale;
    }

    /** The device's name as the user set it, else its manufacturer and model. */
    @NonNull
    public static String deviceName(@NonNull Context context) {
        String name = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        }
        if (name == null || name.isEmpty()) {
            name = Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
        }
        return name;
    }

    @Nullable
    public static String appVersionName(@NonNull Context context) {
        final PackageInfo info = packageInfo(context);
        return info != null ? info.versionName : null;
    }

    public static int appVersionCode(@NonNull Context context) {
        final PackageInfo info = packageInfo(context);
        //noinspection deprecation
        return info != null ? info.versionCode : 0;
    }

    @NonNull
    public static String appName(@NonNull Context context) {
        final ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    @Nullable
    private static PackageInfo packageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void copyToClipboard(@NonNull Context context, @Nullable CharSequence text) {
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) clipboard.setPrimaryClip(ClipData.newPlainText(appName(context), text));
    }

    /** Closes quietly; null is allowed. */
    public static void closeSilently(@Nullable Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do
        }
    }

    /** "1.5 MB" style size of a byte count. */
    @NonNull
    public static String bytes2size(long bytes) {
        if (bytes < 1024) return bytes + " B";
        final int exp = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1));
    }

    /**
     * The Activity class named by the application's meta-data under the key; null when there is
     * none or it names no class.
     */
    @Nullable
    public static Class extractActivityClassFromMetaData(@NonNull Context context, @NonNull String key) {
        try {
            final ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            final Bundle metaData = info.metaData;
            final String name = metaData != null ? metaData.getString(key) : null;
            if (name == null) return null;
            final Class<?> clazz = Class.forName(name.startsWith(".") ? context.getPackageName() + name : name);
            return Activity.class.isAssignableFrom(clazz) ? clazz : null;
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            return null;
        }
    }

    /** Starts the app's launcher activity (brings the app to the front). */
    public static void startLaunchIntent(@NonNull Context context) {
        final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Whether the activity was launched again from the recent apps list. */
    public static boolean isLaunchedFromRecents(@NonNull Activity activity) {
        return (activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    /**
     * Shows a toast of the string resource (formatted with the arguments) on the main thread,
     * from any thread.
     */
    public static void safeToast(@NonNull final Context context, final int duration, @StringRes final int resId,
                                 final Object... formatArgs) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(resId, formatArgs), duration).show();
            }
        });
    }

    /**
     * Keeps the activity's content out of screenshots and the recent apps while the secure screen
     * setting is on.
     */
    public static void applySecureFlag(@NonNull Activity activity) {
        if (Boolean.TRUE.equals(com.lanmezo.universal.Universal.settings().secureScreen().get())) {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** Asks the user to confirm the end of the call; on yes the scenario is stopped (hang up). */
    public static void promptHangup(@NonNull Activity activity) {
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(com.lanmezo.universal.R.string.universal_hangup_prompt_message)
                .setPositiveButton(com.lanmezo.universal.R.string.universal_hangup_prompt_yes, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        com.lanmezo.universal.Universal.stop();
                    }
                })
                .setNegativeButton(com.lanmezo.universal.R.string.universal_hangup_prompt_no, null)
                .show();
    }

    /** The intent when an activity can handle it, else null. */
    @Nullable
    public static Intent validateIntent(@NonNull Context context, @NonNull Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null ? intent : null;
    }

    /** Whether the app's task is in front. */
    static boolean isForeground(@NonNull Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
