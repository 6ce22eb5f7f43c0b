package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

/**
 * A preference of any type T: subclasses read and write the value; a missing key reads as the
 * default value.
 */
public abstract class GenericPreference<T> extends BasePreference {
    @Nullable
    protected final T defaultValue;

    public GenericPreference(SharedPreferences preferences, String key) {
        this(preferences, key, null);
    }

    public GenericPreference(SharedPreferences preferences, String key, @Nullable T defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    @Nullable
    public abstract T get();

    public abstract void set(@Nullable T value);

    @Override
    public void delete() {
        preferences.edit().remove(key).apply();
    }

    @Override
    public boolean isSet() {
        return preferences.contains(key);
    }
}
