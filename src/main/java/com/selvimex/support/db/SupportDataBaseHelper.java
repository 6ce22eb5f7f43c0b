/*
 * Wraps the SQLite database opened through SupportSQLiteHelper, with two tables. The searchhistory
 * table holds keyword and favourite pairs. The entitydefattributes table holds one Gson-encoded
 * ResultAttribute array per entity name. Each method opens the database it needs, writable or
 * readable, through dbHelper before using it.
 */
package com.selvimex.support.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

/**
 * The support searches' local store: the keywords searched (with a favourite flag) and the
 * entity-def attributes of a result type, kept so a result list can be laid out offline.
 */
public class SupportDataBaseHelper {

    /**
     * Reassigned by every method to the database it opens; no method relies on a value left by
     * another.
     */
    private SQLiteDatabase database;
    private final SupportSQLiteHelper dbHelper;

    public SupportDataBaseHelper(Context context) {
        dbHelper = new SupportSQLiteHelper(context);
    }

    /**
     * Lets a caller choose the database name instead of the helper's default.
     */
    public SupportDataBaseHelper(Context context, String databaseName) {
        dbHelper = new SupportSQLiteHelper(context, databaseName);
    }

    /**
     * Inserts without checking for a duplicate, so callers use isExist first if a keyword should
     * appear once. Returns the new row id, or -1 when the insert fails.
     */
    public long saveKeyWord(String keyword, int favourite) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("favourite", favourite);
        return database.insert("searchhistory", null, values);
    }

    /**
     * The keyword is bound as an argument, so quotes in it need no escaping.
     */
    public boolean isExist(String keyword) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select _id from searchhistory where keyword=?", new String[]{keyword});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    /**
     * Returns the number of rows removed, which can exceed one when the keyword was saved more
     * than once.
     */
    public int deleteKeyword(String keyword) {
        database = dbHelper.getWritableDatabase();
        return database.delete("searchhistory", "keyword=?", new String[]{keyword});
    }

    /**
     * Favourites first, then keywords alphabetically; null when nothing was searched yet.
     */
    public Cursor getEntireHistory() {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.query("searchhistory", null, null, null, null, null,
                "favourite DESC, keyword COLLATE NOCASE ASC");
        // An empty table gives null rather than an empty cursor, so callers must check for null. A
        // non-null cursor is left open for the caller to close.
        if (cursor.getCount() != 0)
            return cursor;
        cursor.close();
        return null;
    }

    public long saveEntityDefAttributes(String entityName, ResultAttribute[] entityDefAttributes) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        // Stored as a blob in the platform default charset and decoded with the same one in
        // getResultDefAttributes.
        values.put("attributes", new Gson().toJson(entityDefAttributes).getBytes());
        // One row per entity: a newer list replaces the stored one.
        database.delete("entitydefattributes", "entity_name=?", new String[]{entityName});
        // Returns the new row id, or -1 when the insert fails.
        return database.insert("entitydefattributes", null, values);
    }

    /**
     * The stored attributes of the entity, or null when none are stored.
     */
    public ResultAttribute[] getResultDefAttributes(String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select attributes from entitydefattributes where entity_name=?",
                new String[]{entityName});
        try {
            // With no row for the name the result is null; with several, only the first is read.
            if (!cursor.moveToFirst())
                return null;
            return new Gson().fromJson(new String(cursor.getBlob(0)), ResultAttribute[].class);
        } finally {
            cursor.close();
        }
    }

    /**
     * Checks only that a row exists; it does not read or parse the stored JSON.
     */
    public boolean isEntityDefAttributesSaved(String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select _id from entitydefattributes where entity_name=?",
                new String[]{entityName});
        boolean saved = cursor.getCount() > 0;
        cursor.close();
        return saved;
    }
}
