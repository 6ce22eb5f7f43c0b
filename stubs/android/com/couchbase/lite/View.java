// Stand-in for Couchbase Lite 1.4 (its Android build needs its own native SQLite): a view of a database, its rows made by the map function over the stored documents.
package com.couchbase.lite;

public class View {
    private final Database database;
    private final String name;
    private Mapper mapper;
    private String version;

    View(Database database, String name) {
        this.database = database;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Sets the map function; true when it (its version) changed. */
    public boolean setMap(Mapper mapper, String version) {
        boolean changed = this.mapper == null || version == null || !version.equals(this.version);
        this.mapper = mapper;
        this.version = version;
        return changed;
    }

    Mapper getMap() {
        return mapper;
    }

    Database getDatabase() {
        return database;
    }

    /** Rows the view has now (its map function run over the stored documents); 0 without one. */
    public int getTotalRows() {
        if (mapper == null) {
            return 0;
        }
        try {
            return createQuery().run().getCount();
        } catch (CouchbaseLiteException e) {
            return 0;
        }
    }

    public Query createQuery() {
        return new Query(this);
    }
}
