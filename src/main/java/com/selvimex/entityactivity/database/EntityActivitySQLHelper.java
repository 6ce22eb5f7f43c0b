/*
 * SQLiteOpenHelper creates the file on first open and runs onCreate to build the single table, or
 * onUpgrade when DATABASE_VERSION exceeds the version stored in the file. Every column except _id
 * is text, so all values are stored as strings. The column constants are public so that
 * EntityActivityDBHelper and the cursor adapter use the same names as the DDL.
 */
package com.selvimex.entityactivity.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of an entity's activity list ("entityactivity.db", table entityactivitylist):
 * one row per activity with its type, sub type, description, creator, created date/time and
 * latest comments. The search screens delete the file when they pause.
 */
public class EntityActivitySQLHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "entityactivity.db";
    /**
     * Raising this number makes the next open run onUpgrade, which drops the table and all its
     * rows.
     */
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_ENTITY_ACTIVITY_LIST = "entityactivitylist";
    /**
     * CursorAdapter requires a column named exactly _id, and this key provides it.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_TYPE = "entity_activity_type";
    public static final String COLUMN_TYPE_ID = "entity_activity_type_id";
    public static final String COLUMN_TYPE_DESCRIPTION = "entity_activity_type_description";
    public static final String COLUMN_SUB_TYPE = "entity_activity_sub_type";
    public static final String COLUMN_CREATED_BY = "entity_activity_created_by";
    public static final String COLUMN_CREATED_DATE = "entity_activity_created_date";
    public static final String COLUMN_CREATED_TIME = "entity_activity_created_time";
    public static final String COLUMN_CREATED_DATE_TIME = "entity_activity_created_date_time";
    public static final String COLUMN_LATEST_COMMENTS = "entity_activity_latest_comments";

    /**
     * Built from the constants above, so renaming a column constant changes the DDL and every
     * query that uses it together.
     */
    private static final String CREATE_ENTITY_ACTIVITY_LIST = "create table " + TABLE_ENTITY_ACTIVITY_LIST + " ("
            + COLUMN_ID + " integer primary key autoincrement, "
            + COLUMN_TYPE + " text, "
            + COLUMN_TYPE_ID + " text, "
            + COLUMN_TYPE_DESCRIPTION + " text, "
            + COLUMN_SUB_TYPE + " text, "
            + COLUMN_CREATED_BY + " text, "
            + COLUMN_CREATED_DATE + " text, "
            + COLUMN_CREATED_TIME + " text, "
            + COLUMN_CREATED_DATE_TIME + " text, "
            + COLUMN_LATEST_COMMENTS + " text);";

    public EntityActivitySQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_ENTITY_ACTIVITY_LIST);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: stored activities are dropped, and onCreate rebuilds the table
        // empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTITY_ACTIVITY_LIST);
        onCreate(db);
    }
}
