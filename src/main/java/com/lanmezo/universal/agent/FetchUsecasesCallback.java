package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

import java.util.List;

/**
 * Retrieves usecases.
 */
public interface FetchUsecasesCallback {

    /**
     * Called when a failure occurred while retrieving usecases.
     *
     * @param error {@link FetchUsecasesCallback.Error} containing failure description
     */
    void onFetchUsecasesError(@NonNull Error error);

    /**
     * Called when agent usecases has been retrieved.
     *
     * @param success {@link FetchUsecasesCallback.Success} containing retrieved usecases.
     */
    void onFetchUsecasesSuccess(@NonNull Success success);

    /**
     * Contains a result, in case the API called to fetch the agent usecases failed.
     */
    class Error extends ApiCallback<JsonApi.Wrapper<Identity>> {

        /**
         * Usecases are read from an Identity response. This variant has no response holder.
         */
        protected Error() {}

        protected Error(@NonNull Holder<JsonApi.Wrapper<Identity>> holder) {
            super(holder);
        }
    }

    /**
     * Contains the fetched Usecases, in case the API called to fetch the agent usecases succeed.
     */
    class Success extends ApiCallback<JsonApi.Wrapper<Identity>> {

        /**
         * Never null by contract, but it may be empty when the identity has no usecases.
         */
        @NonNull
        final List<Usecase> usecases;

        @NonNull
        public List<Usecase> usecases() {
            return usecases;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Identity>> holder,
                          @NonNull List<Usecase> usecases) {
            super(holder);
            this.usecases = usecases;
        }
    }
}
