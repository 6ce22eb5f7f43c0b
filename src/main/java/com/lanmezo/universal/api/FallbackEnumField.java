/*
 * JSON qualifier plus a Moshi factory. It gives only the annotated field, method or parameter an
 * enum adapter whose unknown values map to the named constant. Other uses of the same enum keep
 * their normal adapter. The factory must be registered with Moshi for the qualifier to resolve.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * On an enum field: an unknown JSON value reads as the constant named by {@link #value()}
 * ("" reads as null) instead of failing the whole document.
 */
@JsonQualifier
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
public @interface FallbackEnumField {

    String value();

    JsonAdapter.Factory ADAPTER_FACTORY = new JsonAdapter.Factory() {
        @Nullable
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            // Only plain enum classes qualify; a List of enums does not.
            if (!(type instanceof Class) || !((Class<?>) type).isEnum()) return null;
            FallbackEnumField annotation = null;
            // The factory checks all qualifiers and keeps the last FallbackEnumField found; other
            // qualifiers on the same element do not stop the match.
            for (Annotation a : annotations) {
                if (a instanceof FallbackEnumField) annotation = (FallbackEnumField) a;
            }
            if (annotation == null) return null;
            final Class<? extends Enum> enumType = (Class<? extends Enum>) type;
            // For example, value "OTHER" makes unknown strings read as OTHER, and "" makes them
            // read as null; a name matching no constant throws when the adapter is created.
            final Enum fallback = annotation.value().isEmpty() ? null : Enum.valueOf(enumType, annotation.value());
            return new FallbackEnumFieldJsonAdapter(enumType, fallback).nullSafe();
        }
    };
}
