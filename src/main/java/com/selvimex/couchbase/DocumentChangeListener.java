package com.selvimex.couchbase;

import com.couchbase.lite.Document;

/**
 * Told of each change (new revision) of a document.
 */
public interface DocumentChangeListener {
    void onDocumentChangeListener(Document document, Document.ChangeEvent event);
}
