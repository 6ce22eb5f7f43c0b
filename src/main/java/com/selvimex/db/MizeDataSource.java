package com.selvimex.db;

import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the app's local data sources: the open database subclasses work on; open() opens it
 * (through the subclass's helper), close() releases it.
 */
public abstract class MizeDataSource {
    protected SQLiteDatabase database;

    public abstract void open();

    public abstract void close();

    /** True while the database is open (opened and not yet closed). */
    public boolean dbIsOpen() {
        return database != null && database.isOpen();
    }
}
