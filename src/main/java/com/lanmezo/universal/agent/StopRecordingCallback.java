package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

/**
 * Stops an agent recording
 */
public interface StopRecordingCallback {

    /**
     * Called when the call failed, or could not be made.
     */
    void onStopRecordingError(@NonNull Error error);

    /**
     * Called when the call succeeded.
     */
    void onStopRecordingSuccess(@NonNull Success success);

    class Error extends ApiCallback<JsonApi.Wrapper<Recording>> {

        /**
         * The recording the call was made with.
         */
        @NonNull
        final Recording recording;

        @NonNull
        public Recording recording() {
            return recording;
        }

        /**
         * No call was made.
         */
        protected Error(@NonNull Recording recording) {
            this.recording = recording;
        }

        protected Error(@NonNull Holder<JsonApi.Wrapper<Recording>> holder, @NonNull Recording recording) {
            super(holder);
            this.recording = recording;
        }
    }

    class Success extends ApiCallback<JsonApi.Wrapper<Recording>> {

        @NonNull
        final Recording recording;

        @NonNull
        public Recording recording() {
            return recording;
        }

        protected Success(@NonNull Holder<JsonApi.Wrapper<Recording>> holder, @NonNull Recording recording) {
            super(holder);
            this.recording = recording;
        }
    }
}
