/*
 * Wraps the adapter Moshi would otherwise use for one exact type, so that a value the type cannot
 * be decoded from yields a fixed default instead of an exception. Writing passes straight through.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * @hide
 */
public final class DefaultOnDataMismatchAdapter<T> extends JsonAdapter<T> {

    /**
     * The type is compared by identity, so any other requested type goes to other factories;
     * nextAdapter skips this factory, which keeps it from wrapping itself.
     */
    public static <T> JsonAdapter.Factory newFactory(final Class<T> type, final T defaultValue) {
        return new Factory() {
            @Override
            public @Nullable
            JsonAdapter<?> create(Type requestedType, Set<? extends Annotation> annotations, Moshi moshi) {
                if (type != requestedType) return null;
                JsonAdapter<T> delegate = moshi.nextAdapter(this, type, annotations);
                return new DefaultOnDataMismatchAdapter<>(delegate, defaultValue);
            }
        };
    }

    private final JsonAdapter<T> delegate;
    private final T defaultValue;

    private DefaultOnDataMismatchAdapter(JsonAdapter<T> delegate, T defaultValue) {
        this.delegate = delegate;
        this.defaultValue = defaultValue;
    }

    @Override
    public T fromJson(JsonReader reader) throws IOException {
        // The value is read in full first, so the reader is already past it if decoding fails.
        // Only JsonDataException is caught.
        Object value = reader.readJsonValue();
        try {
            return delegate.fromJsonValue(value);
        } catch (JsonDataException ignored) {
        }
        return defaultValue;
    }

    @Override
    public void toJson(JsonWriter writer, @Nullable T value) throws IOException {
        delegate.toJson(writer, value);
    }
}
