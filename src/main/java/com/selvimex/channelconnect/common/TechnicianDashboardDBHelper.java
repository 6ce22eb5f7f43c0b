/*
 * Defines the on-device SQLite schema for a technician dashboard. It has one table of
 * service-order rows keyed by an autoincrement _id, and one table mapping each entity name to two
 * BLOB attribute sets. The framework calls onCreate when the database file is first opened and
 * onUpgrade when the stored version is lower than DATABASE_VERSION. An upgrade drops both tables
 * and rebuilds them empty.
 */
package com.selvimex.channelconnect.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvimex.androidutils.database.SQLiteHelper;

/**
 * This is helper class for creating database
 *   It creates the TECH_DASHBOARD table (with _id as autoincrement primary key)
 *   and the tech entity definition attributes table
 */
public class TechnicianDashboardDBHelper extends SQLiteOpenHelper {
    /**
     * These table and column names are used by the create statements below; renaming one changes
     * the schema, and existing databases only pick that up after onUpgrade rebuilds the tables.
     */
    public static final String TABLE_TECH_DASHBOARD = "tech_dashboard";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_SERVICE_ORDER_ID = "service_order_id";
    public static final String COLUMN_SERVICE_START_DATE = "service_start_date";
    public static final String COLUMN_SERVICE_END_DATE = "service_end_date";
    public static final String COLUMN_SERVICE_STATUS = "service_status";
    public static final String COLUMN_SERVICE_REQUEST_TYPE = "service_request_type";
    public static final String COLUMN_CUSTOMER_NAME = "customer_name";
    public static final String COLUMN_CUSTOMER_ADDRESS1 = "customer_address1";
    public static final String COLUMN_CUSTOMER_ADDRESS3 = "customer_address3";
    public static final String COLUMN_CUSTOMER_CITY = "customer_city";
    public static final String COLUMN_CUSTOMER_ZIP = "customer_zip";
    public static final String COLUMN_CUSTOMER_CONTACT_NUMBER = "customer_phone1";
    /**
     * Both attribute columns are created as BLOB not null, so every row inserted into the entity
     * table must supply a value for each.
     */
    public static final String COLUMN_ATTRIBUTES = "tech_attributes";
    public static final String COLUMN_REQUEST_ATTRIBUTES = "tech_criteriaAttributes";
    public static final String TABLE_TECH_ENTITY_DEF_ATTRIBUTES = "techentitydefattributes";
    public static final String COLUMN_ENTITY_NAME = "tech_entity_name";

    private static final String DATABASE_NAME = "techDashboard.db";
    /**
     * Raising this number makes the framework call onUpgrade on existing installs, which discards
     * all stored rows.
     */
    private static final int DATABASE_VERSION = 2; // Note: on changing version, set up proper upgrading technique.

    // Database creation sql statement
    private static final String DATABASE_CREATE_TECH_DASHBOARD = "create table "
            + TABLE_TECH_DASHBOARD + "(" + COLUMN_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_SERVICE_ORDER_ID + " text not null, " + COLUMN_SERVICE_START_DATE
            + " text not null, " + COLUMN_SERVICE_END_DATE + " text not null, " + COLUMN_SERVICE_STATUS + " text not null, "
            + COLUMN_SERVICE_REQUEST_TYPE + " text, "
            + COLUMN_CUSTOMER_NAME + " text, "
            + COLUMN_CUSTOMER_ADDRESS1 + " text, "
            + COLUMN_CUSTOMER_ADDRESS3 + " text, "
            + COLUMN_CUSTOMER_CITY + " text, "
            + COLUMN_CUSTOMER_CONTACT_NUMBER + " text, "
            + COLUMN_CUSTOMER_ZIP + " text"
            + ");";

    /**
     * tech_entity_name is the primary key, so a second insert with the same name fails unless the
     * insert uses a replace conflict strategy.
     */
    static final String DATABASE_CREATE_RESULT_DEF_ATTRIBUTES = "create table " + TABLE_TECH_ENTITY_DEF_ATTRIBUTES + "("
            + COLUMN_ENTITY_NAME + " text not null, " + COLUMN_ATTRIBUTES + " BLOB not null, "
            + COLUMN_REQUEST_ATTRIBUTES + " BLOB not null," +
            "primary key(" + COLUMN_ENTITY_NAME + ") " +
            ");";


    public TechnicianDashboardDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // SQLiteOpenHelper runs onCreate inside one transaction, so if either statement fails,
        // neither table is left behind.
        database.execSQL(DATABASE_CREATE_TECH_DASHBOARD);
        database.execSQL(DATABASE_CREATE_RESULT_DEF_ATTRIBUTES);
    }

    // TODO: setting up proper upgrading technique
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w(SQLiteHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");
        // IF EXISTS lets the drop succeed even when a table is missing; recreating through
        // onCreate keeps the schema defined in one place.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TECH_DASHBOARD);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TECH_ENTITY_DEF_ATTRIBUTES);
        onCreate(db);
    }

}
