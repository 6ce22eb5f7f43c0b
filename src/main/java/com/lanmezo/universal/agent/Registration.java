package com.lanmezo.universal.agent;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.squareup.moshi.Json;

/**
 * Tokens
 */
public class Registration {

    /**
     * Value
     */
    public String value() {
        // Returns the id, not an attribute. A Registration made by the Builder has a null id, so
        // this returns null.
        return id;
    }

    static class Attributes {

        /**
         * Device model name
         */
        @Json(name = "device")
        final String model = String.valueOf(Build.MODEL);

        /**
         * OS version, given as the <i>Api Level</i>.
         */
        @Json(name = "os-version")
        final String os = String.valueOf(android.os.Build.VERSION.SDK_INT);

        @Json(name = "temporary-token")
        final String temporaryToken;

        @Json(name = "fcm-token")
        final String fcmToken;

        /**
         * The Google application identifier is sent under the "reference" key.
         */
        @Json(name = "reference")
        final String googleAppId;

        Attributes(String temporaryToken, String FCMToken, String googleAppId) {
            this.temporaryToken = temporaryToken;
            this.fcmToken = FCMToken;
            this.googleAppId = googleAppId;
        }
    }

    @Json(name = "type")
    final String type = "authorization-tokens";

    @Json(name = "id")
    String id;

    @Json(name = "attributes")
    final Registration.Attributes attributes;

    private Registration(String id, Attributes attributes) {
        this.id = id;
        this.attributes = attributes;
    }

    private Registration(Registration.Builder builder) {
        // The id stays null for a new registration.
        id = null;
        attributes = new Attributes(builder.temporaryToken, builder.fcmToken, builder.googleAppId);
    }

    /**
     * Builder
     */
    public static class Builder {

        /**
         * Builder
         *
         * @param context A Context
         */
        public Builder(@NonNull Context context) {
            // Default values: the app id comes from resources, and the FCM token is read once,
            // when the builder is created. The setters can replace either, including with null.
            // temporaryToken stays null unless set.
            googleAppId = context.getString(R.string.google_app_id);
            fcmToken = Universal.fcm().token();
        }

        private String temporaryToken;
        private String fcmToken;
        private String googleAppId;

        public Registration build() {
            return new Registration(this);
        }

        /**
         * AN FCM Token.
         *
         * @param fcmToken An FCM token
         * @return This Builder
         */
        public Registration.Builder fcmToken(String fcmToken) {
            this.fcmToken = fcmToken;
            return this;
        }

        /**
         * A Google application identifier. The default value is {@code R.string.google_app_id}
         *
         * @param googleAppId A Google application identifier or <code>null</code>
         * @return This Builder
         */
        public Registration.Builder googleAppId(String googleAppId) {
            this.googleAppId = googleAppId;
            return this;
        }

        /**
         * A Temporary token.
         *
         * @param temporaryToken A temporary token or <code>null</code>
         * @return This Builder
         */
        public Registration.Builder temporaryToken(String temporaryToken) {
            this.temporaryToken = temporaryToken;
            return this;
        }
    }
}
