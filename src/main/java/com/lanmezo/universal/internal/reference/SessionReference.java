package com.lanmezo.universal.internal.reference;

import androidx.annotation.NonNull;

import org.json.JSONException;

/**
 * A session reference as fetched by the guest: created from the URL it was read from and the raw
 * JSON body the server answered.
 */
public class SessionReference extends com.lanmezo.universal.internal.session.SessionReference {

    private SessionReference(@NonNull String url, @NonNull String json) throws JSONException {
        super(url, json);
    }

    @NonNull
    public static SessionReference create(@NonNull String url, @NonNull String json) throws JSONException {
        return new SessionReference(url, json);
    }
}
