/*
 * Defines the schema of a local SQLite service calendar database and creates or rebuilds it
 * through Android's SQLiteOpenHelper lifecycle. The framework calls onCreate when the database has
 * no tables yet, and it calls onUpgrade when the stored version is below DATABASE_VERSION. The
 * upgrade drops both tables and recreates them, so cached rows are lost on every version bump. The
 * public table and column constants let other code build queries with the same names the create
 * statements use.
 */
package com.selvimex.channelconnect.calendar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvimex.androidutils.database.SQLiteHelper;

public class ServiceScheduleDBHelper extends SQLiteOpenHelper 
{
  public static final String TABLE_SERVICE_CALENDAR = "service_calendar";
  public static final String COLUMN_ID = "_id";
  public static final String COLUMN_SERVICE_ORDER_ID = "service_order_id";
  public static final String COLUMN_SERVICE_START_DATE = "service_start_date";
  public static final String COLUMN_SERVICE_END_DATE = "service_end_date";
  public static final String COLUMN_SERVICE_STATUS = "service_status";
  public static final String COLUMN_TECH_USER_ID = "tech_user_id";
  public static final String COLUMN_CUSTOMER_NAME = "customer_name";
  public static final String COLUMN_CUSTOMER_ADDRESS1 = "customer_address1";
  public static final String COLUMN_CUSTOMER_ADDRESS2 = "customer_address2";
  public static final String COLUMN_CUSTOMER_ADDRESS3 = "customer_address3";
  public static final String COLUMN_CUSTOMER_CONTACT_NUMBER = "customer_contact_number";
  public static final String COLUMN_CUSTOMER_CITY = "customer_city";
  public static final String COLUMN_CUSTOMER_STATE = "customer_state";
  public static final String COLUMN_CUSTOMER_COUNTRY = "customer_country";
  public static final String COLUMN_ADJUSTED_LABOR_HOURS = "service_labor_hours";
  public static final String COLUMN_CUSTOMER_ZIP = "customer_zip";
  
  public static final String TABLE_ENTITY_DEF_ATTRIBUTES = "entitydefattributes";
	public static final String COLUMN_ENTITY_NAME = "entity_name";
	public static final String COLUMN_ATTRIBUTES = "attributes";
	public static final String COLUMN_REQUEST_ATTRIBUTES = "criteriaAttributes";
	
	/**
	 * Entity name is the primary key, so each entity has at most one row and a second plain insert
	 * for the same name is rejected; both attribute lists are stored as BLOBs.
	 */
	static final String DATABASE_CREATE_RESULT_DEF_ATTRIBUTES = "create table "
		      + TABLE_ENTITY_DEF_ATTRIBUTES
		      + "("+ COLUMN_ENTITY_NAME +" text not null"
		      + ", "+ COLUMN_ATTRIBUTES +" BLOB not null"+
		      ", "+ COLUMN_REQUEST_ATTRIBUTES +" BLOB not null"+
		      ",primary key(entity_name) );";
	  
  /**
   * Only the id, order id, both dates, status and technician id are required; the customer and
   * labor-hour columns may be null, and dates are kept as text.
   */
  private static final String DATABASE_CREATE_SERVICE_ORDER = "create table "
      + TABLE_SERVICE_CALENDAR + "(" + COLUMN_ID
      + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
      COLUMN_SERVICE_ORDER_ID + " text not null, "
      + COLUMN_SERVICE_START_DATE + " text not null, "
      + COLUMN_SERVICE_END_DATE + " text not null, "
      + COLUMN_SERVICE_STATUS + " text not null, "
      + COLUMN_TECH_USER_ID + " text not null, "
      + COLUMN_CUSTOMER_NAME + " text, "
      + COLUMN_CUSTOMER_ADDRESS1 + " text, "
      + COLUMN_CUSTOMER_ADDRESS2 + " text, "
      + COLUMN_CUSTOMER_ADDRESS3 + " text, "
      + COLUMN_CUSTOMER_CITY + " text, "
      + COLUMN_CUSTOMER_STATE + " text, "
      + COLUMN_CUSTOMER_COUNTRY + " text, "
      + COLUMN_CUSTOMER_CONTACT_NUMBER + " text, "
      + COLUMN_ADJUSTED_LABOR_HOURS + " text, "
      + COLUMN_CUSTOMER_ZIP + " text);" ;

  private static final String DATABASE_NAME = "serviceCalendar.db";
  /**
   * Raising this number makes the framework call onUpgrade on existing installs, which empties
   * both tables.
   */
  private static final int DATABASE_VERSION = 3;

  public ServiceScheduleDBHelper(Context context) 
  {
    // A null cursor factory selects the default; the file is not opened until a readable or
    // writable database is first requested.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase database)
  {
    // Both tables are created here, and onUpgrade reuses this method, so a fresh or upgraded
    // database always ends up with the full schema.
    database.execSQL(DATABASE_CREATE_SERVICE_ORDER);
    database.execSQL(DATABASE_CREATE_RESULT_DEF_ATTRIBUTES);
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      Log.w(SQLiteHelper.class.getName(),
          "Upgrading database from version " + oldVersion + " to "
              + newVersion + ", which will destroy all old data");
      // IF EXISTS lets the drop succeed even when a table is absent, and dropping both before
      // onCreate avoids a table-already-exists error.
      db.execSQL("DROP TABLE IF EXISTS "+TABLE_SERVICE_CALENDAR);
      db.execSQL("DROP TABLE IF EXISTS "+TABLE_ENTITY_DEF_ATTRIBUTES);
      onCreate(db);
  }

}
