package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Requests a temporary token, sent to the agent's email or phone
 */
public interface RequestTemporaryTokenCallback {

    /**
     * Called when the call failed, or could not be made.
     */
    void onRequestTemporaryTokenError(@NonNull Error error);

    /**
     * Called when the call succeeded.
     */
    void onRequestTemporaryTokenSuccess(@NonNull Success success);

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
