package com.selvimex.couchbase;

import com.couchbase.lite.Database;

/**
 * Told of each change of a document database.
 */
public interface DataBaseChangeListener {
    void onDataBaseChanged(Database database, Database.ChangeEvent event);
}
