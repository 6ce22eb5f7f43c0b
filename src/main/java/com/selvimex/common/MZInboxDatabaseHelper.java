/*
 * Keeps each entity's result and facet attribute lists as Gson JSON text in two columns of one row
 * keyed by entity name. Every write goes through save and every read through read, so the saved
 * checks are plain non-null reads and the getters turn that JSON back into typed values.
 */
package com.selvimex.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import java.util.List;

/**
 * An inbox's local database: per entity, the result attributes (columns) and facet attributes
 * (filters) of its search definition, kept so the inbox opens without asking the server again.
 */
public class MZInboxDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes onUpgrade drop and recreate the table, losing every held
     * definition.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "inbox_entity_defn";

    public MZInboxDatabaseHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // entity_name is the primary key, so one row holds both lists of an entity; either column
        // stays null until its own save.
        db.execSQL("CREATE TABLE " + TABLE + " (entity_name TEXT PRIMARY KEY, result_attributes TEXT, facet_attributes TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void saveEntityDefAttributes(String entityName, ResultAttribute[] attributes) {
        save(entityName, "result_attributes", new Gson().toJson(attributes));
    }

    public void saveFacetAttrs(String entityName, List<String> facetAttributes) {
        save(entityName, "facet_attributes", new Gson().toJson(facetAttributes));
    }

    public boolean isEntityDefAttributesSaved(String entityName) {
        return read(entityName, "result_attributes") != null;
    }

    /**
     * Also false when the entity's row exists but holds only result attributes, because read
     * returns that null column.
     */
    public boolean isFacetAttrSaved(String entityName) {
        return read(entityName, "facet_attributes") != null;
    }

    public ResultAttribute[] getResultDefAttributes(String entityName) {
        String json = read(entityName, "result_attributes");
        return json == null ? null : new Gson().fromJson(json, ResultAttribute[].class);
    }

    public List<String> getFacetAttributes(String entityName) {
        String json = read(entityName, "facet_attributes");
        // The TypeToken keeps the String element type that a plain List class would lose to
        // erasure.
        return json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
    }

    private void save(String entityName, String column, String json) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(column, json);
        // Update first so saving one column keeps the other; only when no row matched is the
        // entity name added and a row inserted, e.g. saving facets for a new entity leaves
        // result_attributes null.
        if (db.update(TABLE, values, "entity_name = ?", new String[]{entityName}) == 0) {
            values.put("entity_name", entityName);
            db.insert(TABLE, null, values);
        }
    }

    private String read(String entityName, String column) {
        Cursor c = getReadableDatabase().query(TABLE, new String[]{column}, "entity_name = ?", new String[]{entityName}, null, null, null);
        try {
            // No matching row gives null; the cursor is closed on every path.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
