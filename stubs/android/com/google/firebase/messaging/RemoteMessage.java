// Stand-in for Firebase Cloud Messaging's RemoteMessage (firebase-messaging is not served here): a push message's data and sent time.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final Map<String, String> data;
    private final long sentTime;

    /** A message whose data is the bundle's string entries ("google.sent_time" gives the sent time). */
    public RemoteMessage(@NonNull Bundle bundle) {
        final Map<String, String> map = new HashMap<>();
        long sent = 0L;
        for (String key : bundle.keySet()) {
            final Object value = bundle.get(key);
            if ("google.sent_time".equals(key)) {
                sent = value instanceof Long ? (Long) value : value != null ? Long.parseLong(value.toString()) : 0L;
            } else if (value instanceof String) {
                map.put(key, (String) value);
            }
        }
        this.data = Collections.unmodifiableMap(map);
        this.sentTime = sent;
    }

    @NonNull
    public Map<String, String> getData() {
        return data;
    }

    public long getSentTime() {
        return sentTime;
    }

    @Override
    @NonNull
    public String toString() {
        return "RemoteMessage" + data;
    }
}
