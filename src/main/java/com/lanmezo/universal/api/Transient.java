package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * Marks a field Moshi neither reads nor writes: its JSON value is skipped and nothing is written
 * for it, so the field keeps the value it was given in Java.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface Transient {

    JsonAdapter.Factory ADAPTER_FACTORY = new JsonAdapter.Factory() {
        @Nullable
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            if (Types.nextAnnotations(annotations, Transient.class) == null) return null;
            return new JsonAdapter<Object>() {
                @Nullable
                @Override
                public Object fromJson(JsonReader reader) throws IOException {
                    reader.skipValue();
                    return null;
                }

                @Override
                public void toJson(JsonWriter writer, @Nullable Object value) throws IOException {
                    writer.nullValue();
                }
            };
        }
    };
}
