// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): one change of a document (its new revision id).
package com.couchbase.lite;

public class DocumentChange {
    private final String documentId;
    private final String addedRevisionId;
    private final boolean conflict;
    private final boolean fromRemote;

    DocumentChange(String documentId, String addedRevisionId, boolean conflict, boolean fromRemote) {
        this.documentId = documentId;
        this.addedRevisionId = addedRevisionId;
        this.conflict = conflict;
        this.fromRemote = fromRemote;
    }

    public String getDocumentId() {
        return documentId;
    }

    public String getAddedRevision() {
        return addedRevisionId;
    }

    public boolean isConflict() {
        return conflict;
    }

    public boolean isFromRemote() {
        return fromRemote;
    }
}
