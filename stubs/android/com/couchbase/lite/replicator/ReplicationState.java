// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): states of a replication.
package com.couchbase.lite.replicator;

public enum ReplicationState {
    INITIAL, RUNNING, IDLE, OFFLINE, STOPPING, STOPPED
}
