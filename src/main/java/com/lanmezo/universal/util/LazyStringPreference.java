/*
 * String preference read lazily from SharedPreferences and written on set.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An android preference to handle string values.
 */
public class LazyStringPreference extends LazyPreference<String> {

    public LazyStringPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable String defaultValue) {
        super(prefs, key, defaultValue);
    }

    @Override
    protected String init() {
        // getString returns the default when the key is absent, so no contains check is needed
        // here.
        return prefs.getString(key, this.defaultValue);
    }

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable String value) {
        // SharedPreferences treats putting null as removing the key.
        return editor.putString(key, value);
    }
}
