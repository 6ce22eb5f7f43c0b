/*
 * JSON qualifier plus a Moshi factory. It wraps the adapter the remaining qualifiers would select
 * so that a JSON null is consumed and replaced by a type default instead of reaching that adapter.
 * Writing passes straight through.
 */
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
 * On a primitive field: a JSON null is skipped instead of failing, so the field keeps its Java
 * default.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface FallbackOnNull {

    JsonAdapter.Factory ADAPTER_FACTORY = new JsonAdapter.Factory() {
        @Nullable
        @Override
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            // nextAnnotations returns null when FallbackOnNull is absent, so unqualified requests
            // fall through; otherwise it returns the other qualifiers, which still choose the
            // delegate.
            final Set<? extends Annotation> rest = Types.nextAnnotations(annotations, FallbackOnNull.class);
            if (rest == null) return null;
            final JsonAdapter<Object> delegate = moshi.adapter(type, rest);
            // Boxed zero or false for boolean, int, long, double and float, matching the Java
            // defaults; every other type, including object types, falls back to null. Example:
            // {"count": null} on an int field reads as 0.
            final Object fallback = type == boolean.class ? Boolean.FALSE
                    : type == int.class ? Integer.valueOf(0)
                    : type == long.class ? Long.valueOf(0L)
                    : type == double.class ? Double.valueOf(0d)
                    : type == float.class ? Float.valueOf(0f)
                    : null;
            return new JsonAdapter<Object>() {
                @Nullable
                @Override
                public Object fromJson(JsonReader reader) throws IOException {
                    // Peeking first leaves non-null tokens for the delegate; nextNull() consumes
                    // the null so the reader stays in step with the document.
                    if (reader.peek() == JsonReader.Token.NULL) {
                        reader.nextNull();
                        return fallback;
                    }
                    return delegate.fromJson(reader);
                }

                @Override
                public void toJson(JsonWriter writer, @Nullable Object value) throws IOException {
                    // Values are written unchanged; a null value goes to the delegate as is.
                    delegate.toJson(writer, value);
                }
            };
        }
    };
}
