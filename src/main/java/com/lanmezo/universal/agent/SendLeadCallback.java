package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Sends a lead (prospect)
 */
public interface SendLeadCallback {

    /**
     * Called when the call failed, or could not be made.
     */
    void onSendLeadError(@NonNull Error error);

    /**
     * Called when the call succeeded.
     */
    void onSendLeadSuccess(@NonNull Success success);

    class Error extends ApiCallback<JsonApi.Wrapper<Lead>> {

        /**
         * The lead the call was made with.
         */
        @NonNull
        final Lead lead;

        @NonNull
        public Lead lead() {
            return lead;
        }

        protected Error(@NonNull Holder<JsonApi.Wrapper<Lead>> holder, @NonNull Lead lead) {
            super(holder);
            this.lead = lead;
        }
    }

    class Success extends ApiCallback<JsonApi.Wrapper<Lead>> {

        @NonNull
        final Lead lead;

        @NonNull
        public Lead lead() {
            return lead;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Lead>> holder, @NonNull Lead lead) {
            super(holder);
            this.lead = lead;
        }
    }
}
