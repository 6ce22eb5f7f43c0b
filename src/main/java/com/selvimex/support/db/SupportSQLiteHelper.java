package com.selvimex.support.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens a support search database (by default "support.db", or the name given, e.g.
 * "knowledgeobject.db") with the tables SupportDataBaseHelper reads and writes: the search
 * keyword history and the entity-def attributes of the search results.
 */
public class SupportSQLiteHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "support.db";
    private static final int DATABASE_VERSION = 1;

    public SupportSQLiteHelper(Context context) {
        this(context, DATABASE_NAME);
    }

    public SupportSQLiteHelper(Context context, String databaseName) {
        super(context, databaseName, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table searchhistory (_id integer primary key autoincrement, keyword text, favourite integer)");
        db.execSQL("create table entitydefattributes (_id integer primary key autoincrement, entity_name text, attributes blob)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists searchhistory");
        db.execSQL("drop table if exists entitydefattributes");
        onCreate(db);
    }
}
