package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Resends a temporary token (once)
 */
public interface ResendTemporaryTokenCallback {

    /**
     * Called when the call failed, or could not be made.
     */
    void onResendTemporaryTokenError(@NonNull Error error);

    /**
     * Called when the call succeeded.
     */
    void onResendTemporaryTokenSuccess(@NonNull Success success);

    class Error extends ApiCallback<JsonApi.Wrapper<TemporaryToken>> {

        /**
         * The temporaryToken the call was made with.
         */
        @NonNull
        final TemporaryToken temporaryToken;

        @NonNull
        public TemporaryToken temporaryToken() {
            return temporaryToken;
        }

        /**
         * No call was made.
         */
        protected Error(@NonNull TemporaryToken temporaryToken) {
            this.temporaryToken = temporaryToken;
        }

        protected Error(@NonNull Holder<JsonApi.Wrapper<TemporaryToken>> holder, @NonNull TemporaryToken temporaryToken) {
            super(holder);
            this.temporaryToken = temporaryToken;
        }
    }

    class Success extends ApiCallback<JsonApi.Wrapper<TemporaryToken>> {

        @NonNull
        final TemporaryToken temporaryToken;

        @NonNull
        public TemporaryToken temporaryToken() {
            return temporaryToken;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<TemporaryToken>> holder, @NonNull TemporaryToken temporaryToken) {
            super(holder);
            this.temporaryToken = temporaryToken;
        }
    }
}
