/*
 * Parses a location sample from a pipe-separated string of the form "lat:lon|date|accuracy" into
 * an immutable value. Only the coordinate block is required; the date and accuracy fall back to
 * defaults when they are absent or cannot be parsed.
 */
package com.lanmezo.universal.internal.model;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class GpsSample {

    // yyyy-MM-dd HH:mm:ss +zone
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);

    public final double latitude;
    public final double longitude;
    public final long timestamp;
    /**
     * Accuracy is -1 when the input gave none or gave a value that is not an integer.
     */
    public final int accuracy;

    public GpsSample(double latitude, double longitude, long timestamp, int accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
    }

    @Nullable
    public static GpsSample parse(@Nullable String string) {
        if (TextUtils.isEmpty(string)) return null;

        // split arguments blocks
        final String[] arrayString = string.split("\\|");
        if (arrayString.length <= 0) return null;

        // Get coordinates
        final String[] splittedCoord = arrayString[0].split(":");
        // A coordinate block without a colon, or one whose two parts fail to parse as doubles
        // below, makes the whole sample null.
        if (splittedCoord.length < 2) return null;

        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(splittedCoord[0]);
            longitude = Double.parseDouble(splittedCoord[1]);
        } catch (Exception e) {
            return null;
        }

        // Get timestamp
        long timestamp = System.currentTimeMillis();
        if (arrayString.length > 1) {
            try {
                timestamp = GpsSample.DATE_FORMAT.parse(arrayString[1]).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Get accuracy
        int accuracy = -1;
        if (arrayString.length > 2) {
            try {
                accuracy = Integer.parseInt(arrayString[2]);
            } catch (NumberFormatException e) {
                accuracy = -1;
            }
        }

        return new GpsSample(latitude, longitude, timestamp, accuracy);
    }
}
