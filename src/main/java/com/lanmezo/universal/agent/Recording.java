/*
 * Builds recording request bodies of type "recordings". create makes a new recording with a null
 * id and links it to a usecase, a product and a case report. started and completed make status
 * updates that carry only an existing id and a status, with no relationships. isStarted reads the
 * status back.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.lanmezo.universal.model.Session;
import com.squareup.moshi.Json;

import net.midanex.sdk.Rtcc;

/**
 * Recording
 */
public class Recording {

    static class Attributes {

        /**
         * Lifecycle values, written with their lowercase JSON names.
         */
        enum Status {
            @Json(name = "started")
            STARTED,
            @Json(name = "requested")
            REQUESTED,
            @Json(name = "completed")
            COMPLETED
        }

        @Json(name = "reference")
        final String reference;

        @Json(name = "realtime")
        final String realtime;

        @Json(name = "status")
        final Recording.Attributes.Status status;

        /**
         * Any argument may be null. create passes no status, and the status updates pass no
         * reference or realtime.
         */
        Attributes(String reference, String realtime, Recording.Attributes.Status status) {
            this.reference = reference;
            this.realtime = realtime;
            this.status = status;
        }
    }

    static class Relationships {

        /**
         * Ctor
         *
         * @param usecaseId   An usecase identifier
         * @param productId   A product identifier
         * @param caseReportId A case report identifier
         */
        Relationships(@NonNull String usecaseId, @Nullable String productId, @NonNull String caseReportId) {
            // Each link gets a fixed type: "usecases", Product.TYPE and "case-reports".
            usecase = JsonApi.wrap(JsonApi.Linkage.of(usecaseId, "usecases"));
            product = JsonApi.wrap(JsonApi.Linkage.of(productId, Product.TYPE));
            caseReport = JsonApi.wrap(JsonApi.Linkage.of(caseReportId, "case-reports"));
        }

        /**
         * Case report
         */
        @Json(name = "case-report")
        final JsonApi.Wrapper<JsonApi.Linkage> caseReport;

        /**
         * Product
         */
        @Json(name = "product")
        final JsonApi.Wrapper<JsonApi.Linkage> product;

        /**
         * Usecase
         */
        @Json(name = "usecase")
        final JsonApi.Wrapper<JsonApi.Linkage> usecase;
    }

    @Json(name = "type")
    final String type = "recordings";

    @Json(name = "id")
    final String id;

    @Json(name = "attributes")
    @Nullable final Attributes attributes;

    @Json(name = "relationships")
    @Nullable private final Relationships relationships;


    private Recording(String id,@Nullable Attributes attributes, @Nullable Relationships relationships) {
        this.id = id;
        this.attributes = attributes;
        this.relationships = relationships;
    }

    static Recording completed(@NonNull Recording recording) {
        // Builds a new update object and leaves the given recording unchanged. Only its id is
        // reused.
        return new Recording(recording.id(), new Attributes(null, null, Attributes.Status.COMPLETED), null);
    }

    /**
     * Creates a new recording for a session.
     *
     * @param session A session
     * @return Returns a new recording
     */
    static Recording create(@NonNull Session session, @NonNull String caseReportId, @NonNull String usecaseId, @Nullable String productId) {
        // The platform name is read from the Rtcc singleton's stats at the moment create is
        // called.
        final String realtime = Rtcc.instance().stats().realTimePlatformName();
        final String reference = session.reference();
        // A new recording is sent without a status.
        final Attributes attributes = new Attributes(reference, realtime, null);
        final Relationships relationships = new Relationships(usecaseId, productId, caseReportId);
        return new Recording(null, attributes, relationships);
    }

    /**
     * Like completed, but with status STARTED. Reference, realtime and relationships stay null.
     */
    static Recording started(@NonNull Recording recording) {
        return new Recording(recording.id(), new Attributes(null, null, Attributes.Status.STARTED), null);
    }

    public String id() {
        return id;
    }

    public boolean isStarted() {
        // False when attributes are null or the status is anything but STARTED. For example, a
        // recording from create returns false because its status is null.
        return ((attributes != null) ? attributes.status : null) == Attributes.Status.STARTED;
    }
}
