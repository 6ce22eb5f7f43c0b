/*
 * Creates the schematics SQLite database with three tables: searchhistory keeps search keywords
 * with a favourite flag, es_recents keeps viewed schematics with access URL, file name, update
 * time, user, brand and searched text, and entitydefattributes keeps attributes per entity name as
 * a blob. An upgrade drops all three tables and recreates them, so any stored rows are lost.
 */
package com.selvimex.schematics.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the schematics database (by default "schematics.db", or the name given) with the tables
 * SchematicsDataBaseHelper reads and writes: search history, recents and entity facet attributes.
 */
public class SchematicsSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "schematics.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases, which wipes
     * every table.
     */
    private static final int DATABASE_VERSION = 1;

    public SchematicsSQLiteHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public SchematicsSQLiteHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table searchhistory (_id integer primary key autoincrement, keyword text, favourite integer)");
        db.execSQL("create table es_recents (_id integer primary key autoincrement, access_url text, file_name text, updatedTime text, userid text, brandName text, searched_text text)");
        db.execSQL("create table entitydefattributes (_id integer primary key autoincrement, entity_name text, attributes blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists searchhistory");
        db.execSQL("drop table if exists es_recents");
        db.execSQL("drop table if exists entitydefattributes");
        onCreate(db);
    }
}
