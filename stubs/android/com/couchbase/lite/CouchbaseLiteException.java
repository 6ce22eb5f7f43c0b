// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): a failed store operation, with an HTTP-like status (404, 409).
package com.couchbase.lite;

public class CouchbaseLiteException extends Exception {
    private final int status;

    public CouchbaseLiteException(String message, int status) {
        super(message + " (" + status + ")");
        this.status = status;
    }

    public int getCBLStatus() {
        return status;
    }
}
