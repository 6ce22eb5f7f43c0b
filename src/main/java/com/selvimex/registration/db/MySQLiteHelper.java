/*
 * Creates the on-device database "registration_entities.db" with the two tables MyDataBaseHelper
 * reads and writes. Each table has an autoincrement _id, an entity name and JSON text columns.
 */
package com.selvimex.registration.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of the searched entities' attributes (MyDataBaseHelper).
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "registration_entities.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on a device that already has the
     * database.
     */
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table entitydefattributes (_id integer primary key autoincrement, entity_name text, result_attributes text, criteria_attributes text)");
        db.execSQL("create table facetattributes (_id integer primary key autoincrement, entity_name text, facet_attributes text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops every cached attribute and rebuilds the same tables empty through
        // onCreate.
        db.execSQL("drop table if exists entitydefattributes");
        db.execSQL("drop table if exists facetattributes");
        onCreate(db);
    }
}
