/*
 * Integer preference read lazily from SharedPreferences and written on set.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An android preference to handle integer values.
 */
public class LazyIntegerPreference extends LazyPreference<Integer> {
    public LazyIntegerPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable Integer defaultValue) {
        super(prefs, key, defaultValue);
    }

    @Override
    protected Integer init() {
        // An absent key returns the default, which may be null; the 0 is passed only because
        // getInt needs a primitive default.
        if (!prefs.contains(key)) return defaultValue;
        return prefs.getInt(key, defaultValue == null ? 0 : defaultValue);
    }

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable Integer value) {
        // Null removes the key rather than storing a number.
        if (value == null) return editor.remove(key);
        return editor.putInt(key, value);
    }
}
