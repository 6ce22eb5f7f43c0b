// Stand-in for the Urban Airship push SDK: the channel id of this install, kept in its preferences.
package com.urbanairship;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private final SharedPreferences prefs;

    PushManager(Context context) {
        prefs = context.getSharedPreferences("urbanairship", Context.MODE_PRIVATE);
        if (!prefs.contains("channel_id")) prefs.edit().putString("channel_id", UUID.randomUUID().toString()).apply();
    }

    public String getChannelId() {
        return prefs.getString("channel_id", null);
    }
}
