package com.lanmezo.universal.agent;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.R;
import com.lanmezo.universal.api.JsonApi;
import com.squareup.moshi.Json;

import java.util.Date;

/**
 * <p/>
 * Contains data related to the agent or Pancake.
 */
public class Identity {

    /**
     * Always defaults to "identities", including for the objects built by `acceptConsent` and
     * Builder.
     */
    @Json(name = "type")
    String type = "identities";
    @Json(name = "id")
    String id;
    @Json(name = "attributes")
    Attributes attributes;
    /**
     * Null when the identity was built locally or when the response had no relationships.
     */
    @Json(name = "relationships")
    @Nullable
    Relationships relationships;

    /**
     * Builds an identity object useful to accept consent.
     * @param consent the consent to build the identity for.
     * @return the built identity.
     */
    public static Identity acceptConsent(@NonNull Consent consent) {
        // Only `acceptConsent` is set. The id, the relationships and every other attribute stay
        // null.
        Identity identity = new Identity();
        identity.attributes = new Attributes();
        identity.attributes.acceptConsent = consent.id;
        return identity;
    }

    /**
     * Leaves the attributes null. `acceptConsent()` fills them right after.
     */
    private Identity() {
    }

    /**
     * This is the registration payload: the OS version, the FCM token and the app id.
     */
    private Identity(Builder builder) {
        attributes = new Attributes();
        // The API level is sent as text, for example SDK_INT 33 becomes "33".
        attributes.osVersion = String.valueOf(Build.VERSION.SDK_INT);
        attributes.fcmToken = builder.fcmToken;
        attributes.googleAppId = builder.googleAppId;
    }

    public static class Builder {
        private String googleAppId;
        private String fcmToken;

        /**
         * Reads the `google_app_id` string resource once, here. `googleAppId()` can override it
         * afterwards.
         */
        public Builder(@NonNull  Context context) {
            googleAppId = context.getString(R.string.google_app_id);
        }

        /**
         * Each call makes a new identity from the current builder values. No field is checked for
         * null.
         */
        public Identity build() {
            return new Identity(this);
        }

        public Builder fcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        public Builder googleAppId(String googleAppId) {
            this.googleAppId = googleAppId;
            return this;
        }

    }

    /**
     * Relationship objects
     */
    static class Relationships {
        /**
         * The language to display or use by the guest.
         */
        @Json(name = "guest-language")
        @Nullable
        JsonApi.Wrapper<JsonApi.Linkage> guestLanguage;
        @Json(name = "guest-location")
        @Nullable
        JsonApi.Wrapper<JsonApi.Linkage> guestLocation;
        /**
         * The Product identifier of Pancake.
         */
        @Json(name = "guest-product")
        @Nullable
        JsonApi.Wrapper<JsonApi.Linkage> guestProduct;
        /**
         * The legal consent for data collection.
         */
        @Json(name = "consent")
        @Nullable
        JsonApi.Wrapper<JsonApi.Linkage> consent;
        /**
         * The Pincode object for this Pancake.
         */
        @Json(name = "pincode")
        @Nullable
        JsonApi.Wrapper<JsonApi.Linkage> pincode;
        /**
         * Customizations of the use cases.
         */
        @Json(name = "provider-customizations")
        @Nullable
        JsonApi.Wrapper<JsonApi.Linkage[]> providerCustomizations;
        /**
         * The use cases of the agent.
         */
        @Json(name = "usecases")
        @Nullable
        JsonApi.Wrapper<JsonApi.Linkage[]> usecases;
    }

    /**
     * Pancake attributes.
     */
    static class Attributes {
        /**
         * The date the agent connected.
         */
        @Json(name = "connected-at")
        @Nullable
        Date connectedAt;
        /**
         * The agent display name.
         */
        @Json(name = "displayname")
        @Nullable
        String displayName;
        /**
         * The FCM token of the agent.
         */
        @Json(name = "fcm-token")
        @Nullable
        String fcmToken;
        /**
         * Sent and read under the JSON name "reference", not under its own field name.
         */
        @Json(name = "reference")
        @Nullable
        String googleAppId;
        /**
         * The agent login.
         */
        @Json(name = "login")
        @Nullable
        String login;
        /**
         * The date the agent registered.
         */
        @Json(name = "registered-at")
        @Nullable
        Date registeredAt;
        /**
         * The captured agent system information.
         */
        @Json(name = "device")
        @Nullable
        String device;
        /**
         * The operating system version running on the agent system.
         */
        @Json(name = "os-version")
        @Nullable
        String osVersion;
        /**
         * The agent phone number.
         */
        @Json(name = "phone-number")
        @Nullable
        String phoneNumber;
        /**
         * The language requested by the agent.
         */
        @Json(name = "language")
        @Nullable
        String language;
        /**
         * The agent email address.
         */
        @Json(name = "email-address")
        @Nullable
        String email;
        /**
         * Get the recording status of the agent
         */
        @Json(name = "recording")
        @Nullable
        Boolean recording;
        /**
         * The agent type.
         */
        @Json(name = "type")
        @Nullable
        String type;
        /**
         * The agent Test status.
         */
        @Json(name = "test")
        @Nullable
        Boolean isTest;
        /**
         * Get a boolean that indicates if agent must accept legal consent before accepting guest codes.
         */
        @Json(name = "require-consent")
        @Nullable
        Boolean requireConsent;
        /**
         * The identifier of the consent accepted by the agent.
         */
        @Json(name = "accept-consent")
        @Nullable
        String acceptConsent;
    }
}
