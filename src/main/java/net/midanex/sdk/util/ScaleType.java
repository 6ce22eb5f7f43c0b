/*
 * Three scaling modes that cycle with wrap-around: next() after FILL gives FIT, and previous()
 * adds the length first, so FIT gives FILL rather than a negative index.
 */
package net.midanex.sdk.util;

import androidx.annotation.NonNull;

public enum ScaleType {
    FIT, CROP, FILL;

    @NonNull
    public ScaleType next() {
        ScaleType[] values = values();
        return values[(ordinal()+1) % values.length];
    }

    @NonNull
    public ScaleType previous() {
        ScaleType[] values = values();
        return values[(ordinal()+values.length-1) % values.length];
    }
}
