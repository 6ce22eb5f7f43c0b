package com.lanmezo.universal.fcm.messages;

import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

/**
 * Pushes about the agent's NGL codes (pincodes): created, resent, destroyed. Each carries the
 * pincode id.
 */
public final class Code {

    private Code() {}

    public abstract static class Message {
        @Json(name = "id")
        String id;

        public String id() {
            return id;
        }

        @Override
        @NonNull
        public String toString() {
            return getClass().getSimpleName() + "{id=" + id + "}";
        }
    }

    /** "pincode-created" */
    public static class Created extends Message {}

    /** "pincode-resent" */
    public static class Resent extends Message {}

    /** "pincode-destroyed" */
    public static class Destroyed extends Message {}
}
