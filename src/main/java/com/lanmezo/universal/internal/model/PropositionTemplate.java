package com.lanmezo.universal.internal.model;

import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

/**
 * Template of the commercial proposition a usecase may show during a call: its title, the label of
 * its accept button, and whether accepting it needs the guest's signature.
 */
public class PropositionTemplate {

    @Json(name = "title")
    @Nullable
    public String title;

    @Json(name = "accept-label")
    @Nullable
    public String acceptLabel;

    @Json(name = "requires-signature")
    public boolean requiresSignature;
}
