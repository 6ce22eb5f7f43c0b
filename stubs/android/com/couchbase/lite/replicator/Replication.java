// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): one-shot replication with a remote database over its HTTP interface: pull reads <remote>/_all_docs?include_docs=true and stores newer revisions, push sends every local revision to <remote>/_bulk_docs.
package com.couchbase.lite.replicator;

import com.couchbase.lite.Database;
import com.couchbase.lite.RemoteDatabase;
import com.couchbase.lite.auth.Authenticator;

import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Replication {

    public enum ReplicationStatus {
        REPLICATION_STOPPED, REPLICATION_OFFLINE, REPLICATION_IDLE, REPLICATION_ACTIVE
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
        private final Replication source;
        private final ReplicationStateTransition transition;
        private final Throwable error;

        ChangeEvent(Replication source, ReplicationStateTransition transition, Throwable error) {
            this.source = source;
            this.transition = transition;
            this.error = error;
        }

        public Replication getSource() {
            return source;
        }

        public ReplicationStateTransition getTransition() {
            return transition;
        }

        public Throwable getError() {
            return error;
        }

        public int getChangeCount() {
            return source.changesCount;
        }

        public int getCompletedChangeCount() {
            return source.completedChangesCount;
        }

        public ReplicationStatus getStatus() {
            return source.status;
        }
    }

    private final Database database;
    private final URL remote;
    private final boolean pull;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private boolean continuous;
    private Authenticator authenticator;
    private ReplicationState state = ReplicationState.INITIAL;
    private volatile ReplicationStatus status = ReplicationStatus.REPLICATION_STOPPED;
    private volatile int changesCount;
    private volatile int completedChangesCount;
    private volatile Throwable lastError;

    public Replication(Database database, URL remote, boolean pull) {
        this.database = database;
        this.remote = remote;
        this.pull = pull;
    }

    public boolean isPull() {
        return pull;
    }

    public URL getRemoteUrl() {
        return remote;
    }

    public Database getLocalDatabase() {
        return database;
    }

    /**
     * The flag is only stored, and start() always makes one pass and stops, while a continuous
     * Couchbase Lite replication keeps running and goes idle between changes.
     */
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public void setAuthenticator(Authenticator authenticator) {
        this.authenticator = authenticator;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public ReplicationStatus getStatus() {
        return status;
    }

    public Throwable getLastError() {
        return lastError;
    }

    public boolean isRunning() {
        return state == ReplicationState.RUNNING;
    }

    /** Runs the replication once on its own thread; listeners hear INITIAL→RUNNING, then RUNNING→STOPPED. */
    public void start() {
        if (state == ReplicationState.RUNNING) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                moveTo(ReplicationState.RUNNING, ReplicationStatus.REPLICATION_ACTIVE, null);
                Throwable error = null;
                try {
                    RemoteDatabase remoteDb = new RemoteDatabase(remote, authenticator == null ? null : authenticator.authorizationHeader());
                    int[] counts = pull ? remoteDb.pullInto(database) : remoteDb.pushFrom(database);
                    changesCount = counts[0];
                    completedChangesCount = counts[1];
                } catch (Exception e) {
                    error = e;
                    lastError = e;
                }
                moveTo(ReplicationState.STOPPED, ReplicationStatus.REPLICATION_STOPPED, error);
            }
        }, (pull ? "pull " : "push ") + database.getName());
        t.setDaemon(true);
        t.start();
    }

    /**
     * This only marks the state STOPPED, whereas Couchbase Lite's stop() halts the replication. A
     * pass already started runs to its end, and its listeners then hear STOPPED→STOPPED rather
     * than RUNNING→STOPPED.
     */
    public void stop() {
        state = ReplicationState.STOPPED;
    }

    private void moveTo(ReplicationState next, ReplicationStatus nextStatus, Throwable error) {
        ReplicationStateTransition transition = new ReplicationStateTransition(state, next);
        state = next;
        status = nextStatus;
        ChangeEvent event = new ChangeEvent(this, transition, error);
        for (ChangeListener l : listeners) {
            l.changed(event);
        }
    }
}
