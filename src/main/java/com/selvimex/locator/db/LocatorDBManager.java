/*
 * Stores and reads the locator's recent trips in one SQLite table. insertRecentLocaion first
 * deletes any stored row with the same start latitude, start longitude, destination and locator
 * type, then inserts the trip again, so it gets a new, higher _id. getRecentLocations orders by
 * _id descending, which is what puts a repeated trip back at the top.
 */
package com.selvimex.locator.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The locator's recent trips, kept in the app's "locator.db" (table recent_locations). A trip
 * already stored (same start, destination and locator type) is moved to the top instead of
 * repeated.
 */
public class LocatorDBManager extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "locator.db";
    private static final int DATABASE_VERSION = 1;
    static final String TABLE_RECENT_LOCATIONS = "recent_locations";

    public LocatorDBManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RECENT_LOCATIONS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "src_lattitude TEXT, src_longitude TEXT, dest_location TEXT, category_value TEXT, type_of_locator TEXT)");
    }

    /**
     * Runs only when DATABASE_VERSION is raised; all stored trips are dropped with the old table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RECENT_LOCATIONS);
        onCreate(db);
    }

    public long insertRecentLocaion(RecentLocations recentLocation) {
        SQLiteDatabase db = getWritableDatabase();
        // IFNULL on the columns and nonNull on the arguments make a null value and an empty one
        // match each other. category_value is not part of the match, so a repeat with another
        // category replaces the earlier row.
        db.delete(TABLE_RECENT_LOCATIONS, "IFNULL(src_lattitude,'') = ? AND IFNULL(src_longitude,'') = ? AND IFNULL(dest_location,'') = ? AND IFNULL(type_of_locator,'') = ?",
                new String[]{nonNull(recentLocation.getSrcLattitude()), nonNull(recentLocation.getSrcLongitude()),
                        nonNull(recentLocation.getDestLocation()), nonNull(recentLocation.getTypeOfLocator())});
        ContentValues values = new ContentValues();
        values.put("src_lattitude", recentLocation.getSrcLattitude());
        values.put("src_longitude", recentLocation.getSrcLongitude());
        values.put("dest_location", recentLocation.getDestLocation());
        values.put("category_value", recentLocation.getCategoryValue());
        values.put("type_of_locator", recentLocation.getTypeOfLocator());
        // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and that -1 is then
        // stored on the trip as its id.
        long id = db.insert(TABLE_RECENT_LOCATIONS, null, values);
        recentLocation.setId(id);
        return id;
    }

    /**
     * The trips of one locator type, newest first.
     */
    public List<RecentLocations> getRecentLocations(String typeOfLocator) {
        List<RecentLocations> recentLocations = new ArrayList<RecentLocations>();
        // A null type is queried as "". This condition has no IFNULL, so a row whose type was
        // stored as NULL is not returned, because NULL = '' is not true in SQL.
        Cursor cursor = getReadableDatabase().query(TABLE_RECENT_LOCATIONS, null, "type_of_locator = ?",
                new String[]{nonNull(typeOfLocator)}, null, null, "_id DESC");
        try {
            // getColumnIndexOrThrow throws if a column is missing; the finally block still closes
            // the cursor.
            while (cursor.moveToNext()) {
                RecentLocations recent = new RecentLocations();
                recent.setId(cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
                recent.setSrcLattitude(cursor.getString(cursor.getColumnIndexOrThrow("src_lattitude")));
                recent.setSrcLongitude(cursor.getString(cursor.getColumnIndexOrThrow("src_longitude")));
                recent.setDestLocation(cursor.getString(cursor.getColumnIndexOrThrow("dest_location")));
                recent.setCategoryValue(cursor.getString(cursor.getColumnIndexOrThrow("category_value")));
                recent.setTypeOfLocator(cursor.getString(cursor.getColumnIndexOrThrow("type_of_locator")));
                recentLocations.add(recent);
            }
        } finally {
            cursor.close();
        }
        return recentLocations;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
