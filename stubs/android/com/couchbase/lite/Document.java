// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): one JSON document of a database; each save makes a new revision ("N-xxxx"), a save that does not name the current revision is refused (409).
package com.couchbase.lite;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;

public class Document {

    public interface DocumentUpdater {
        /** Changes the new revision; false leaves the document as it is. */
        boolean update(UnsavedRevision newRevision);
    }

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
        private final Document source;
        private final DocumentChange change;

        ChangeEvent(Document source, DocumentChange change) {
            this.source = source;
            this.change = change;
        }

        public Document getSource() {
            return source;
        }

        public DocumentChange getChange() {
            return change;
        }
    }

    private final Database database;
    private final String documentId;
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();

    Document(Database database, String documentId) {
        this.database = database;
        this.documentId = documentId;
    }

    public String getId() {
        return documentId;
    }

    public Database getDatabase() {
        return database;
    }

    /** All properties, _id and _rev included; null when not stored or deleted. */
    public Map<String, Object> getProperties() {
        Map<String, Object> props = database.read(documentId);
        if (props == null || Boolean.TRUE.equals(props.get("_deleted"))) {
            return null;
        }
        return props;
    }

    /** The properties without the ones starting with "_". */
    public Map<String, Object> getUserProperties() {
        Map<String, Object> props = getProperties();
        if (props == null) {
            return null;
        }
        Map<String, Object> user = new TreeMap<String, Object>();
        for (Map.Entry<String, Object> e : props.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                user.put(e.getKey(), e.getValue());
            }
        }
        return user;
    }

    public Object getProperty(String key) {
        Map<String, Object> props = getProperties();
        return props == null ? null : props.get(key);
    }

    public String getCurrentRevisionId() {
        Map<String, Object> props = database.read(documentId);
        return props == null ? null : (String) props.get("_rev");
    }

    public boolean isDeleted() {
        Map<String, Object> props = database.read(documentId);
        return props != null && Boolean.TRUE.equals(props.get("_deleted"));
    }

    /**
     * Saves the properties as a new revision. When the document is stored, properties must carry
     * its current _rev, else the save is refused (409 conflict).
     */
    public SavedRevision putProperties(Map<String, Object> properties) throws CouchbaseLiteException {
        synchronized (database) {
            String current = currentLiveRevision();
            Object given = properties.get("_rev");
            if (current != null && !current.equals(given)) {
                throw new CouchbaseLiteException("Document update conflict for " + documentId, 409);
            }
            if (current == null && given != null && !given.equals(getCurrentRevisionId())) {
                throw new CouchbaseLiteException("Document update conflict for " + documentId, 409);
            }
            return save(properties, false);
        }
    }

    /** Runs the updater on a copy of the current revision and saves it, unless it answers false. */
    public SavedRevision update(DocumentUpdater updater) throws CouchbaseLiteException {
        synchronized (database) {
            UnsavedRevision rev = createRevision();
            if (!updater.update(rev)) {
                return null;
            }
            return rev.save();
        }
    }

    /** A new revision holding the current properties, to change and save. */
    public UnsavedRevision createRevision() {
        Map<String, Object> props = getProperties();
        return new UnsavedRevision(this, props == null ? new HashMap<String, Object>() : props);
    }

    /** Marks the document deleted (a deletion revision); false when it was not stored. */
    public boolean delete() throws CouchbaseLiteException {
        synchronized (database) {
            String current = currentLiveRevision();
            if (current == null) {
                throw new CouchbaseLiteException("Document " + documentId + " not found", 404);
            }
            Map<String, Object> tomb = new HashMap<String, Object>();
            tomb.put("_deleted", true);
            save(tomb, false);
            return true;
        }
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    void fireChange(DocumentChange change) {
        ChangeEvent event = new ChangeEvent(this, change);
        for (ChangeListener l : listeners) {
            l.changed(event);
        }
    }

    private String currentLiveRevision() {
        Map<String, Object> props = database.read(documentId);
        if (props == null || Boolean.TRUE.equals(props.get("_deleted"))) {
            return null;
        }
        return (String) props.get("_rev");
    }

    SavedRevision save(Map<String, Object> properties, boolean fromRemote) throws CouchbaseLiteException {
        String previous = getCurrentRevisionId();
        int generation = 1;
        if (previous != null && previous.indexOf('-') > 0) {
            generation = Integer.parseInt(previous.substring(0, previous.indexOf('-'))) + 1;
        }
        Map<String, Object> stored = new TreeMap<String, Object>(properties);
        stored.put("_id", documentId);
        stored.put("_rev", generation + "-" + UUID.randomUUID().toString().replace("-", "").substring(0, 16));
        database.write(documentId, stored, fromRemote);
        return new SavedRevision(this, (String) stored.get("_rev"), stored);
    }

    /** Stores a revision as it came from a remote database (pull replication), keeping its _rev. */
    void saveRemote(Map<String, Object> remoteProperties) throws CouchbaseLiteException {
        synchronized (database) {
            database.write(documentId, new TreeMap<String, Object>(remoteProperties), true);
        }
    }
}
