/*
 * Bus event that wraps a Consent needing an answer. The consent is non-null and fixed at
 * construction.
 */
package com.lanmezo.universal.consent;

import androidx.annotation.NonNull;

public class ConsentRequestEvent {

    public ConsentRequestEvent(@NonNull Consent consent) {
        this.consent = consent;
    }

    @NonNull
    public Consent consent() { return consent; }

    @NonNull
    private final Consent consent;
}
