/*
 * Gives typed access to one int entry in SharedPreferences under a fixed key: get reads it with a
 * default, set writes it with apply, and delete and isSet use the same key.
 */
package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

public class IntPreference extends BasePreference {
    private final int defaultValue;

    public IntPreference(SharedPreferences preferences, String key) {
        this(preferences, key, 0);
    }

    public IntPreference(SharedPreferences preferences, String key, int defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public int get() {
        // Falls back to the default, 0 unless one is given, only when nothing is stored under the
        // key.
        return preferences.getInt(key, defaultValue);
    }

    public void set(int data) {
        preferences.edit().putInt(key, data).apply();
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
