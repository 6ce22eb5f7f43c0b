package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;

/**
 * Asks the server to send a test notification to this agent
 */
public interface RequestNotificationTestCallback {

    /**
     * Called when the call failed, or could not be made.
     */
    void onRequestNotificationTestError(@NonNull Error error);

    /**
     * Called when the call succeeded.
     */
    void onRequestNotificationTestSuccess(@NonNull Success success);

    class Error extends ApiCallback<Void> {

        /**
         * No call was made.
         */
        protected Error() {}

        protected Error(@NonNull Holder<Void> holder) {
            super(holder);
        }
    }

    class Success extends ApiCallback<Void> {

        protected Success(@NonNull Holder<Void> holder) {
            super(holder);
        }
    }
}
