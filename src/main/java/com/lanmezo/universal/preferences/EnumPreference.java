/*
 * Stores one enum constant in SharedPreferences as its name string and turns that string back into
 * the constant on read. It falls back to a default, which is null unless one is given, whenever
 * nothing usable is stored; delete and isSet act on the same key.
 */
package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

public class EnumPreference<T extends Enum<T>> extends BasePreference {
    private final Class<T> enumType;
    private final T defaultValue;

    public EnumPreference(SharedPreferences preferences, Class<T> enumType, String key) {
        this(preferences, enumType, key, null);
    }

    public EnumPreference(SharedPreferences preferences, Class<T> enumType, String key, T defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
        this.enumType = enumType;
    }

    public T get() {
        final String data = preferences.getString(key, "");
        T value = null;
        try {
            // An absent key yields an empty string, for which valueOf throws. That case and any
            // stored name that matches no constant are caught, so get returns the default instead
            // of failing.
            value = Enum.valueOf(enumType, data);
        } catch (Exception ignored) {
        }
        return value == null ? defaultValue : value;
    }

    public void set(@Nullable T data) {
        // Writing null stores a null string, which SharedPreferences treats the same as removing
        // the key.
        preferences.edit().putString(key, data != null ? data.name() : null).apply();
    }

    @Override
    public void delete() {
        preferences.edit().remove(key).apply();
    }

    @Override
    public boolean isSet() {
        return preferences.contains(key);
    }
}
