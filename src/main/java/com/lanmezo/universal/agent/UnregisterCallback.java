package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;

/**
 * Unregisters the agent
 */
public interface UnregisterCallback {

    /**
     * Called when the call failed, or could not be made.
     */
    void onUnregisterError(@NonNull Error error);

    /**
     * Called when the call succeeded.
     */
    void onUnregisterSuccess(@NonNull Success success);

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
