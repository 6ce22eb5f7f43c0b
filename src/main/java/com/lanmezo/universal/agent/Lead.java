/*
 * Prospect record sent as a JSON:API resource of type "prospects" whose id is null. Instances are
 * made only through Builder: build copies the five collected values into an Attributes object, and
 * every accessor except id reads back from it.
 */
package com.lanmezo.universal.agent;

import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

public class Lead {

    /**
     * Region
     */
    public enum Region {
        /**
         * The Json names set the wire values. AMERICAS is written as "amer", not as its constant
         * name.
         */
        @Json(name = "apac")
        APAC,
        @Json(name = "emea")
        EMEA,
        @Json(name = "amer")
        AMERICAS,
    }

    @Json(name = "type")
    final String type = "prospects";

    @Json(name = "id")
    final String id = null;

    @Json(name = "attributes")
    @NonNull
    final Attributes attributes;

    /**
     * A company name.
     */
    public String companyName() {
        return attributes.companyName;
    }

    /**
     * A company region.
     */
    public Region companyRegion() {
        return attributes.companyRegion;
    }

    /**
     * An Email address.
     */
    public String emailAddress() {
        return attributes.emailAddress;
    }

    /**
     * A first name.
     */
    public String firstName() {
        return attributes.firstName;
    }

    /**
     * lead identifier.
     */
    public String id() {
        return id;
    }

    /**
     * A last name.
     */
    public String lastName() {
        return attributes.lastName;
    }

    /**
     * The builder's values are copied, so changing the Builder after build leaves this Lead
     * unchanged.
     */
    private Lead(Builder builder) {
        attributes = new Attributes(builder);
    }

    /**
     * Builder
     */
    public static class Builder {
        private String companyName;
        private Region companyRegion;
        private String emailAddress;
        private String firstName;
        private String lastName;

        /**
         * Each call returns a new Lead. Any setter that was not called leaves its field null.
         */
        public Lead build() {
            return new Lead(this);
        }

        public Builder companyName(String companyName) {
            this.companyName = companyName;
            return this;
        }

        public Builder companyRegion(Region companyRegion) {
            this.companyRegion = companyRegion;
            return this;
        }

        public Builder emailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }
    }

    /**
     * Holds the lead's fields under the hyphenated JSON keys the service expects.
     */
    static class Attributes {
        @Json(name = "first-name")
        final String firstName;

        @Json(name = "last-name")
        final String lastName;

        @Json(name = "email-address")
        final String emailAddress;

        @Json(name = "company-name")
        final String companyName;

        @Json(name = "company-region")
        final Region companyRegion;

        Attributes(Builder builder) {
            firstName = builder.firstName;
            lastName = builder.lastName;
            emailAddress = builder.emailAddress;
            companyName = builder.companyName;
            companyRegion = builder.companyRegion;
        }
    }

}
