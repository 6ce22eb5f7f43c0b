/*
 * Each method gets the database from MySQLiteHelper on demand, writable for changes and readable
 * for queries, stores it in the shared field and runs one statement. None of them closes it. Two
 * tables are used: searchhistory (keyword, smartblock, favourite) and entitydefattributes
 * (entity_name, attributes as Gson JSON bytes, facet_attributes). saveKeyWord and
 * saveEntityDefAttributes insert without checking, so keeping one row per pair depends on calling
 * isExist or isEntityDefAttributesSaved first.
 */
package com.selvimex.globalsearch.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

/**
 * Search history and entity result attributes of the global search. A keyword is kept once per
 * smart block it was searched in.
 */
public class MyDataBaseHelper {
    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;

    public MyDataBaseHelper(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public long saveKeyWord(String keyword, String smartBlock, int favourite) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("smartblock", smartBlock);
        values.put("favourite", favourite);
        // The row id is returned, or -1 if the insert failed.
        return database.insert("searchhistory", null, values);
    }

    public boolean isExist(String keyword, String smartBlock) {
        database = dbHelper.getReadableDatabase();
        // String.valueOf turns a null argument into the text "null", so it matches only rows
        // stored with that text, never rows holding SQL NULL.
        Cursor cursor = database.rawQuery("select _id from searchhistory where keyword=? and smartblock=?",
                new String[]{String.valueOf(keyword), String.valueOf(smartBlock)});
        boolean exists = cursor.getCount() > 0;
        cursor.close();
        return exists;
    }

    public int isFavourite(String keyword, String smartBlock) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select favourite from searchhistory where keyword=? and smartblock=?",
                new String[]{String.valueOf(keyword), String.valueOf(smartBlock)});
        int favourite = 0;
        // With no matching row the result is 0, the same as a row that is not a favourite.
        if (cursor.moveToFirst()) {
            favourite = cursor.getInt(0);
        }
        cursor.close();
        return favourite;
    }

    public long setFavourite(String keyword, String smartBlock, int favourite) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("favourite", favourite);
        // update returns how many rows changed, widened to long; the result is 0 when the pair was
        // never saved.
        return database.update("searchhistory", values, "keyword=? and smartblock=?",
                new String[]{String.valueOf(keyword), String.valueOf(smartBlock)});
    }

    /**
     * Every keyword searched, favourites first.
     */
    public Cursor getEntireHistory() {
        database = dbHelper.getReadableDatabase();
        // Favourites come first, and within each group higher _id values (later inserts) come
        // first. The caller owns the returned cursor and must close it.
        return database.query("searchhistory", null, null, null, null, null, "favourite DESC, _id DESC");
    }

    public int deleteEntireHistory() {
        database = dbHelper.getWritableDatabase();
        // A null where clause deletes every row; the number of deleted rows is returned.
        return database.delete("searchhistory", null, null);
    }

    public long saveEntityDefAttributes(String entityName, ResultAttribute[] entityDefAttributes, String facetAttributes) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        // The JSON is stored as bytes in the platform default charset, and getResultDefAttributes
        // reverses this with new String over the blob.
        values.put("attributes", new Gson().toJson(entityDefAttributes).getBytes());
        values.put("facet_attributes", facetAttributes);
        return database.insert("entitydefattributes", null, values);
    }

    public boolean isEntityDefAttributesSaved(String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select _id from entitydefattributes where entity_name=?",
                new String[]{String.valueOf(entityName)});
        boolean saved = cursor.getCount() > 0;
        cursor.close();
        return saved;
    }

    public ResultAttribute[] getResultDefAttributes(String entityName) {
        database = dbHelper.getReadableDatabase();
        Cursor cursor = database.rawQuery("select attributes from entitydefattributes where entity_name=?",
                new String[]{String.valueOf(entityName)});
        ResultAttribute[] resultDefAttr = null;
        if (cursor.moveToFirst()) {
            // Only the first matching row is read. null means the entity has not been saved.
            resultDefAttr = new Gson().fromJson(new String(cursor.getBlob(0)), ResultAttribute[].class);
        }
        cursor.close();
        return resultDefAttr;
    }
}
