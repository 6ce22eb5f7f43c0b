/*
 * Moshi model of a test push's title and text, compared by value: two instances are equal when
 * each field is equal or both are null.
 */
package com.lanmezo.universal.fcm.messages;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * Push "test": the answer to an agent's notification test request.
 */
public class Test {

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
        // instanceof lets a subclass instance compare equal to a Test that has the same fields.
        if (!(o instanceof Test)) return false;
        final Test test = (Test) o;
        return (title != null ? title.equals(test.title) : test.title == null)
                && (text != null ? text.equals(test.text) : test.text == null);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, with null counting as 0, so equal
        // objects hash alike. Both null gives 0.
        return 31 * (title != null ? title.hashCode() : 0) + (text != null ? text.hashCode() : 0);
    }

    @Override
    @NonNull
    public String toString() {
        // Prints both fields unmodified.
        return "Test{title=" + title + ", text=" + text + "}";
    }
}
