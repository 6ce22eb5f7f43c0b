/*
 * Defines and creates the app's local SQLite database of six tables (catalogs, catalog refresh
 * rows, localized labels and messages, user locales and users) through Android's SQLiteOpenHelper.
 * The public string constants are the table and column names that other code uses in its queries.
 * The framework calls onCreate when the database file does not exist yet, and onUpgrade when the
 * stored version is older than DATABASE_VERSION. The upgrade drops every table and rebuilds it
 * from the same create statements, so every version bump discards all stored rows.
 */
package com.selvimex.androidutils.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class SQLiteHelper extends SQLiteOpenHelper {



    public static final String TABLE_CATALOGS = "catalogs";
    public static final String TABLE_CATALOG_REFRESH = "refreshcatalogs";
    public static final String COLUMN_CATALOG = "catalog";
    public static final String COLUMN_TENANT_ID = "tenant_id";
    public static final String COLUMN_USER = "user";
    public static final String COLUMN_USER_ID = "user_id";

    public static final String COLUMN_LANGUAGE_CODE = "language_code";
    public static final String COLUMN_COUNTRY_CODE = "country_code";
    public static final String COLUMN_LAST_ACCESSED_TIME = "last_accessed_time";

    public static final String COLUMN_CATALOG_ID = "catalog_id";
    public static final String COLUMN_CATALOG_NAME = "catalog_name";
    public static final String COLUMN_DEFAULT_ITEM_CODE = "defaultItemCode";
    public static final String COLUMN_DEFAULT_ITEM_NAME = "defaultItemName";
    public static final String COLUMN_CATALOG_ENTRY_CACHES = "catalog_entry_caches";

    public static final String TABLE_USER_LOCALES="user_locales";
    public static final String COLUMN_LOCALE="locale";

    public static final String TABLE_LOCALE_LABELS ="localizationlabels";
    public static final String TABLE_LOCALE_MESSAGES ="localizationmessages";

    public static final String COLUMN_LABEL_CODE="label_code";
    public static final String COLUMN_DESCRIPTION ="description";
    public static final String COLUMN_LABEL_VALUE="label_value";

    public static final String TABLE_USER= "user";

    /**
     * Holds the same string as COLUMN_CATALOG_ID, so either constant names the same column.
     */
    public static final String CATALOG_ID = "catalog_id";

    /**
     * Three-letter country and language codes offered to callers as public defaults.
     */
    public static final String DEFAULT_COUNTRY_CODE="USA";
    public static final String DEFAULT_LANGUAGE_CODE="eng";

    /**
     * The file name under the app's private databases directory, and the key the framework uses to
     * find the stored schema version.
     */
    private static final String DATABASE_NAME="users.db";
    /**
     * Raising this number makes the framework call onUpgrade on the next open, which wipes every
     * table; a schema change that is not paired with a bump here never reaches an existing
     * install.
     */
    private static final int DATABASE_VERSION=17;


    // Database creation sql statements
    private static final String DATABASE_CREATE_CATALOG="create table "
            + TABLE_CATALOGS + "(" + COLUMN_CATALOG
            + " text not null, " +  COLUMN_CATALOG_ID
            + " text not null primary key"
            + ");";

    /**
     * The labels table has no primary key or unique constraint, so the same tenant, language,
     * country and label code can be stored more than once; description is its only nullable
     * column.
     */
    private static final String DATABASE_CREATE_LOCALE_LABELS ="create table "
            + TABLE_LOCALE_LABELS + "(" + COLUMN_TENANT_ID
            + " text not null, " + COLUMN_LANGUAGE_CODE
            + " text not null, " + COLUMN_COUNTRY_CODE
            + " text not null, " + COLUMN_LABEL_VALUE
            +" text not null, " + COLUMN_LAST_ACCESSED_TIME
            + " text not null, " + COLUMN_LABEL_CODE
            + " text not null, " + COLUMN_DESCRIPTION
            + " text"
            + ");";

    /**
     * Unlike the labels table, label_value may be null here and there is no description column.
     */
    private static final String DATABASE_CREATE_LOCALE_MESSAGES ="create table "
            + TABLE_LOCALE_MESSAGES + "(" + COLUMN_TENANT_ID
            + " text not null, " + COLUMN_LANGUAGE_CODE
            + " text not null, " + COLUMN_COUNTRY_CODE
            + " text not null, " + COLUMN_LABEL_VALUE
            +" text, " + COLUMN_LAST_ACCESSED_TIME
            + " text not null, " + COLUMN_LABEL_CODE
            + " text not null"
            + ");";

    /**
     * Builds the refreshcatalogs table, not a labels table; all nine columns are required and no
     * key is declared.
     */
    private static final String DATABASE_CREATE_CATALOG_LABELS ="create table "
            + TABLE_CATALOG_REFRESH + "(" + COLUMN_TENANT_ID
            + " text not null, " + COLUMN_LANGUAGE_CODE
            + " text not null, " + COLUMN_COUNTRY_CODE
            + " text not null, " + COLUMN_CATALOG_ID
            +" text not null, " + COLUMN_CATALOG_NAME
            + " text not null, " + COLUMN_DEFAULT_ITEM_CODE
            + " text not null, "+ COLUMN_DEFAULT_ITEM_NAME
            + " text not null, "+ COLUMN_CATALOG_ENTRY_CACHES
            + " text not null, "+ COLUMN_LAST_ACCESSED_TIME
            + " text not null"
            + ");";


    /**
     * user_id is the primary key, so each user has at most one locale row and a second plain
     * insert for the same user fails on the constraint.
     */
    private static final String DATABASE_CREATE_LOCALE="create table "
            + TABLE_USER_LOCALES + "(" + COLUMN_LOCALE
            + " text not null, " + COLUMN_USER_ID
            + " text not null primary key"
            + ");";


    /**
     * One required text column and no key, so duplicate user rows are allowed.
     */
    private static final String DATABASE_CREATE_USER="create table "
            + TABLE_USER + "("
            + COLUMN_USER + " text not null"
            + ");";

    /**
     * Nothing is opened here; the file is created or upgraded on the first getReadableDatabase or
     * getWritableDatabase call.
     */
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // The tables declare no foreign keys, so the order of these statements does not matter.
        database.execSQL(DATABASE_CREATE_CATALOG);
        database.execSQL(DATABASE_CREATE_LOCALE_LABELS);
        database.execSQL(DATABASE_CREATE_LOCALE_MESSAGES);
        database.execSQL(DATABASE_CREATE_CATALOG_LABELS);
        database.execSQL(DATABASE_CREATE_LOCALE);
        database.execSQL(DATABASE_CREATE_USER);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion,
                          int newVersion) {
        // The version numbers are only logged; every upgrade path takes the same drop-and-rebuild
        // route.
        Log.w(SQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCALE_LABELS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_LOCALE_MESSAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATALOG_REFRESH);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATALOGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER_LOCALES);
        db.execSQL("DROP TABLE IF EXISTS "+ TABLE_USER);
        // Rebuilding through onCreate keeps the schema identical to a fresh install.
        onCreate(db);
    }
}
