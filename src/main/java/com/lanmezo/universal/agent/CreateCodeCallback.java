package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Creates a NGL code
 */
public interface CreateCodeCallback {
    /**
     * Called when a failure occurred while creating NGL code.
     *
     * @param error {@link CreateCodeCallback.Error} containing failure description
     */
    void onCreateCodeError(@NonNull Error error);

    /**
     * Called when a NGL code has been created.
     *
     * @param success {@link CreateCodeCallback.Success} containing created NGL code.
     */
    void onCreateCodeSuccess(@NonNull Success success);

    /**
     * Contains a result, in case the API called to create a NGL code failed.
     */
    class Error extends ApiCallback<JsonApi.Wrapper<Pincode>> {

        /**
         * Holds the request that failed, so the handler can tell which code creation it was.
         */
        @NonNull
        final CreateCode code;

        @NonNull
        public CreateCode code() {
            return code;
        }

        /**
         * This variant has no response holder.
         */
        protected Error(@NonNull CreateCode code) {
            this.code = code;
        }

        /**
         * Wraps the API response for a failure that did get a response.
         */
        protected Error(@NonNull Holder<JsonApi.Wrapper<Pincode>> holder, @NonNull CreateCode code) {
            super(holder);
            this.code = code;
        }
    }

    /**
     * Contains created code, in case the API called to create a code succeed.
     */
    class Success extends ApiCallback<JsonApi.Wrapper<Pincode>> {

        /**
         * The created code, returned to the caller.
         */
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
