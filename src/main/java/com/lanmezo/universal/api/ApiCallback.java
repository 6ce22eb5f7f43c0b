/*
 * Carries the outcome of a Retrofit request into callback objects: a subclass is built either
 * empty or around a Holder, and reads its call, response and throwable through accessors that
 * return null when there is no Holder. The Holder factories fix which of response or throwable is
 * set.
 */
package com.lanmezo.universal.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @hide
 */
public abstract class ApiCallback<T> {

    /**
     * Null only when the no-argument constructor was used, and then every accessor returns null.
     */
    @Nullable
    private final Holder<T> holder;

    @Nullable
    public Call<T> call() {
        return holder != null ? holder.call : null;
    }

    @Nullable
    public Response<T> response() {
        return holder != null ? holder.response : null;
    }

    @Nullable
    public Throwable throwable() {
        return holder != null ? holder.throwable : null;
    }

    protected ApiCallback() {
        this.holder = null;
    }

    protected ApiCallback(@NonNull Holder<T> holder) {
        this.holder = holder;
    }

    /**
     * Immutable snapshot of one request outcome; its constructor is private, so instances come
     * only from the hold factories.
     */
    public static class Holder<T> {
        @Nullable
        private final Call<T> call;

        @Nullable
        private final Response<T> response;

        @Nullable
        private final Throwable throwable;

        private Holder(@Nullable Call<T> call, @Nullable Response<T> response, @Nullable Throwable throwable) {
            this.call = call;
            this.response = response;
            this.throwable = throwable;
        }

        /**
         * Success form: the response is set and the throwable stays null, while the next overload
         * is the reverse.
         */
        public static <T> Holder<T> hold(
                @NonNull Call<T> call,
                @NonNull Response<T> response) {
            return new Holder<>(call, response, null);
        }

        public static <T> Holder<T> hold(
                @NonNull Call<T> call,
                @NonNull Throwable throwable) {
            return new Holder<>(call, null, throwable);
        }

        public static <T> Holder<T> hold(
                @Nullable Call<T> call,
                @Nullable Response<T> response,
                @Nullable Throwable throwable) {
            return new Holder<>(call, response, throwable);
        }

        /**
         * Copies another callback's outcome; if that callback has no Holder, all three fields of
         * the copy are null.
         */
        public static <T> Holder<T> hold(@NonNull ApiCallback<T> callback) {
            return new Holder<>(callback.call(), callback.response(), callback.throwable());
        }
    }
}
