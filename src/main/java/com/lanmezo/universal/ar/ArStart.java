package com.lanmezo.universal.ar;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * The value of an AR_START action: how the remote party wants the AR session set up.
 */
public class ArStart {

    /** "metric" or "imperial". */
    @Json(name = "unit")
    @Nullable
    String unit;

    @Nullable
    public String unit() {
        return unit;
    }
}
