/*
 * Gives typed access to one string entry in SharedPreferences under a fixed key, with a default
 * for reads, apply for writes, and delete and isSet on the same key.
 */
package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

public class StringPreference extends BasePreference {
    private final String defaultValue;

    public StringPreference(SharedPreferences preferences, String key) {
        this(preferences, key, null);
    }

    public StringPreference(SharedPreferences preferences, String key, String defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public String get() {
        // With the one-argument constructor the default is null, so callers must handle a null
        // result when the key is absent.
        return preferences.getString(key, defaultValue);
    }

    public void set(String data) {
        preferences.edit().putString(key, data).apply();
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
