/*
 * Type-level annotation plus a Moshi factory. The factory gives any enum class carrying it an
 * adapter that uses the named constant for unknown values. Because it serves only unqualified
 * requests, every plain use of that enum gets the fallback.
 */
package com.lanmezo.universal.api;

import androidx.annotation.Nullable;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Type;
import java.util.Set;

/**
 * On an enum type: an unknown JSON value reads as the constant named by {@link #value()}
 * ("" reads as null), wherever the enum is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface FallbackEnum {

    String value();

    JsonAdapter.Factory ADAPTER_FACTORY = new JsonAdapter.Factory() {
        @Nullable
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public JsonAdapter<?> create(Type type, Set<? extends Annotation> annotations, Moshi moshi) {
            // Qualified requests such as FallbackEnumField are left to their own factories, and
            // parameterized types are not enums.
            if (!annotations.isEmpty() || !(type instanceof Class)) return null;
            final Class<?> rawType = (Class<?>) type;
            if (!rawType.isEnum()) return null;
            final FallbackEnum annotation = rawType.getAnnotation(FallbackEnum.class);
            if (annotation == null) return null;
            final Class<? extends Enum> enumType = (Class<? extends Enum>) rawType;
            // Resolved once per adapter: "UNKNOWN" must name a constant, or Enum.valueOf throws
            // while the adapter is created; "" gives a null fallback.
            final Enum fallback = annotation.value().isEmpty() ? null : Enum.valueOf(enumType, annotation.value());
            // nullSafe() reads JSON null as null and writes null without calling the inner
            // adapter.
            return new FallbackEnumFieldJsonAdapter(enumType, fallback).nullSafe();
        }
    };
}
