// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): a database of JSON documents, one file per document in its directory, with views and replications.
package com.couchbase.lite;

import com.couchbase.lite.replicator.Replication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each document as a JSON file named by its URL-encoded id plus ".json", read again from
 * disk on every access. Couchbase Lite 1.4 instead keeps documents in its own SQLite or ForestDB
 * store with a revision tree. Only the latest revision exists here, so each save overwrites the
 * file and earlier revisions are gone.
 */
public class Database {
    static final Gson GSON = new Gson();

    public interface ChangeListener {
        void changed(ChangeEvent event);
    }

    public static class ChangeEvent {
        private final Database source;
        private final List<DocumentChange> changes;

        ChangeEvent(Database source, List<DocumentChange> changes) {
            this.source = source;
            this.changes = changes;
        }

        public Database getSource() {
            return source;
        }

        public List<DocumentChange> getChanges() {
            return changes;
        }
    }

    private final String name;
    private final File dir;
    private final Map<String, Document> documents = new HashMap<String, Document>();
    private final Map<String, View> views = new HashMap<String, View>();
    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<ChangeListener>();
    private boolean deleted;

    Database(String name, File dir) {
        this.name = name;
        this.dir = dir;
    }

    public String getName() {
        return name;
    }

    boolean exists() {
        return !deleted && dir.isDirectory();
    }

    /** Documents stored and not deleted. */
    public synchronized int getDocumentCount() {
        return allDocumentIds().size();
    }

    /** The document with this id; a new, still unsaved one when none is stored. */
    public synchronized Document getDocument(String documentId) {
        if (documentId == null || documentId.isEmpty()) {
            return null;
        }
        Document doc = documents.get(documentId);
        if (doc == null) {
            doc = new Document(this, documentId);
            documents.put(documentId, doc);
        }
        return doc;
    }

    /** The stored document with this id, or null. */
    public synchronized Document getExistingDocument(String documentId) {
        Document doc = getDocument(documentId);
        return doc != null && doc.getProperties() != null ? doc : null;
    }

    /** A new document with a generated id; stored once properties are put. */
    public Document createDocument() {
        return getDocument(UUID.randomUUID().toString().replace("-", ""));
    }

    /** Deletes the database with all its documents. */
    public synchronized void delete() throws CouchbaseLiteException {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
        if (!dir.delete() && dir.exists()) {
            throw new CouchbaseLiteException("Cannot delete database " + name, 500);
        }
        documents.clear();
        deleted = true;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public synchronized View getView(String viewName) {
        View view = views.get(viewName);
        if (view == null) {
            view = new View(this, viewName);
            views.put(viewName, view);
        }
        return view;
    }

    public Replication createPullReplication(URL remote) {
        return new Replication(this, remote, true);
    }

    public Replication createPushReplication(URL remote) {
        return new Replication(this, remote, false);
    }

    // ---- storage, used by Document, View and Replication ----

    synchronized List<String> allDocumentIds() {
        return documentIds(false);
    }

    synchronized List<String> allDocumentIdsWithDeleted() {
        return documentIds(true);
    }

    private List<String> documentIds(boolean withDeleted) {
        List<String> ids = new ArrayList<String>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".json")) {
                    Map<String, Object> props = readFile(f);
                    if (props != null && (withDeleted || !Boolean.TRUE.equals(props.get("_deleted")))) {
                        ids.add(decode(f.getName().substring(0, f.getName().length() - 5)));
                    }
                }
            }
        }
        java.util.Collections.sort(ids);
        return ids;
    }

    /** Stored properties with _id and _rev (also of a deleted document, _deleted true); null when never stored. */
    synchronized Map<String, Object> read(String documentId) {
        return readFile(file(documentId));
    }

    synchronized void write(String documentId, Map<String, Object> properties, boolean fromRemote) throws CouchbaseLiteException {
        try {
            dir.mkdirs();
            Files.write(file(documentId).toPath(), GSON.toJson(properties).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new CouchbaseLiteException("Cannot write document " + documentId + ": " + e, 500);
        }
        DocumentChange change = new DocumentChange(documentId, (String) properties.get("_rev"), false, fromRemote);
        List<DocumentChange> changes = new ArrayList<DocumentChange>();
        changes.add(change);
        ChangeEvent event = new ChangeEvent(this, changes);
        for (ChangeListener l : listeners) {
            l.changed(event);
        }
        Document doc = documents.get(documentId);
        if (doc != null) {
            doc.fireChange(change);
        }
    }

    private File file(String documentId) {
        return new File(dir, encode(documentId) + ".json");
    }

    private static Map<String, Object> readFile(File f) {
        if (!f.isFile()) {
            return null;
        }
        try {
            return GSON.fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<TreeMap<String, Object>>() {}.getType());
        } catch (IOException e) {
            return null;
        }
    }

    private static String encode(String id) {
        try {
            return URLEncoder.encode(id, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String name) {
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
