package net.midanex.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.SecureRandom;

/**
 * Helpers about the device, the host application and arguments.
 */
public final class Utils {

    private static final char[] SUFFIX_SYMBOLS =
            "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private Utils() {
    }

    // =================================================================================
    // Device
    // =================================================================================

    /**
     * @return the API level of the device
     */
    public static int api() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasIcsMr1() {
        return api() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1;
    }

    public static boolean hasJellyBean() {
        return api() >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static boolean hasKitKat() {
        return api() >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasKitKatWatch() {
        return api() >= Build.VERSION_CODES.KITKAT_WATCH;
    }

    public static boolean hasMarshmallow() {
        return api() >= Build.VERSION_CODES.M;
    }

    public static boolean hasNougat() {
        return api() >= Build.VERSION_CODES.N;
    }

    public static boolean hasOreo() {
        return api() >= Build.VERSION_CODES.O;
    }

    // =================================================================================
    // Host application
    // =================================================================================

    @NonNull
    public static String packageName(@NonNull Context context) {
        return context.getPackageName();
    }

    /**
     * @return the label of the application, its package name when it has none
     */
    @NonNull
    public static String appName(@NonNull Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info != null ? context.getPackageManager().getApplicationLabel(info) : null;
        return label != null && label.length() > 0 ? label.toString() : context.getPackageName();
    }

    @Nullable
    private static PackageInfo packageInfo(@NonNull Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the version name of the application, "" when unknown
     */
    @NonNull
    public static String appVersionName(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * @return the version code of the application, 0 when unknown
     */
    @SuppressWarnings("deprecation")
    public static int appVersionCode(@NonNull Context context) {
        PackageInfo info = packageInfo(context);
        return info != null ? info.versionCode : 0;
    }

    /**
     * @return the application version as "name (code)", sent to the engine at connection
     */
    @NonNull
    public static String version(@NonNull Context context) {
        return appVersionName(context) + " (" + appVersionCode(context) + ")";
    }

    // =================================================================================
    // Arguments
    // =================================================================================

    /**
     * @return the value, never null
     * @throws NullPointerException naming the argument when the value is null
     */
    @NonNull
    public static <T> T checkNotNull(@Nullable T value, @NonNull String name) {
        if (value == null) {
            throw new NullPointerException("[" + name + "] must not be null");
        }
        return value;
    }

    /**
     * @return true when the varargs array is null or has no element
     */
    @SafeVarargs
    public static <T> boolean isVarargsNullOrEmpty(@Nullable T... values) {
        return values == null || values.length == 0;
    }

    /**
     * Keeps the letters and digits of the given suffix, so it matches {@link Input#SUFFIX}. A null
     * suffix, or one with none of them, is replaced by 16 random letters and digits.
     */
    @NonNull
    public static String safeSuffix(@Nullable String suffix) {
        String kept = suffix == null ? "" : suffix.replaceAll("[^a-zA-Z0-9]", "");
        if (kept.length() > 128) {
            kept = kept.substring(0, 128);
        }
        if (!kept.isEmpty()) {
            return kept;
        }
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            sb.append(SUFFIX_SYMBOLS[random.nextInt(SUFFIX_SYMBOLS.length)]);
        }
        return sb.toString();
    }

    // =================================================================================
    // Misc
    // =================================================================================

    /**
     * Closes the stream, ignoring a null one and any error while closing.
     */
    public static void closeSilently(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * @return the stack trace of the throwable as printed by {@link Throwable#printStackTrace()}
     */
    @NonNull
    public static String printStackTrace(@Nullable Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }
}
