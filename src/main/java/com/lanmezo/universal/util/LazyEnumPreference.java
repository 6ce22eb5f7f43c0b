/*
 * Enum preference stored as the constant's name string, read lazily and written on set.
 */
package com.lanmezo.universal.util;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An android preference to handle enum values, stored by name.
 */
public class LazyEnumPreference<T extends Enum<T>> extends LazyPreference<T> {

    @NonNull
    private final Class<T> enumType;

    public LazyEnumPreference(@NonNull SharedPreferences prefs, @NonNull String key, @NonNull Class<T> enumType, @Nullable T defaultValue) {
        super(prefs, key, defaultValue);
        this.enumType = enumType;
    }

    @Override
    @Nullable
    protected T init() {
        // An absent key gives the default. A stored name with no matching constant, such as one
        // later renamed, makes Enum.valueOf throw, and the result also falls back to the default.
        if (!prefs.contains(key)) return this.defaultValue;
        String enumStr = prefs.getString(key, String.valueOf(this.defaultValue));
        try {
            return Enum.valueOf(this.enumType, enumStr);
        } catch (Exception ignored) {
        }
        return this.defaultValue;
    }

    @NonNull
    @Override
    protected SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable T value) {
        // A null value stores null, which SharedPreferences treats as removing the key.
        return editor.putString(key, value == null ? null : value.name());
    }
}
