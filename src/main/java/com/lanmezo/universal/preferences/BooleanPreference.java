/*
 * Wraps one boolean entry of a SharedPreferences store under a fixed key. get reads it with a
 * default, set writes it with apply, and delete and isSet act on the same key.
 */
package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

public class BooleanPreference extends BasePreference {
    private final boolean defaultValue;

    public BooleanPreference(SharedPreferences preferences, String key) {
        this(preferences, key, false);
    }

    public BooleanPreference(SharedPreferences preferences, String key, boolean defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public boolean get() {
        // Returns the stored value, or the default (false unless one was given) when the key is
        // absent.
        return preferences.getBoolean(key, defaultValue);
    }

    public void set(boolean data) {
        // apply updates the in-memory map at once and writes to disk in the background, so a get
        // right after set already sees the new value.
        preferences.edit().putBoolean(key, data).apply();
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
