/*
 * Finds the Retrofit interface method behind a request through its Invocation tag and applies that
 * method's Timeout annotations to this call's chain only. Other calls keep the client's timeouts.
 * The combined Timeout is applied first. The single-value Connect, Read and Write annotations are
 * applied after it, so they override the matching combined member.
 */
package com.lanmezo.universal.api;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.lang.reflect.Method;

import okhttp3.Interceptor;
import okhttp3.Response;
import retrofit2.Invocation;

/**
 * @hide
 * Applies the {@link Timeout} annotations of the called API method to its HTTP call.
 */
final class TimeoutInterceptor implements Interceptor {

    @Override
    @NonNull
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Retrofit attaches this tag to the requests it builds. Requests made straight through
        // OkHttp have no tag and proceed with the client's timeouts.
        final Invocation invocation = chain.request().tag(Invocation.class);
        if (invocation == null) return chain.proceed(chain.request());
        final Method method = invocation.method();
        // Each withXxxTimeout call returns a new chain rather than changing this one, so c is
        // reassigned at every step.
        Chain c = chain;
        final Timeout timeout = method.getAnnotation(Timeout.class);
        if (timeout != null) {
            // A negative member, the default -1, means unset. Zero is passed on, and OkHttp reads
            // a zero timeout as no timeout.
            if (timeout.connect() >= 0) c = c.withConnectTimeout(timeout.connect(), timeout.unit());
            if (timeout.read() >= 0) c = c.withReadTimeout(timeout.read(), timeout.unit());
            if (timeout.write() >= 0) c = c.withWriteTimeout(timeout.write(), timeout.unit());
        }
        final Timeout.Connect connect = method.getAnnotation(Timeout.Connect.class);
        // Example: @Timeout(read = 10, unit = SECONDS) together with @Timeout.Read(500) gives a
        // 500 ms read timeout, because this later step overrides.
        if (connect != null) c = c.withConnectTimeout(connect.value(), connect.unit());
        final Timeout.Read read = method.getAnnotation(Timeout.Read.class);
        if (read != null) c = c.withReadTimeout(read.value(), read.unit());
        final Timeout.Write write = method.getAnnotation(Timeout.Write.class);
        if (write != null) c = c.withWriteTimeout(write.value(), write.unit());
        // The request itself is unchanged; only the chain carries the new timeouts.
        return c.proceed(chain.request());
    }
}
