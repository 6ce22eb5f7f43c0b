package com.selvimex.networkmanager;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The one OkHttp client the app's calls share (connection pool, timeouts). The context may be
 * null.
 */
public class CustomOkHttpClient {
    private static OkHttpClient okHttpClient;

    private CustomOkHttpClient() {
    }

    public static synchronized OkHttpClient getOkHttpClient(Context context) {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }
}
