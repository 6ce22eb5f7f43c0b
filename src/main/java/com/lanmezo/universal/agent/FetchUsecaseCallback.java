package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Fetches a usecase.
 */
public interface FetchUsecaseCallback {

    /**
     * Called when a failure occurred while retrieving a usecase.
     * @param error {@link FetchUsecaseCallback.Error} containing failure description
     */
    void onFetchUsecaseError(@NonNull Error error);

    /**
     * Called when a usecase has been retrieved.
     *
     * @param success {@link FetchUsecaseCallback.Success} containing retrieved usecase.
     */
    void onFetchUsecaseSuccess(@NonNull Success success);

    /**
     * Contains a result, in case the API called to fetch the usecase failed.
     */
    class Error extends ApiCallback<JsonApi.Wrapper<Usecase>> {

        /**
         * This variant has no response holder.
         */
        protected Error() {}

        /**
         * Wraps the API response of the failed usecase fetch.
         */
        protected Error(@NonNull Holder<JsonApi.Wrapper<Usecase>> holder) {
            super(holder);
        }
    }

    /**
     * Contains the fetched Usecase, in case the API called to fetch the usecase succeed.
     */
    class Success extends ApiCallback<JsonApi.Wrapper<Usecase>> {

        /**
         * The single usecase that was fetched.
         */
        @NonNull
        final Usecase usecase;

        @NonNull
        public Usecase usecase() {
            return usecase;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Usecase>> holder, @NonNull Usecase usecase) {
            super(holder);
            this.usecase = usecase;
        }
    }
}
