package com.lanmezo.universal.permission;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Posted on the bus with the user's answer to a permissions request.
 */
public class PermissionsEvent {

    @NonNull
    private final String[] permissions;
    private final boolean granted;
    private final boolean neverAskAgain;

    PermissionsEvent(@NonNull String[] permissions, boolean granted, boolean neverAskAgain) {
        this.permissions = permissions;
        this.granted = granted;
        this.neverAskAgain = neverAskAgain;
    }

    @NonNull
    public String[] permissions() {
        return permissions.clone();
    }

    public boolean granted() {
        return granted;
    }

    /** A denial the user asked not to be asked again about. */
    public boolean neverAskAgain() {
        return neverAskAgain;
    }

    @Override
    @NonNull
    public String toString() {
        return "PermissionsEvent{permissions=" + Arrays.toString(permissions) + ", granted=" + granted
                + ", neverAskAgain=" + neverAskAgain + "}";
    }
}
