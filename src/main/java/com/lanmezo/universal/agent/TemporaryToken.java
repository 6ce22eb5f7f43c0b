package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * Temporary token resource (type "temporary-tokens"): the server sends a short-lived token to the
 * agent's email address; the agent then registers with it ({@link Registration.Builder#temporaryToken}).
 */
public class TemporaryToken {

    static final String TYPE = "temporary-tokens";

    @Json(name = "type")
    final String type = TYPE;

    @Json(name = "id")
    @Nullable
    String id;

    @Json(name = "attributes")
    @Nullable
    final Attributes attributes;

    /**
     * Set once the token was resent: a token can be resent only once.
     */
    transient boolean isResent;

    static class Attributes {
        @Json(name = "email")
        @Nullable
        final String email;

        @Json(name = "action")
        @Nullable
        final String action;

        Attributes(@Nullable String email, @Nullable String action) {
            this.email = email;
            this.action = action;
        }
    }

    private TemporaryToken(@Nullable String id, @Nullable Attributes attributes) {
        this.id = id;
        this.attributes = attributes;
    }

    /**
     * A request for a new token sent to the given email address.
     */
    @NonNull
    public static TemporaryToken email(@NonNull String email) {
        return new TemporaryToken(null, new Attributes(email, null));
    }

    /**
     * Resend request: only the id and the action "resend" are set.
     */
    @NonNull
    static TemporaryToken resend(@NonNull TemporaryToken temporaryToken) {
        return new TemporaryToken(temporaryToken.id, new Attributes(null, "resend"));
    }

    /**
     * Token identifier, given by the server.
     */
    public String id() {
        return id;
    }

    @Nullable
    public String email() {
        return attributes != null ? attributes.email : null;
    }

    public boolean isResent() {
        return isResent;
    }

    @Override
    @NonNull
    public String toString() {
        return "TemporaryToken{id=" + id + ", email=" + email() + ", resent=" + isResent + "}";
    }
}
