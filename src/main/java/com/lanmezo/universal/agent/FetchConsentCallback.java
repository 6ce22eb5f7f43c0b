package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Retrieves agent legal consent for data collection
 */
public interface FetchConsentCallback {

    /**
     * Called when a failure occurred while retrieving agent legal consent for data collection.
     * @param error {@link FetchConsentCallback.Error} containing failure description
     */
    void onFetchConsentError(@NonNull Error error);

    /**
     * Called when an agent legal consent for data collection has been retrieved.
     *
     * @param success {@link FetchConsentCallback.Success} containing fetched consent.
     */
    void onFetchConsentSuccess(@NonNull Success success);

    /**
     * Contains a result, in case the API called to fetch the consent failed.
     */
    class Error extends ApiCallback<JsonApi.Wrapper<Identity>> {

        /**
         * The consent is read from an Identity response, hence the Identity wrapper type. This
         * variant has no response holder.
         */
        protected Error() {}

        protected Error(@NonNull Holder<JsonApi.Wrapper<Identity>> holder) {
            super(holder);
        }
    }

    /**
     * Contains the fetched consent, in case the API called to fetch the consent succeed.
     */
    class Success extends ApiCallback<JsonApi.Wrapper<Identity>> {

        /**
         * Null means the fetch succeeded but no consent came with it. Callers must check for it.
         */
        @Nullable
        final Consent consent;

        @Nullable
        public Consent consent() {
            return consent;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Identity>> holder,
                          @Nullable Consent consent) {
            super(holder);
            this.consent = consent;
        }
    }
}
