package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Resends a NGL code
 */
public interface ResendCodeCallback {

    /**
     * Called when the call failed, or could not be made.
     */
    void onResendCodeError(@NonNull Error error);

    /**
     * Called when the call succeeded.
     */
    void onResendCodeSuccess(@NonNull Success success);

    class Error extends ApiCallback<JsonApi.Wrapper<Pincode>> {

        /**
         * The code the call was made with.
         */
        @NonNull
        final Code code;

        @NonNull
        public Code code() {
            return code;
        }

        /**
         * No call was made.
         */
        protected Error(@NonNull Code code) {
            this.code = code;
        }

        protected Error(@NonNull Holder<JsonApi.Wrapper<Pincode>> holder, @NonNull Code code) {
            super(holder);
            this.code = code;
        }
    }

    class Success extends ApiCallback<JsonApi.Wrapper<Pincode>> {

        @NonNull
        final Code code;

        @NonNull
        public Code code() {
            return code;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Pincode>> holder, @NonNull Code code) {
            super(holder);
            this.code = code;
        }
    }
}
