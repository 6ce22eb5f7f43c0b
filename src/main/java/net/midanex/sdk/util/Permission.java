/*
 * Lists the Android permissions the SDK checks, each carrying its manifest name in value; toString
 * returns that name, so a list of them prints as manifest names.
 */
package net.midanex.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

/**
 * The Android permissions the SDK's modules need.
 */
public enum Permission {
    INTERNET(Manifest.permission.INTERNET),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    MODIFY_AUDIO_SETTINGS(Manifest.permission.MODIFY_AUDIO_SETTINGS),
    BLUETOOTH(Manifest.permission.BLUETOOTH),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE),
    CAMERA(Manifest.permission.CAMERA);

    @NonNull
    public final String value;

    Permission(@NonNull String value) {
        this.value = value;
    }

    /**
     * @return true if the application holds this permission
     */
    public boolean isGranted(@NonNull Context context) {
        // Uses this process's own pid and uid, so it tests the running app's grant rather than a
        // caller's.
        return context.checkPermission(value, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public String toString() {
        return value;
    }
}
