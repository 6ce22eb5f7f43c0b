package com.selvimex.couchbase;

import com.couchbase.lite.replicator.Replication;

/**
 * Told of each change of a pull (server to device) and push (device to server) replication of the
 * local document store.
 */
public interface CouchDBSyncListener {
    void onPull(Replication.ChangeEvent event);

    void onPush(Replication.ChangeEvent event);
}
