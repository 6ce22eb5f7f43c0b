/*
 * Keeps a nullable Date in SharedPreferences as its epoch-millisecond long under one key; writing
 * null deletes the key, so a later read returns the inherited defaultValue.
 */
package com.lanmezo.universal.agent;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import com.lanmezo.universal.preferences.GenericPreference;

import java.util.Date;

public class DatePreference extends GenericPreference<Date> {
    public DatePreference(SharedPreferences preferences, String key) {
        super(preferences, key);
    }

    @Nullable
    @Override
    public Date get() {
        // This check is needed because getLong's fallback of 0 would otherwise turn a missing key
        // into the 1970 epoch date.
        if (!preferences.contains(key)) {
            return defaultValue;
        }
        return new Date(preferences.getLong(key, 0));
    }

    @Override
    public void set(@Nullable Date value) {
        if (value == null) {
            delete();
        } else {
            preferences.edit().putLong(key, value.getTime()).apply();
        }
    }
}
