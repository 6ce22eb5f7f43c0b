package com.selvimex.globalsearch.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the global search database: the keywords searched (per smart block, with a favourite
 * flag) and the result attributes of each searched entity.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "globalsearch.db";
    private static final int DATABASE_VERSION = 1;

    public MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table searchhistory (_id integer primary key autoincrement, keyword text, smartblock text, favourite integer)");
        db.execSQL("create table entitydefattributes (_id integer primary key autoincrement, entity_name text, attributes blob, facet_attributes text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists searchhistory");
        db.execSQL("drop table if exists entitydefattributes");
        onCreate(db);
    }
}
