package com.selvimex.channelconnect.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's Application under Robolectric (which takes "Test" + the manifest's Application class
 * from the test class path): as the installer does on a device, the install-time (normal)
 * permissions the manifest asks for are granted before the app starts; CCApplication starts the
 * video-assistance SDK, which needs INTERNET. Each test's Application is a new process: the
 * session and sign-in state kept in memory by an earlier test are dropped, as a process start has none.
 */
public class TestCCApplication extends CCApplication {
    private static final List<String> INSTALL_TIME = Arrays.asList(
            "android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE",
            "android.permission.ACCESS_WIFI_STATE", "android.permission.MODIFY_AUDIO_SETTINGS",
            "android.permission.FOREGROUND_SERVICE", "android.permission.WAKE_LOCK",
            "android.permission.VIBRATE", "android.permission.RECEIVE_BOOT_COMPLETED");

    @Override
    public void onCreate() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            List<String> granted = new ArrayList<>();
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (INSTALL_TIME.contains(permission)) granted.add(permission);
                }
            }
            shadowOf(this).grantPermissions(granted.toArray(new String[0]));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        com.selvimex.CommonUtilities.userSessionInfo = null;
        com.selvimex.CommonUtilities.hasLoggedInValue = false;
        super.onCreate();
    }
}
