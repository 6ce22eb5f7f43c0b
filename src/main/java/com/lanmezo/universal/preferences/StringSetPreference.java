/*
 * Wraps one string-set entry of a SharedPreferences store under a fixed key. It reads with a
 * default and writes with apply, and delete and isSet use the same key.
 */
package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

import java.util.Set;

public class StringSetPreference extends BasePreference {
    private final Set<String> defaultValue;

    public StringSetPreference(SharedPreferences preferences, String key) {
        this(preferences, key, null);
    }

    public StringSetPreference(SharedPreferences preferences, String key, Set<String> defaultValue) {
        super(preferences, key);
        this.defaultValue = defaultValue;
    }

    public Set<String> get() {
        // Returns the default (null unless one was given) when the key is absent; the returned set
        // should not be modified, since SharedPreferences does not keep its data consistent if it
        // is.
        return preferences.getStringSet(key, defaultValue);
    }

    public void set(Set<String> data) {
        preferences.edit().putStringSet(key, data).apply();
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
