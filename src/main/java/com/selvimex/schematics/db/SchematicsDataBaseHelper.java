/*
 * Stores search keywords, each user's recently opened items and JSON-serialized attribute
 * definitions in local SQLite tables, fetching the database from the helper on every call. Keyword
 * methods work on searchhistory, and the position-based ones find a row by its index in the cursor
 * from getEntireHistory, so a caller's position must follow that favourite-then-keyword order.
 * Recents in es_recents are keyed by access URL plus the USER_NAME preference, which is read at
 * call time. Attribute lists go into entitydefattributes as Gson JSON bytes, with facet lists
 * filed under the entity name plus "_FACET_ATTRS". The cursor and database fields keep the last
 * ones opened, and destroy closes them.
 */
package com.selvimex.schematics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SchematicsDataBaseHelper {
    private SQLiteDatabase database;
    private SchematicsSQLiteHelper dbHelper;
    /**
     * Holds the last cursor opened by getEntireHistory or getRecentsCursor, including one handed
     * to a caller, so destroy closes that caller's cursor too.
     */
    private Cursor cursor;
    private Context context;

    public SchematicsDataBaseHelper(Context context) {
        this.context = context;
        dbHelper = new SchematicsSQLiteHelper(context);
    }

    public SchematicsDataBaseHelper(Context context, String searchType) {
        this.context = context;
        dbHelper = new SchematicsSQLiteHelper(context, searchType);
    }


    /**
     * Inserts with no duplicate check, so isExist is the way to avoid repeats; the result is the
     * insert's row id, which SQLiteDatabase reports as -1 on failure.
     */
    public long saveKeyWord(String keyword, int favourite) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("favourite", favourite);
        return database.insert("searchhistory", null, values);
    }


    /**
     * Works as an upsert keyed on access URL and the current user: isRecentExist picks update or
     * insert. The returned long is an affected-row count for an update but a row id for an insert.
     */
    public long saveRecents(String entityURl, String title, String labelName, String searchText) {
        String userName = CommonUtilities.getInstance().getPreference(context, "USER_NAME");
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("access_url", entityURl);
        // strip the extension from svg file names
        if (title != null && (title.contains(".svg") || title.contains(".SVG"))) {
            // Cuts at the last dot, so "pump.svg" becomes "pump" and "a.b.svg" becomes "a.b"; a
            // mixed-case extension such as ".Svg" is not matched and stays.
            title = title.substring(0, title.lastIndexOf("."));
        }
        values.put("file_name", title);
        // The zero-padded year-to-second format sorts as text in time order, which
        // getRecentsCursor's "order by updatedTime desc" depends on.
        String time = getDateTime();
        values.put("updatedTime", time);
        values.put("userid", userName);
        values.put("brandName", labelName);
        values.put("searched_text", searchText);
        if (isRecentExist(entityURl)) {
            return database.update("es_recents", values, "access_url=" + DatabaseUtils.sqlEscapeString(entityURl) + " and userid=" + DatabaseUtils.sqlEscapeString(userName), null);
        } else {
            return database.insert("es_recents", null, values);
        }
    }

    private String getDateTime() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     * position indexes the sorted history from getEntireHistory; the row's _id is read there and
     * the update targets that id only.
     */
    public long editKeyword(int position, String keyword) {

        database = dbHelper.getWritableDatabase();
        cursor = getEntireHistory();
        cursor.moveToPosition(position);
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        // Only the id is needed, so the cursor is closed before the write.
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        return database.update("searchhistory", values, "_id='"
                + id + "'", null);
    }

    /**
     * Resolves position to an _id the same way editKeyword does, then deletes just that row.
     */
    public int deleteKeyword(int position) {
        database = dbHelper.getWritableDatabase();
        cursor = getEntireHistory();
        cursor.moveToPosition(position);
        String id = cursor.getString(cursor.getColumnIndex("_id"));
        cursor.close();
        return database.delete("searchhistory", "_id='"
                + id + "'", null);

    }

    /**
     * Deletes every row whose keyword text matches, not only one; String.valueOf turns a null
     * keyword into the text "null".
     */
    public int deleteKeyword(String keyword) {
        database = dbHelper.getWritableDatabase();
        return database.delete("searchhistory", "keyword=" + DatabaseUtils.sqlEscapeString(String.valueOf(keyword)), null);

    }

    public int deleteEntireHistory() {
        database = dbHelper.getWritableDatabase();
        return database.delete("searchhistory", null, null);
    }

    /**
     * Scans the sorted history for the first keyword equal to the argument with case-sensitive
     * String.equals, returning 0 if history is empty or nothing matches. Otherwise it updates
     * favourite on every row with that keyword and returns how many rows changed.
     */
    public long setFavourite(String keyword, int favourite) {
        database = dbHelper.getWritableDatabase();
        cursor = getEntireHistory();
        if (cursor == null) {
            return 0;
        }
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            if (cursor.getString(cursor.getColumnIndex("keyword")).equals(keyword)) {
                break;
            }
        }
        if (cursor.isAfterLast()) {
            cursor.close();
            return 0;
        }
        String found = cursor.getString(cursor.getColumnIndex("keyword"));
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("favourite", favourite);
        return database.update("searchhistory", values, "keyword="
                + DatabaseUtils.sqlEscapeString(String.valueOf(found)), null);
    }

    public boolean isExist(String keyword) {
        boolean success = false;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from searchhistory where keyword="
                + DatabaseUtils.sqlEscapeString(String.valueOf(keyword)), null);
        if (cursor.getCount() > 0) {
            success = true;
        }
        cursor.close();
        return success;
    }

    public boolean isRecentExist(String entityUrl) {
        boolean success = false;
        database = dbHelper.getWritableDatabase();
        String userName = CommonUtilities.getInstance().getPreference(context, "USER_NAME");
        Cursor cursor = database.rawQuery("select * from es_recents where " + "userid=" + DatabaseUtils.sqlEscapeString(userName) + " and access_url="
                + DatabaseUtils.sqlEscapeString(String.valueOf(entityUrl)), null);
        if (cursor.getCount() > 0) {
            success = true;
        }
        cursor.close();
        return success;
    }

    /**
     * Returns favourite from the first matching row, so a row for keyword must already exist.
     */
    public int isFavourite(String keyword) {
        int favourite;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from searchhistory where keyword="
                + DatabaseUtils.sqlEscapeString(String.valueOf(keyword)), null);
        cursor.moveToFirst();
        favourite = cursor.getInt(cursor.getColumnIndex("favourite"));
        cursor.close();
        return favourite;
    }


    public void destroy() {
        if (cursor != null)
            cursor.close();
        database.close();
    }

    /**
     * Sorts favourites first, then alphabetically: rows (b,1), (a,0), (c,1) come back as b, c, a.
     * An empty table yields null rather than an empty cursor, and the open cursor is kept in the
     * field as well as returned.
     */
    public Cursor getEntireHistory() {
        database = dbHelper.getReadableDatabase();
        cursor = database.query("searchhistory", null, null, null, null,
                null, "favourite COLLATE NOCASE DESC, keyword ASC");
        if (cursor.getCount() != 0)
            return cursor;
        else
            return null;
    }

    /**
     * Returns at most the current user's ten newest recents, or null when the user has none.
     */
    public Cursor getRecentsCursor() {
        database = dbHelper.getReadableDatabase();

        String sql = "Select _id,brandName,access_url,file_name,searched_text,updatedTime from es_recents"
                + " where " + "userid=" + DatabaseUtils.sqlEscapeString(CommonUtilities.getInstance().getPreference(context, "USER_NAME")) + " order by updatedTime desc " + " limit 10";
        cursor = database.rawQuery(sql, null);
        if (cursor.getCount() != 0)
            return cursor;
        else
            return null;
    }

    /**
     * Stores the list under entityName plus "_FACET_ATTRS", so "Part" with ["a","b"] is saved as
     * row "Part_FACET_ATTRS" holding the bytes of ["a","b"]. Nothing checks for an existing row
     * first; isFacetAttrSaved does that check.
     */
    public long saveFacetAttrs(String entityName, List<String> facetAttributeList) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName + "_FACET_ATTRS");
        final Gson gson = new Gson();
        String attrsJson = gson.toJson(facetAttributeList);
        values.put("attributes", attrsJson.getBytes());
        return database.insert("entitydefattributes", null, values);

    }

    public boolean isFacetAttrSaved(String entityName) {
        boolean success = false;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from entitydefattributes where entity_name="
                + DatabaseUtils.sqlEscapeString(entityName + "_FACET_ATTRS"), null);
        if (cursor.getCount() > 0) {
            success = true;
        }
        cursor.close();
        return success;
    }

    /**
     * Returns an empty list when no row exists and reads only the first row when several share the
     * key.
     */
    public List<String> getFacetAttributes(String entityName) {
        database = dbHelper.getWritableDatabase();
        List<String> facetAttrList = new ArrayList<>();
        Cursor cursor = database.rawQuery("select * from entitydefattributes where entity_name="
                + DatabaseUtils.sqlEscapeString(entityName + "_FACET_ATTRS"), null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            byte[] b = cursor.getBlob(cursor.getColumnIndex("attributes"));
            // Decodes with the platform default charset, the same one getBytes used when the row
            // was saved.
            String s = new String(b);
            Gson gson = new Gson();
            Type listType = new TypeToken<List<String>>() {
            }.getType();

            facetAttrList = gson.fromJson(s, listType);
        }
        if (cursor != null)
            cursor.close();

        return facetAttrList;
    }


    /**
     * Saves under the bare entity name. It shares the table with the facet rows, which stay apart
     * only through their "_FACET_ATTRS" suffix.
     */
    public long saveEntityDefAttributes(String entityName, ResultAttribute[] entityDefAttributes) {
        database = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        final Gson gson = new Gson();
        String attrsJson = gson.toJson(entityDefAttributes);

        values.put("attributes", attrsJson.getBytes());
        return database.insert("entitydefattributes", null, values);
    }

    /**
     * Reads the first row without a count check, so a row for entityName must exist;
     * isEntityDefAttributesSaved confirms that.
     */
    public ResultAttribute[] getResultDefAttributes(String entityName) {
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from entitydefattributes where entity_name="
                + DatabaseUtils.sqlEscapeString(String.valueOf(entityName)), null);
        cursor.moveToFirst();
        byte[] b = cursor.getBlob(cursor.getColumnIndex("attributes"));
        String s = new String(b);
        Gson gson = new Gson();
        Type listType = new TypeToken<ResultAttribute[]>() {
        }.getType();

        ResultAttribute resultDefAttr[] = gson.fromJson(s, listType);
        cursor.close();
        return resultDefAttr;
    }

    public boolean isEntityDefAttributesSaved(String entityName) {
        boolean success = false;
        database = dbHelper.getWritableDatabase();
        Cursor cursor = database.rawQuery("select * from entitydefattributes where entity_name="
                + DatabaseUtils.sqlEscapeString(String.valueOf(entityName)), null);
        if (cursor.getCount() > 0) {
            success = true;
        }
        cursor.close();
        return success;
    }


}
