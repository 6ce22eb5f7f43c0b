// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): a stored revision of a document.
package com.couchbase.lite;

import java.util.Map;

public class SavedRevision {
    private final Document document;
    private final String revisionId;
    private final Map<String, Object> properties;

    SavedRevision(Document document, String revisionId, Map<String, Object> properties) {
        this.document = document;
        this.revisionId = revisionId;
        this.properties = properties;
    }

    public Document getDocument() {
        return document;
    }

    public String getId() {
        return revisionId;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    @Override
    public String toString() {
        return "{" + document.getId() + " #" + revisionId + "}";
    }
}
