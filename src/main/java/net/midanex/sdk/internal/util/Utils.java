package net.midanex.sdk.internal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.midanex.sdk.internal.Constants;
import net.midanex.sdk.util.Input;
import net.midanex.sdk.util.Logger;

/**
 * Internal helpers of the SDK: install and device identification, network facts, uid lists and
 * the native library checks.
 */
public final class Utils {
    private static final Logger log = Logger.get(Logger.Internal.ENGINE);

    private static final String PREFERENCES = "net.midanex.sdk";
    private static final String KEY_INSTALL_ID = "install.id";
    private static final String NATIVE_LIBRARY = "libRtcc.so";

    private Utils() {
    }

    /**
     * The network type names sent to the engine.
     */
    public enum NetworkType {
        NONE("none"), WIFI("wifi"), MOBILE("mobile"), ETHERNET("ethernet"), OTHER("other");

        @NonNull
        public final String value;

        NetworkType(@NonNull String value) {
            this.value = value;
        }
    }

    /**
     * @return a random positive number made at the first call and kept in the app's preferences,
     * the same for every later call of this install
     */
    public static synchronized int installId(@NonNull Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        int id = preferences.getInt(KEY_INSTALL_ID, 0);
        if (id == 0) {
            SecureRandom random = new SecureRandom();
            while (id == 0) {
                id = random.nextInt(Integer.MAX_VALUE);
            }
            preferences.edit().putInt(KEY_INSTALL_ID, id).apply();
        }
        return id;
    }

    /**
     * @return {@link Constants.DeviceType#TABLET} for a large or extra large screen, otherwise
     * {@link Constants.DeviceType#PHONE}
     */
    public static int findDeviceType(@NonNull Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? Constants.DeviceType.TABLET.value : Constants.DeviceType.PHONE.value;
    }

    /**
     * @return the maker and model of the device
     */
    @NonNull
    public static String hardware() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * @return the first IPv4 address of an interface that is up and not the loopback, null when
     * there is none
     */
    @Nullable
    public static String getLocalIp(@NonNull Logger logger) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            logger.e("getLocalIp() error: %s", e.getMessage());
        }
        return null;
    }

    @SuppressWarnings("deprecation")
    @NonNull
    public static NetworkType networkType(@NonNull Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnectedOrConnecting()) {
            return NetworkType.NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            default:
                return NetworkType.OTHER;
        }
    }

    /**
     * @return the name of the mobile network operator, "" when unknown
     */
    @NonNull
    public static String networkCarrier(@NonNull Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String name = manager != null ? manager.getNetworkOperatorName() : null;
        return name != null ? name : "";
    }

    /**
     * Drops the null and invalid uids (see {@link Input#UID}) and the repeated ones, keeping the
     * order of the first occurrences.
     *
     * @return the uids kept, null when the input is null
     */
    @Nullable
    public static String[] consolidateUidInput(@Nullable String[] uids, @NonNull Logger logger) {
        if (uids == null) {
            return null;
        }
        Set<String> kept = new LinkedHashSet<>();
        for (String uid : uids) {
            if (!Input.UID.isValid(uid)) {
                logger.w("Invalid [uid] dropped: [%s] must be [%s]", uid, Input.UID);
            } else if (!kept.add(uid)) {
                logger.w("Repeated [uid] dropped: [%s]", uid);
            }
        }
        return kept.toArray(new String[0]);
    }

    /**
     * Logs an error when the app ships native libraries but not the engine's one for this device.
     */
    public static void detectMissingNativeLibsFromAbi(@NonNull Context context) {
        String dir = context.getApplicationInfo().nativeLibraryDir;
        if (dir == null) {
            return;
        }
        File[] libraries = new File(dir).listFiles();
        if (libraries == null || libraries.length == 0) {
            return;
        }
        if (!new File(dir, NATIVE_LIBRARY).exists()) {
            log.e("[%s] is missing from [%s] for the ABIs %s", NATIVE_LIBRARY, dir, Arrays.toString(Build.SUPPORTED_ABIS));
        }
    }

    /**
     * @return the error to throw when the engine's library could not be loaded, naming the ABIs
     * of the device
     */
    @NonNull
    public static UnsatisfiedLinkError throwAbiIncompatibilityError(@NonNull Context context, @NonNull UnsatisfiedLinkError cause) {
        String message = String.format("[%s] could not be loaded for the ABIs %s of this device (library dir: %s): %s",
                NATIVE_LIBRARY, Arrays.toString(Build.SUPPORTED_ABIS), context.getApplicationInfo().nativeLibraryDir, cause.getMessage());
        log.e(message);
        UnsatisfiedLinkError error = new UnsatisfiedLinkError(message);
        error.initCause(cause);
        return error;
    }
}
