package com.lanmezo.universal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import okhttp3.OkHttpClient;

/**
 * @hide
 * Hook letting the host app adjust the SDK's HTTP client before the SDK's own interceptors are
 * added (e.g. certificate pinning, proxies).
 */
public final class Plugins {

    public interface OkHttpClientPlugin {
        @NonNull
        OkHttpClient.Builder apply(@NonNull OkHttpClient.Builder builder);
    }

    @Nullable
    private static volatile OkHttpClientPlugin okHttpClientPlugin;

    private Plugins() {}

    /** Takes effect for clients built after this call (see Apis.invalidate()). */
    public static void setOkHttpClientPlugin(@Nullable OkHttpClientPlugin plugin) {
        okHttpClientPlugin = plugin;
    }

    @NonNull
    static OkHttpClient.Builder okHttpClient(@NonNull OkHttpClient.Builder builder) {
        final OkHttpClientPlugin plugin = okHttpClientPlugin;
        return plugin != null ? plugin.apply(builder) : builder;
    }
}
