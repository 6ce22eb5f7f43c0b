// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): one row of a query: the document it came from, key and value.
package com.couchbase.lite;

public class QueryRow {
    private final Database database;
    private final String documentId;
    private final Object key;
    private final Object value;

    QueryRow(Database database, String documentId, Object key, Object value) {
        this.database = database;
        this.documentId = documentId;
        this.key = key;
        this.value = value;
    }

    public String getDocumentId() {
        return documentId;
    }

    public Document getDocument() {
        return database.getDocument(documentId);
    }

    public Object getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
