// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): opens the local document databases, kept as JSON files under <files dir>/couchbase-lite/<db name>/.
package com.couchbase.lite;

import com.couchbase.lite.android.AndroidContext;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Manager {
    public static final ManagerOptions DEFAULT_OPTIONS = new ManagerOptions();
    /** One Database object per directory, shared by every Manager, so listeners see all writes. */
    private static final Map<String, Database> OPEN = new HashMap<String, Database>();

    private final File dir;

    public Manager(AndroidContext context, ManagerOptions options) {
        this.dir = new File(context.getFilesDir(), "couchbase-lite");
    }

    /** Opens the database, creating it when missing. Names: lower-case letters, digits, _$()+-/ starting with a letter. */
    public Database getDatabase(String name) throws CouchbaseLiteException {
        if (name == null || !name.matches("[a-z][a-z0-9_$()+\\-/]*")) {
            throw new CouchbaseLiteException("Invalid database name: " + name, 400);
        }
        return open(name, true);
    }

    /** Opens the database only when it exists; null otherwise. */
    public Database getExistingDatabase(String name) throws CouchbaseLiteException {
        return open(name, false);
    }

    private Database open(String name, boolean create) {
        synchronized (OPEN) {
            File dbDir = new File(dir, name);
            String key = dbDir.getAbsolutePath();
            Database db = OPEN.get(key);
            if (db != null && db.exists()) {
                return db;
            }
            if (!create && !dbDir.isDirectory()) {
                return null;
            }
            dbDir.mkdirs();
            db = new Database(name, dbDir);
            OPEN.put(key, db);
            return db;
        }
    }
}
