/*
 * Adds an X-Request-Id header holding a random UUID to each outgoing OkHttp request that lacks
 * one, and passes requests that already carry one through unchanged.
 */
package com.lanmezo.universal.api;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * @hide
 * Gives each request a unique X-Request-Id header, unless the caller set one.
 */
final class RequestIdInterceptor implements Interceptor {

    static final String HEADER = "X-Request-Id";

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Any existing value counts as set, even an empty string, because header() returns null
        // only when the header is absent.
        if (chain.request().header(HEADER) != null) return chain.proceed(chain.request());
        // Each call gets a new random version-4 UUID in its standard hyphenated text form.
        return chain.proceed(chain.request().newBuilder()
                .header(HEADER, UUID.randomUUID().toString())
                .build());
    }
}
