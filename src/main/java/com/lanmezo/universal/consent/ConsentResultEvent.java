/*
 * Bus event posted by Consent.accept and Consent.refuse, carrying the decided Consent. Its
 * constructor is package-private, so only that package creates it.
 */
package com.lanmezo.universal.consent;

import androidx.annotation.NonNull;

public class ConsentResultEvent {

    ConsentResultEvent(@NonNull Consent consent) {
        this.consent = consent;
    }

    @NonNull
    public Consent consent() {
        return consent;
    }

    @NonNull
    private final Consent consent;
}
