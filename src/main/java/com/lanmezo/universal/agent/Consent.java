package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.util.Date;

/**
 * <p/>
 * Contains data related to legal consent.
 */
public class Consent implements JsonApi.Included {
    /**
     * This is the JSON:API resource type for consents. The constructor and `type()` both use it.
     */
    public static final String TYPE = "agent-consents";
    /**
     * Consent type.
     */
    @Json(name = "type")
    final String type;
    /**
     * Consent identifier.
     */
    @Json(name = "id")
    final String id;
    /**
     * Every accessor except `id()` and `type()` reads through this object. If it is null, those
     * accessors throw.
     */
    @Json(name = "attributes")
    final Attributes attributes;

    /**
     * <p/>
     * Contains attributes about legal consent.
     */
    static class Attributes {
        /**
         * The text on the button that accepts the use of data before using the service.
         */
        @Json(name = "accept-label")
        String acceptLabel;
        /**
         * The domain copyright to mention and notify rights owner.
         */
        @Json(name = "copyright")
        String copyright;

        /**
         * The date time when the data is created.
         */
        @Json(name = "created-at")
        Date createdAt;
        /**
         * The text on the button that declines the use of data before using the service.
         */
        @Json(name = "decline-label")
        String declineLabel;
        /**
         * The consent description for inform users about the use of data collected by application or service.
         */
        @Json(name = "description")
        String description;
        /**
         * Exposed as `linkUrl()`.
         */
        @Json(name = "eula-link")
        String eulaLink;
        /**
         * Exposed as `version()`.
         */
        @Json(name = "eula-version")
        String eulaVersion;
        /**
         * The specified language for the consent rendering.
         */
        @Json(name = "language")
        String language;
        /**
         * The label of external link related to copyright.
         */
        @Json(name = "link-label")
        String linkLabel;
        @Json(name = "title")
        String title;
        @Json(name = "updated-at")
        Date updatedAt;
    }

    /**
     * The type is always set to TYPE, whatever the caller wants. No null check is made on `id` or
     * `attributes`.
     */
    public Consent(String id, Attributes attributes) {
        this.type = TYPE;
        this.id = id;
        this.attributes = attributes;
    }

    /**
     * The domain copyright to notify users of data usage rights owner.
     * @return the domain copyright to notify users
     */
    @Nullable
    public String copyright() {
        return attributes.copyright;
    }

    /**
     * The consent description content.
     * @return the consent description content.
     */
    @Nullable
    public String description() {
        return attributes.description;
    }

    /**
     * The NonNull annotation is a promise only; the constructor does not check `id`.
     */
    @Override
    @NonNull
    public String id() {
        return id;
    }

    /**
     * Get the language specified for the rendering i.e.. "en-US" for American English
     * @return the consent language.
     */
    @Nullable
    public String language() {
        return attributes.language;
    }

    /**
     * The link label that notify users about their data rights.
     * @return the link label that notify users about their data rights.
     */
    @Nullable
    public String linkLabel() {
        return attributes.linkLabel;
    }

    /**
     * The link URL where you can read the full consent content.
     * @return the link url where you can read the full consent content.
     */
    @Nullable
    public String linkUrl() {
        return attributes.eulaLink;
    }

    /**
     * The text on the button that declines the use of data before using the service.
     * @return the text on the button that declines the use of data.
     */
    @Nullable
    public String negativeButton() {
        return attributes.declineLabel;
    }

    /**
     * The text on the button that accepts the use of data before using the service.
     * @return the text on the button that accepts the use of data.
     */
    @Nullable
    public String positiveButton() {
        return attributes.acceptLabel;
    }

    /**
     * A title to display for the consent.
     * @return the consent title.
     */
    @Nullable
    public String title() {
        return attributes.title;
    }

    /**
     * A string with the consent version.
     * @return the consent version.
     */
    @Nullable
    public String version() {
        return attributes.eulaVersion;
    }

    /**
     * Returns the constant rather than the field, so the result does not depend on what was parsed
     * into `type`.
     */
    @Override
    @NonNull
    public String type() {
        return TYPE;
    }
}
