package com.selvimex.syncengine;

/**
 * Told whether a write to the local object store was committed.
 */
public interface DataStorageListener {
    void onDataStorageSuccess();

    void onDataStorageFailure(String error);
}
