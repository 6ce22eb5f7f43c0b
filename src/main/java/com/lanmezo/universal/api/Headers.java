/*
 * Holds header strings and authorization value types for the API. Accept and ContentType give
 * complete "Name: value" lines, while Authorization gives bare header names plus three wrappers
 * whose toString() renders a value in one scheme, e.g. ApiKey.with("k") gives "Apikey k".
 */
package com.lanmezo.universal.api;

import androidx.annotation.CheckResult;

/**
 * @hide
 */
public final class Headers {

    public final static class Accept {
        public final static String JSON_API = "Accept: application/vnd.api+json";
    }

    public final static class Authorization {

        public final static class TokenReference {
            private final String reference;

            TokenReference(String reference) {
                this.reference = reference;
            }

            @CheckResult
            public static TokenReference with(String reference) {
                return new TokenReference(reference);
            }

            @Override
            public String toString() {
                // Renders as Token reference="abc", with the reference inside double quotes.
                return String.format("Token reference=\"%s\"", reference);
            }
        }

        public final static class ApiKey {
            private final String key;

            ApiKey(String key) {
                this.key = key;
            }

            @CheckResult
            public static ApiKey with(String key) {
                return new ApiKey(key);
            }

            @Override
            public String toString() {
                return "Apikey " + key;
            }
        }

        public final static class Bearer {
            private final String token;

            Bearer(String token) {
                this.token = token;
            }

            @CheckResult
            public static Bearer with(String token) {
                return new Bearer(token);
            }

            @Override
            public String toString() {
                // Bearer.with("t") renders "Bearer t".
                return "Bearer " + token;
            }
        }

        /**
         * These three constants are header names only; their values are supplied separately.
         */
        public final static String TOKEN = "X-Authorization-Token";

        public final static String HASH = "X-Authorization-Hash";

        public final static String RAW = "X-Authorization";
    }

    public final static class ContentType {
        public final static String JSON_API = "Content-Type: application/vnd.api+json; charset=UTF-8";
    }
}
