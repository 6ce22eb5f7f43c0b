/*
 * Boolean preference that reads lazily from SharedPreferences and writes through on set.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An android preference to handle boolean values.
 */
public class LazyBooleanPreference extends LazyPreference<Boolean> {
    public LazyBooleanPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable Boolean defaultValue) {
        super(prefs, key, defaultValue);
    }

    @Override
    protected Boolean init() {
        // An absent key yields the default, which may be null; a present key yields the stored
        // boolean.
        if (!prefs.contains(key)) return this.defaultValue;
        return prefs.getBoolean(key, this.defaultValue != null && this.defaultValue);
    }

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable Boolean value) {
        // Setting null removes the key, so the next fresh read returns the default again.
        if (value == null) return editor.remove(key);
        return editor.putBoolean(key, value);
    }
}
