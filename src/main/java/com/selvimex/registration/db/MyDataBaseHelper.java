/*
 * Caches, per entity name, the result and criteria attributes and the facet attribute list in two
 * SQLite tables opened through MySQLiteHelper. Each list is stored as a Gson JSON string. Every
 * save deletes the entity's earlier row before inserting, so a save leaves one row for that name.
 * The getters decode that row back into an array or list, or return null when there is no row or
 * no stored text.
 */
package com.selvimex.registration.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The result (and criteria) attributes and facet attributes of each searched entity (inbox,
 * smart blocks, knowledge), kept on the device so that they are fetched once.
 */
public class MyDataBaseHelper {
    /**
     * Reassigned on every call, to a writable database for saves and a readable one for reads; no
     * method relies on a database opened by an earlier call.
     */
    private SQLiteDatabase database;
    private final MySQLiteHelper dbHelper;

    public MyDataBaseHelper(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    /**
     * Saves the attributes of an entity, replacing those saved before for it.
     */
    public long saveEntityDefAttributes(String entityName, ResultAttribute[] resultAttributes, ResultAttribute[] criteriaAttributes) {
        // Delete-then-insert replaces the entity's row; without the delete every save would add
        // another row and the getters would read whichever row the query returns first.
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        values.put("result_attributes", new Gson().toJson(resultAttributes));
        // Criteria attributes are optional: null is stored as an SQL NULL rather than the JSON
        // text "null".
        values.put("criteria_attributes", criteriaAttributes == null ? null : new Gson().toJson(criteriaAttributes));
        database.delete("entitydefattributes", "entity_name=?", new String[]{String.valueOf(entityName)});
        // Returns the new row id, or -1 if the insert fails.
        return database.insert("entitydefattributes", null, values);
    }

    public boolean isEntityDefAttributesSaved(String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select _id from entitydefattributes where entity_name=?",
                new String[]{String.valueOf(entityName)});
        // True when any row exists for the name, whatever its columns hold.
        boolean saved = cursor.getCount() > 0;
        cursor.close();
        return saved;
    }

    public ResultAttribute[] getResultDefAttributes(String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select result_attributes from entitydefattributes where entity_name=?",
                new String[]{String.valueOf(entityName)});
        ResultAttribute[] attributes = null;
        // No row or a NULL column gives null; isEntityDefAttributesSaved tells whether a row
        // exists at all.
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            attributes = new Gson().fromJson(cursor.getString(0), ResultAttribute[].class);
        }
        cursor.close();
        return attributes;
    }

    /**
     * Saves the facet attributes of an entity, replacing those saved before for it.
     */
    public long saveFacetAttrs(String entityName, List<String> facetAttrs) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        values.put("facet_attributes", new Gson().toJson(facetAttrs));
        // Same replace-by-delete as the entity attributes, so one facet row remains per entity.
        database.delete("facetattributes", "entity_name=?", new String[]{String.valueOf(entityName)});
        return database.insert("facetattributes", null, values);
    }

    public List<String> getFacetAttrs(String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select facet_attributes from facetattributes where entity_name=?",
                new String[]{String.valueOf(entityName)});
        List<String> facetAttrs = null;
        if (cursor.moveToFirst() && cursor.getString(0) != null) {
            // Wrapped in a new ArrayList so the caller gets a list it can grow; the list from
            // Arrays.asList alone is fixed-size.
            facetAttrs = new ArrayList<>(Arrays.asList(new Gson().fromJson(cursor.getString(0), String[].class)));
        }
        cursor.close();
        return facetAttrs;
    }
}
