/*
 * A Moshi adapter factory for the Transient qualifier. A value qualified with it gets an adapter
 * that skips its JSON on read and writes null on write. An unqualified class type is scanned, with
 * its superclasses, for fields marked Transient. When it has some, its usual adapter is wrapped so
 * that their JSON keys are removed from each object before the class adapter decodes it.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;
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
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Map;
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
            // Without the qualifier, the type may still be a class holding marked fields. A null
            // from keepingTransientFields lets Moshi try the next factory.
            if (Types.nextAnnotations(annotations, Transient.class) == null) return keepingTransientFields(type, annotations, moshi);
            return new JsonAdapter<Object>() {
                @Nullable
                @Override
                public Object fromJson(JsonReader reader) throws IOException {
                    // skipValue consumes the whole value, nested objects and arrays included, so
                    // the reader stays positioned on the next key.
                    reader.skipValue();
                    return null;
                }

                @Override
                public void toJson(JsonWriter writer, @Nullable Object value) throws IOException {
                    // A JSON null takes the place of whatever the field holds.
                    writer.nullValue();
                }
            };
        }

        /**
         * The class adapter stores whatever a field's adapter returns, so for a class with fields
         * marked here their JSON keys are dropped before it reads the object.
         */
        @Nullable
        private JsonAdapter<?> keepingTransientFields(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            // Only unqualified types are wrapped. A qualified type belongs to its own qualifier's
            // adapter.
            if (!annotations.isEmpty()) return null;
            final Set<String> names = new HashSet<>();
            // Walks up the hierarchy so inherited fields count too. The loop stops at Object, or
            // at null, which getSuperclass returns for interfaces and primitives.
            for (Class<?> c = Types.getRawType(type); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!field.isAnnotationPresent(Transient.class)) continue;
                    final Json json = field.getAnnotation(Json.class);
                    // The key is the @Json name when one is set, else the Java field name. For
                    // example, @Json(name = "x") on a field called pos adds "x".
                    names.add(json != null && !Json.UNSET_NAME.equals(json.name()) ? json.name() : field.getName());
                }
            }
            // A class with no marked fields is not wrapped and gets its usual adapter.
            if (names.isEmpty()) return null;
            // nextAdapter skips this factory, so the delegate is the adapter Moshi would otherwise
            // choose, and there is no recursion back into this wrapper.
            final JsonAdapter<Object> delegate = moshi.nextAdapter(this, type, annotations);
            return new JsonAdapter<Object>() {
                @Nullable
                @Override
                public Object fromJson(JsonReader reader) throws IOException {
                    // Anything that is not an object, such as a JSON null, goes straight to the
                    // delegate.
                    if (reader.peek() != JsonReader.Token.BEGIN_OBJECT) return delegate.fromJson(reader);
                    // Reading the object into a Map first is what lets its keys be removed before
                    // decoding.
                    final Map<?, ?> object = (Map<?, ?>) reader.readJsonValue();
                    // With the keys gone, the delegate never reaches the skipping adapter for
                    // those fields.
                    object.keySet().removeAll(names);
                    // fromJsonValue decodes the trimmed map with the same delegate.
                    return delegate.fromJsonValue(object);
                }

                @Override
                public void toJson(JsonWriter writer, @Nullable Object value) throws IOException {
                    // Writing needs no change, since the delegate already writes marked fields
                    // through the qualified adapter above.
                    delegate.toJson(writer, value);
                }
            };
        }
    };
}
