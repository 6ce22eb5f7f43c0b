// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): a replication's move from one state to the next.
package com.couchbase.lite.replicator;

public class ReplicationStateTransition {
    private final ReplicationState source;
    private final ReplicationState destination;

    ReplicationStateTransition(ReplicationState source, ReplicationState destination) {
        this.source = source;
        this.destination = destination;
    }

    public ReplicationState getSource() {
        return source;
    }

    public ReplicationState getDestination() {
        return destination;
    }
}
