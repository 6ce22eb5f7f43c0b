package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Sends the device's FCM token to the agent's identity
 */
public interface SyncFcmTokenCallback {

    /**
     * Called when the token could not be read or sent.
     */
    void onSyncFcmTokenError(@NonNull Error error);

    /**
     * Called when the token was sent.
     */
    void onSyncFcmTokenSuccess(@NonNull Success success);

    class Error extends ApiCallback<JsonApi.Wrapper<Identity>> {

        /**
         * No call was made (no agent registered).
         */
        protected Error() {}

        protected Error(@NonNull Holder<JsonApi.Wrapper<Identity>> holder) {
            super(holder);
        }
    }

    class Success extends ApiCallback<JsonApi.Wrapper<Identity>> {

        /**
         * The FCM token that was sent.
         */
        @NonNull
        final String token;

        @NonNull
        public String token() {
            return token;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Identity>> holder, @NonNull String token) {
            super(holder);
            this.token = token;
        }
    }
}
