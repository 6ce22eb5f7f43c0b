// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): how a replication signs its requests to the remote database.
package com.couchbase.lite.auth;

public interface Authenticator {
    /** The value of the Authorization header, or null. */
    String authorizationHeader();
}
