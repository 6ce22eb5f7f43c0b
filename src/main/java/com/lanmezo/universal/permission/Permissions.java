/*
 * Checks at runtime whether the camera and microphone permissions a call needs are granted.
 */
package com.lanmezo.universal.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

/**
 * The runtime permissions a call needs: camera and microphone.
 */
public final class Permissions {

    /**
     * Both must be granted for hasRequiredPermissions to return true.
     */
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    private Permissions() {}

    public static boolean hasRequiredPermissions(@NonNull Context context) {
        return hasPermissions(context, REQUIRED_PERMISSIONS);
    }

    /**
     * Returns false at the first permission not granted; an empty list gives true.
     */
    public static boolean hasPermissions(@NonNull Context context, @NonNull String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
