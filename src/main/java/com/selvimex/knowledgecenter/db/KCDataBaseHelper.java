/*
 * Wraps KCSQLiteHelper's database. Each method fetches a readable or writable handle into the
 * shared field before its query, so no open call is needed first and the field simply holds the
 * last handle used. Keywords live in searchhistory, kept to one row each because saveKeyWord
 * checks isExist before inserting. Entity attribute lists are stored as Gson JSON text, replaced
 * whole per entity name and decoded when read.
 */
package com.selvimex.knowledgecenter.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import java.util.List;

/**
 * Knowledge center search history (each keyword once, with its favourite flag) and the result
 * and facet attributes cached per searched entity, so a later search can skip asking for them.
 */
public class KCDataBaseHelper {
    private SQLiteDatabase database;
    private final KCSQLiteHelper dbHelper;

    public KCDataBaseHelper(Context context) {
        dbHelper = new KCSQLiteHelper(context);
    }

    /**
     * Returns one of two kinds of number: the count of rows updated when the keyword already
     * exists, otherwise the new row id, or -1 if the insert fails.
     */
    public long saveKeyWord(String keyword, int favourite) {
        database = dbHelper.getWritableDatabase();
        // Checking first keeps one row per keyword. For example, saving "pump" with 0 and then
        // with 1 leaves a single row with favourite 1.
        if (isExist(keyword)) {
            return setFavourite(keyword, favourite);
        }
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("favourite", favourite);
        return database.insert("searchhistory", null, values);
    }

    public boolean isExist(String keyword) {
        database = dbHelper.getReadableDatabase();
        // String.valueOf turns a null keyword into the text "null", which is then matched like any
        // other keyword.
        Cursor cursor = database.rawQuery("select _id from searchhistory where keyword=?", new String[]{String.valueOf(keyword)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public int isFavourite(String keyword) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select favourite from searchhistory where keyword=?", new String[]{String.valueOf(keyword)});
        // A keyword that was never saved reads as 0.
        int favourite = 0;
        if (cursor.moveToFirst()) {
            favourite = cursor.getInt(0);
        }
        cursor.close();
        return favourite;
    }

    public long setFavourite(String keyword, int favourite) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favourite", favourite);
        // Returns the number of rows changed, or 0 when the keyword has no row.
        return database.update("searchhistory", values, "keyword=?", new String[]{String.valueOf(keyword)});
    }

    /**
     * Every keyword searched (keyword, _id, favourite), favourites first, then alphabetically.
     */
    public Cursor getEntireHistory() {
        database = dbHelper.getReadableDatabase();
        // DESC on favourite puts 1 before 0. NOCASE applies only to favourite, so keywords are
        // ordered case-sensitively. The caller owns the returned cursor and must close it.
        return database.query("searchhistory", new String[]{"keyword", "_id", "favourite"}, null, null, null, null,
                "favourite COLLATE NOCASE DESC, keyword ASC");
    }

    public int deleteEntireHistory() {
        database = dbHelper.getWritableDatabase();
        // A null where clause deletes every row and returns how many were removed.
        return database.delete("searchhistory", null, null);
    }

    public long saveEntityDefAttributes(String entityName, ResultAttribute[] entityDefAttributes) {
        database = dbHelper.getWritableDatabase();
        // Deleting before inserting leaves one row per entity name. For example, saving twice for
        // the same entity keeps only the second array.
        database.delete("entitydefattributes", "entity_name=?", new String[]{String.valueOf(entityName)});
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        values.put("attributes", new Gson().toJson(entityDefAttributes));
        return database.insert("entitydefattributes", null, values);
    }

    public boolean isEntityDefAttributesSaved(String entityName) {
        return hasRow("entitydefattributes", entityName);
    }

    public ResultAttribute[] getResultDefAttributes(String entityName) {
        String json = readColumn("select attributes from entitydefattributes where entity_name=?", entityName);
        // Null when nothing is saved for the entity.
        return json == null ? null : new Gson().fromJson(json, ResultAttribute[].class);
    }

    public long saveFacetAttrs(String entityName, List<String> facetAttributes) {
        database = dbHelper.getWritableDatabase();
        database.delete("facetattributes", "entity_name=?", new String[]{String.valueOf(entityName)});
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        values.put("facet_attributes", new Gson().toJson(facetAttributes));
        return database.insert("facetattributes", null, values);
    }

    public boolean isFacetAttrSaved(String entityName) {
        return hasRow("facetattributes", entityName);
    }

    public List<String> getFacetAttributes(String entityName) {
        String json = readColumn("select facet_attributes from facetattributes where entity_name=?", entityName);
        // The TypeToken keeps the element type, so Gson builds a List of String rather than raw
        // objects.
        return json == null ? null : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() { }.getType());
    }

    private boolean hasRow(String table, String entityName) {
        database = dbHelper.getReadableDatabase();
        // The table name is joined into the SQL; only the two fixed names passed by this class
        // reach here.
        Cursor cursor = database.rawQuery("select _id from " + table + " where entity_name=?", new String[]{String.valueOf(entityName)});
        boolean saved = cursor.getCount() > 0;
        cursor.close();
        return saved;
    }

    private String readColumn(String query, String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(entityName)});
        String value = null;
        // Only the first matching row is read; any others are ignored.
        if (cursor.moveToFirst()) {
            value = cursor.getString(0);
        }
        cursor.close();
        return value;
    }
}
