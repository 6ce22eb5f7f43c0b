/*
 * Wraps one Moshi instance built once with the Transient and FallbackEnum adapter factories and
 * shared by all calls; each method asks it for a class adapter. fromJson catches any exception,
 * prints its stack trace and returns null, so null covers both a JSON null and a failed parse,
 * while toJson lets failures reach the caller.
 */
package com.lanmezo.universal.model;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.FallbackEnum;
import com.lanmezo.universal.api.Transient;
import com.squareup.moshi.JsonAdapter;

public final class Moshi {
    private static final com.squareup.moshi.Moshi MOSHI = new com.squareup.moshi.Moshi.Builder()
            .add(Transient.ADAPTER_FACTORY)
            .add(FallbackEnum.ADAPTER_FACTORY)
            .build();

    @CheckResult
    public static <T> JsonAdapter<T> adapter(Class<T> clazz) {
        return MOSHI.adapter(clazz);
    }

    @CheckResult
    @Nullable
    public static <T> T fromJson(Class<T> clazz, String json) {
        try {
            return MOSHI
                    .adapter(clazz)
                    .fromJson(json);
        } catch (Exception cause) {
            cause.printStackTrace();
            return null;
        }
    }

    @CheckResult
    public static <T> String toJson(Class<T> clazz, @Nullable T instance) {
        return MOSHI
                .adapter(clazz)
                .toJson(instance);
    }
}
