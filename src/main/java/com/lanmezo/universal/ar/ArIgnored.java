package com.lanmezo.universal.ar;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Why an AR_START was ignored, sent back with AR_START_IGNORED as {"reason": "..."}.
 */
public enum ArIgnored {
    /** ARCore availability is not known yet. */
    UNKNOWN,
    /** The device does not support ARCore (or no AR module is in the app). */
    UNSUPPORTED,
    /** The call screen is not in front. */
    BACKGROUND,
    /** The camera is not sending. */
    CAMERA_OFF,
    /** The camera is not the back one. */
    CAMERA_SOURCE;

    @NonNull
    public String toJson() {
        return "{\"reason\":\"" + name().toLowerCase(Locale.US) + "\"}";
    }
}
