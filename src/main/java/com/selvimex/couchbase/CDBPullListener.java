package com.selvimex.couchbase;

import com.couchbase.lite.replicator.Replication;

/**
 * A screen listing offline documents, told when a pull replication of the document store changes.
 */
public interface CDBPullListener {
    void onPull(Replication.ChangeEvent event);
}
