/*
 * Creates the knowledge center's three SQLite tables, all keyed by an autoincrement _id: searched
 * keywords with a favourite flag, and per entity name its stored attributes text and facet
 * attributes text.
 */
package com.selvimex.knowledgecenter.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the knowledge center database: the keywords searched (with a favourite flag), and per
 * searched entity its result attributes and facet attributes.
 */
public class KCSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "knowledgecenter.db";
    private static final int DATABASE_VERSION = 1;

    public KCSQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table searchhistory (_id integer primary key autoincrement, keyword text, favourite integer)");
        db.execSQL("create table entitydefattributes (_id integer primary key autoincrement, entity_name text, attributes text)");
        db.execSQL("create table facetattributes (_id integer primary key autoincrement, entity_name text, facet_attributes text)");
    }

    /**
     * Runs only once DATABASE_VERSION is raised above the version stored on the device; it drops
     * all three tables and recreates them empty, so saved search history and attributes are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists searchhistory");
        db.execSQL("drop table if exists entitydefattributes");
        db.execSQL("drop table if exists facetattributes");
        onCreate(db);
    }
}
