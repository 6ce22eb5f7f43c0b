package com.lanmezo.universal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.Arrays;

/**
 * JSON:API documents: a top-level "data" member (one resource, an array or a linkage), the
 * resources it refers to in "included", and linkages ({"id", "type"}) between them.
 */
public final class JsonApi {

    private JsonApi() {}

    @NonNull
    public static <T> Wrapper<T> wrap(@Nullable T data) {
        return new Wrapper<>(data);
    }

    /**
     * A resource that may appear in a document's "included" member, picked by its "type".
     */
    public interface Included {

        /** Stands for an included resource whose type this SDK does not know. */
        Included UNKNOWN = new Unknown();

        String id();

        String type();
    }

    /** @hide */
    private static final class Unknown implements Included {
        @Override
        public String id() {
            return null;
        }

        @Override
        public String type() {
            return null;
        }

        @Override
        public String toString() {
            return "Included.UNKNOWN";
        }
    }

    /**
     * A top-level document.
     */
    public static class Wrapper<T> {
        @Json(name = "data")
        public T data;
        @Json(name = "included")
        @Nullable
        Included[] included;

        public Wrapper() {}

        Wrapper(@Nullable T data) {
            this.data = data;
        }

        @Nullable
        public static <T> T unwrap(@Nullable Wrapper<T> wrapper) {
            return wrapper != null ? wrapper.data : null;
        }

        @Nullable
        public T unwrap() {
            return data;
        }

        @Nullable
        public Included[] included() {
            return included;
        }

        @Override
        @NonNull
        public String toString() {
            final Object d = data instanceof Object[] ? Arrays.toString((Object[]) data) : data;
            return "{data:" + d + (included != null ? ", included:" + Arrays.toString(included) : "") + "}";
        }
    }

    /**
     * A resource identifier object: what a relationship points to.
     */
    public static final class Linkage {
        @Json(name = "id")
        String id;
        @Json(name = "type")
        String type;

        public Linkage() {}

        private Linkage(String id, String type) {
            this.id = id;
            this.type = type;
        }

        @NonNull
        public static Linkage of(@NonNull Included included) {
            return new Linkage(included.id(), included.type());
        }

        @NonNull
        public static Linkage of(String id, String type) {
            return new Linkage(id, type);
        }

        public String id() {
            return id;
        }

        public String type() {
            return type;
        }

        /** Whether this linkage points to a resource of the type. */
        public boolean is(@Nullable String type) {
            return this.type != null && this.type.equals(type);
        }

        /** Whether the included resource is the one this linkage points to (same type and id). */
        public boolean matches(@Nullable Included included) {
            return included != null && id != null && id.equals(included.id())
                    && type != null && type.equals(included.type());
        }

        @Override
        @NonNull
        public String toString() {
            return "{id:" + id + ", type:" + type + "}";
        }
    }
}
