/*
 * Sets the User-Agent of every request to the SDK name and version plus the Android release,
 * manufacturer and model, replacing any value the request already had.
 */
package com.lanmezo.universal.api;

import android.os.Build;

import androidx.annotation.NonNull;

import com.lanmezo.universal.BuildConfig;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * @hide
 * Names the SDK, its version and the device in the User-Agent header.
 */
final class UserAgentInterceptor implements Interceptor {

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Built from static build fields on each request, so the text is the same for every call
        // in a process.
        final String userAgent = "Universal/" + BuildConfig.VERSION_NAME
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL + ")";
        // header() replaces any User-Agent already set on the request instead of adding a second
        // one.
        return chain.proceed(chain.request().newBuilder()
                .header("User-Agent", userAgent)
                .build());
    }
}
