package com.selvimex.couchbase;

/**
 * Why a database could not be created: the document server's error and reason (its JSON answer
 * {"error": ..., "reason": ...}), or a local one.
 */
public class DatabaseErrorModel {
    private String error;
    private String reason;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
