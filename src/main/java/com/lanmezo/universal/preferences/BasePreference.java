package com.lanmezo.universal.preferences;

import android.content.SharedPreferences;

/**
 * One value stored under one key of a SharedPreferences file.
 */
public abstract class BasePreference {
    protected final SharedPreferences preferences;
    protected final String key;

    protected BasePreference(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }

    /** Removes the key. */
    public abstract void delete();

    /** Whether the key is present. */
    public abstract boolean isSet();
}
