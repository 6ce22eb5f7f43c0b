/*
 * Defines the two outcomes of an identity update: a Success holding the response's wrapped
 * Identity body, which may be null, or an Error. Both extend ApiCallback over the same wrapped
 * Identity type.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

public interface UpdateIdentityCallback {

    void onUpdateIdentitySuccess(@NonNull Success success);

    void onUpdateIdentityError(@NonNull Error error);

    class Success extends ApiCallback<JsonApi.Wrapper<Identity>> {

        @Nullable
        private final JsonApi.Wrapper<Identity> body;

        /**
         * The body is stored as given, null included, and body() returns it unchanged.
         */
        protected Success(@NonNull Holder<JsonApi.Wrapper<Identity>> holder, @Nullable JsonApi.Wrapper<Identity> body) {
            super(holder);
            this.body = body;
        }

        /**
         * @return The body of the response.
         */
        @Nullable
        public JsonApi.Wrapper<Identity> body() {
            return body;
        }
    }

    class Error extends ApiCallback<JsonApi.Wrapper<Identity>> {

        /**
         * Builds an Error without passing any holder, unlike the protected constructor below.
         */
        public Error() {
        }

        protected Error(@NonNull Holder<JsonApi.Wrapper<Identity>> holder) {
            super(holder);
        }
    }
}
