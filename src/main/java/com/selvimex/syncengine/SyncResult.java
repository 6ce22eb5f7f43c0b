package com.selvimex.syncengine;

import io.realm.RealmResults;

/**
 * The objects a read of the local object store found, or why it failed.
 */
public class SyncResult {
    private final RealmResults<DataObject> results;
    private final String error;

    SyncResult(RealmResults<DataObject> results, String error) {
        this.results = results;
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public RealmResults<DataObject> getResults() {
        return results;
    }

    public String getError() {
        return error;
    }
}
