package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Creates a new agent recording
 */
public interface CreateRecordingCallback {

    /**
     * Called when a failure occurred while creating a new agent recording.
     *
     * @param error {@link CreateRecordingCallback.Error} containing failure description
     */
    void onCreateRecordingError(@NonNull Error error);

    /**
     * Called when a new agent recording has been created.
     *
     * @param success {@link CreateRecordingCallback.Success} containing created agent recording.
     */
    void onCreateRecordingSuccess(@NonNull Success success);

    /**
     * Contains a result, in case the API called to create a new agent recording failed.
     */
    class Error extends ApiCallback<JsonApi.Wrapper<Recording>> {

        /**
         * This variant has no response holder.
         */
        protected Error() {}

        /**
         * Wraps the API response of the failed creation.
         */
        protected Error(@NonNull Holder<JsonApi.Wrapper<Recording>> holder) {
            super(holder);
        }
    }

    /**
     * Contains a result, in case the API called to create a new agent recording succeed.
     */
    class Success extends ApiCallback<JsonApi.Wrapper<Recording>> {
        /**
         * The recording created by the API call.
         */
        @NonNull
        final Recording recording;

        @NonNull
        public Recording recording() {
            return recording;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Recording>> holder,
                          @NonNull Recording recording) {
            super(holder);
            this.recording = recording;
        }
    }
}
