/*
 * Bus event announcing that the stored push token changed. The token is null when the stored token
 * was cleared.
 */
package com.lanmezo.universal.fcm;

import androidx.annotation.Nullable;

public class FcmTokenUpdateEvent {

    FcmTokenUpdateEvent(@Nullable String token) {
        this.token = token;
    }

    @Nullable
    public String token() {
        return token;
    }

    @Nullable
    private final String token;
}
