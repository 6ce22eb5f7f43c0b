package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.lanmezo.universal.api.ApiCallback;

/**
 * Deletion of a NGL code resource
 */
public interface DeleteCodeCallback {

    /**
     * Called when a failure occurred while deleting a NGL code resource.
     *
     * @param error {@link DeleteCodeCallback.Error} containing failure description
     */
    void onDeleteCodeError(@NonNull Error error);

    /**
     * Called when a NGL code resource has been deleted.
     *
     * @param success {@link DeleteCodeCallback.Success} containing the deleted NGL code.
     */
    void onDeleteCodeSuccess(@NonNull Success success);

    /**
     * Contains a result, in case the API called to delete a code resource failed.
     */
    class Error extends ApiCallback<Void> {

        /**
         * The delete response carries no body (Void). The code being deleted is kept so the
         * handler knows which one failed.
         */
        @NonNull
        final Code code;

        @NonNull
        public Code code() {
            return code;
        }

        /**
         * This variant has no response holder.
         */
        protected Error(@NonNull Code code) {
            this.code = code;
        }

        protected Error(@NonNull Holder<Void> holder, @NonNull Code code) {
            super(holder);
            this.code = code;
        }
    }

    /**
     * Contains the deleted code, in case the API called to delete a code resource succeed.
     */
    class Success extends ApiCallback<Void> {
        /**
         * The deleted code itself, since the Void response holds no data about it.
         */
        @NonNull
        final Code code;

        @NonNull
        public Code code() {
            return code;
        }

        protected Success(@NonNull Holder<Void> holder, @NonNull Code code) {
            super(holder);
            this.code = code;
        }
    }
}
