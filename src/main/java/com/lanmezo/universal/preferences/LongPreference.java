/*
 * Wraps one long entry of a SharedPreferences store under a fixed key, read with a default and
 * written asynchronously, with delete and isSet on that same key.
 */
package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

public class LongPreference extends BasePreference {
    private final long defaultValue;

    public LongPreference(SharedPreferences preferences, String key) {
        this(preferences, key, 0);
    }

    public LongPreference(SharedPreferences preferences, String key, long defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public long get() {
        // Returns the default, 0 unless given, only when the key is absent, so isSet is the way to
        // tell a stored 0 from none.
        return preferences.getLong(key, defaultValue);
    }

    public void set(long data) {
        preferences.edit().putLong(key, data).apply();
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
