package com.selvimex.couchbase;

import com.couchbase.lite.Database;

/**
 * Result of creating (or opening) the user's document database.
 */
public interface DatabaseCreateListener {
    void onSuccess(Database database);

    void onFailure(DatabaseErrorModel errorModel);
}
