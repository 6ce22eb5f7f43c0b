/*
 * Wraps one float entry of a SharedPreferences store under a fixed key, with a default for reads,
 * an asynchronous apply for writes, and delete and isSet on the same key.
 */
package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

public class FloatPreference extends BasePreference {
    private final float defaultValue;

    public FloatPreference(SharedPreferences preferences, String key) {
        this(preferences, key, 0);
    }

    public FloatPreference(SharedPreferences preferences, String key, float defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public float get() {
        // The default, 0 unless another is given, is returned only when the key is absent.
        return preferences.getFloat(key, defaultValue);
    }

    public void set(float data) {
        preferences.edit().putFloat(key, data).apply();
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
