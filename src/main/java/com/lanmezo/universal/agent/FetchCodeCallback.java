package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Retrieval of a NGL code resource using a known code resource identifier.
 */
public interface FetchCodeCallback {

    /**
     * Called when a failure occurred during a NGL code resource is retrieved.
     *
     * @param error {@link FetchCodeCallback.Error} containing failure description
     */
    void onFetchCodeError(@NonNull FetchCodeCallback.Error error);

    /**
     * Called when a NGL code resource has been retrieved.
     *
     * @param success {@link FetchCodeCallback.Success} containing retrieved code resource.
     */
    void onFetchCodeSuccess(@NonNull FetchCodeCallback.Success success);

    /**
     * Contains a result, in case the API called to fetch a code resource failed.
     */
    class Error extends ApiCallback<JsonApi.Wrapper<Pincode>> {

        /**
         * This variant has no response holder.
         */
        protected Error() {}

        /**
         * Wraps the API response of the failed fetch.
         */
        protected Error(@NonNull Holder<JsonApi.Wrapper<Pincode>> holder) {
            super(holder);
        }
    }

    /**
     * Contains fetched code resource, in case the API called to fetch a code resource succeed.
     */
    class Success extends ApiCallback<JsonApi.Wrapper<Pincode>> {
        /**
         * The fetched code resource.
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
