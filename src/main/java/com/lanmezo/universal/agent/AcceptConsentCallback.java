/*
 * Callback contract for accepting consent. Both outcomes extend ApiCallback over the
 * JSON:API-wrapped Identity response, and Success also carries an optional Consent. The
 * constructors are protected, so outcomes are built only within this package or by subclasses.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.ApiCallback;
import com.lanmezo.universal.api.JsonApi;

public interface AcceptConsentCallback {
    class Error extends ApiCallback<JsonApi.Wrapper<Identity>> {
        protected Error() {
        }

        protected Error(@NonNull Holder<JsonApi.Wrapper<Identity>> holder) {
            super(holder);
        }
    }

    class Success extends ApiCallback<JsonApi.Wrapper<Identity>> {
        /**
         * May be null, so callers of consent() must check it before use.
         */
        @Nullable
        final Consent consent;

        protected Success(@NonNull Holder<JsonApi.Wrapper<Identity>> holder, @Nullable Consent consent) {
            super(holder);
            this.consent = consent;
        }

        @Nullable
        public Consent consent() {
            return consent;
        }
    }

    void onAcceptConsentError(@NonNull AcceptConsentCallback.Error error);

    void onAcceptConsentSuccess(@NonNull AcceptConsentCallback.Success success);
}
