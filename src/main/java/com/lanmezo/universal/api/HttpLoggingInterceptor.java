package com.lanmezo.universal.api;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * @hide
 * Logs the SDK's HTTP traffic at a level that can be changed at run time (settings' http logs).
 */
public final class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private final okhttp3.logging.HttpLoggingInterceptor delegate = new okhttp3.logging.HttpLoggingInterceptor();
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor setLevel(@NonNull Level level) {
        this.level = level;
        delegate.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.valueOf(level.name()));
        return this;
    }

    @NonNull
    public Level getLevel() {
        return level;
    }

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        return delegate.intercept(chain);
    }
}
