/*
 * Moshi model of a ping push's title and text, compared by value: two pings are equal when each
 * field is equal or both are null.
 */
package com.lanmezo.universal.fcm.messages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * Push "ping": a message to show as a notification; title and text may hold HTML markup.
 */
public class Ping {

    @Json(name = "title")
    @Nullable
    String title;

    @Json(name = "text")
    @Nullable
    String text;

    @Nullable
    public String title() {
        return title;
    }

    @Nullable
    public String text() {
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof lets a subclass instance compare equal to a Ping that has the same fields.
        if (!(o instanceof Ping)) return false;
        final Ping ping = (Ping) o;
        return (title != null ? title.equals(ping.title) : ping.title == null)
                && (text != null ? text.equals(ping.text) : ping.text == null);
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, with null counting as 0, so equal pings
        // hash alike. Both fields null gives 0.
        return 31 * (title != null ? title.hashCode() : 0) + (text != null ? text.hashCode() : 0);
    }

    @Override
    @NonNull
    public String toString() {
        // Prints title and text in full, markup included.
        return "Ping{title=" + title + ", text=" + text + "}";
    }
}
