/*
 * Pincode resource of type "pincodes", used both in requests and in responses. The email, sms and
 * url factories build a new pincode with a null id, linked to a usecase. resend instead points at
 * an existing id and carries only an action. Attributes has two constructors, one for delivery
 * details and one for an action, and each leaves the other group null.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

/**
 * Code
 */
public class Pincode implements JsonApi.Included {

    /**
     * Type
     */
    public static final String TYPE = "pincodes";

    /**
     * Delivery channel, written with the lowercase JSON names.
     */
    enum Media {

        @Json(name = "sms")
        SMS,
        @Json(name = "email")
        EMAIL,
        @Json(name = "url")
        URL
    }

    @Json(name = "type")
    final String type = TYPE;

    @Json(name = "id")
    final String id;

    @Json(name = "attributes")
    final Attributes attributes;

    @Json(name = "relationships")
    Relationships relationships;

    /**
     * Private: code outside this class gets instances only through the static factories.
     */
    private Pincode(String id,
            Attributes attributes, Relationships relationships) {
        this.id = id;
        this.attributes = attributes;
        this.relationships = relationships;
    }

    /**
     * Always leaves mpi and url null. The relationship links to a new Usecase built from just the
     * given usecase's id.
     */
    private static Pincode create(@NonNull Pincode.Media media, @NonNull Usecase usecase, @Nullable String recipient, @Nullable String countryCode, @Nullable String reference) {
        final Pincode.Attributes attributes = new Pincode.Attributes(media, recipient, countryCode, null, reference, null);
        final Pincode.Relationships relationships = new Pincode.Relationships(new Usecase(usecase.id()));
        return new Pincode(null, attributes, relationships);
    }

    static Pincode email(@NonNull Usecase usecase, String reference, String recipient) {
        return create(Pincode.Media.EMAIL, usecase, recipient, null, reference);
    }

    /**
     * A resend carries no relationships and no delivery details, only the id and the action
     * "resend".
     */
    static Pincode resend(String id) {
        return new Pincode(id, new Attributes("resend"), null);
    }

    /**
     * sms is the only factory that sets a country code.
     */
    static Pincode sms(@NonNull Usecase usecase, String reference, String recipient, String countryCode) {
        return create(Pincode.Media.SMS, usecase, recipient, countryCode, reference);
    }

    /**
     * A url pincode has no recipient or country code, only media, reference and usecase.
     */
    static Pincode url(@NonNull Usecase usecase, String reference) {
        return create(Pincode.Media.URL, usecase, null, null, reference);
    }

    /**
     * Pincode identifier.
     *
     * @return Returns the Pincode identifier
     */
    @Override
    @NonNull
    public String id() {
        return id;
    }

    /**
     * Pincode type.
     *
     * @return Returns {@link #TYPE}
     */
    @Override
    @NonNull
    public String type() {
        // Returns the constant rather than the type field.
        return TYPE;
    }

    public static class Attributes {
        @Json(name = "media")
        final Media media;

        @Json(name = "recipient")
        final String recipient;

        @Json(name = "country-code")
        final String countryCode;

        @Json(name = "reference")
        final String reference;

        @Json(name = "guest-url")
        final String url;

        @Json(name = "mpi")
        final String mpi;

        @Json(name = "action")
        final String action;

        /**
         * Ctor
         */
        public Attributes(Pincode.Media media, String recipient, String countryCode, String mpi, String reference, String url) {
            this.media = media;
            this.recipient = recipient;
            this.countryCode = countryCode;
            this.reference = reference;
            this.url = url;
            this.mpi = mpi;
            this.action = null;
        }

        /**
         * Ctor
         */
        public Attributes(String action) {
            this.media = null;
            this.recipient = null;
            this.countryCode = null;
            this.reference = null;
            this.url = null;
            this.mpi = null;
            this.action = action;
        }
    }

    public static class Relationships {

        @Json(name = "usecase")
        public JsonApi.Wrapper<JsonApi.Linkage> usecase;

        @Json(name = "case-report")
        public JsonApi.Wrapper<JsonApi.Linkage> caseReport;

        Relationships(Usecase usecase) {
            // A null usecase leaves the relationship null. caseReport is never set by this
            // constructor.
            this.usecase = (usecase != null) ? JsonApi.wrap(JsonApi.Linkage.of(usecase)) : null;
        }
    }
}
