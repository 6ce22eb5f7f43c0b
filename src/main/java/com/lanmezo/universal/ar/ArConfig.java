package com.lanmezo.universal.ar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The configuration of an AR session the remote party started: the unit its measures are shown
 * in (metric unless the start asked for imperial).
 */
public class ArConfig {

    @NonNull
    public final ArUnit unit;

    ArConfig(@NonNull ArUnit unit) {
        this.unit = unit;
    }

    /** The configuration for an AR_START value; a missing or unreadable value gives the default. */
    @NonNull
    public static ArConfig with(@Nullable ArStart start) {
        final String unit = start != null ? start.unit() : null;
        return new ArConfig("imperial".equalsIgnoreCase(unit) ? ArUnit.IMPERIAL : ArUnit.METRIC);
    }

    @Override
    @NonNull
    public String toString() {
        return "ArConfig{unit=" + unit + "}";
    }
}
