// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): makes replication authenticators.
package com.couchbase.lite.auth;

import com.couchbase.lite.support.Base64;

import java.nio.charset.StandardCharsets;

public class AuthenticatorFactory {
    private AuthenticatorFactory() {
    }

    /** HTTP basic authentication with this user and password. */
    public static Authenticator createBasicAuthenticator(final String username, final String password) {
        return new Authenticator() {
            @Override
            public String authorizationHeader() {
                return "Basic " + Base64.encodeBytes((username + ":" + password).getBytes(StandardCharsets.UTF_8));
            }
        };
    }
}
