/*
 * Reads and writes the technician dashboard cache in the database opened by
 * TechnicianDashboardDBHelper. open must be called before any query, because every method uses the
 * inherited database field set there. saveServiceCalendar replaces the whole tech_dashboard table
 * with rows built from the server's home list, mapping known attribute names to columns. The query
 * methods then return cursors filtered by start-date range and status, newest first. Entity
 * definitions are stored separately in techentitydefattributes as JSON byte blobs.
 */
package com.selvimex.channelconnect.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.db.MizeDataSource;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

import java.util.ArrayList;
import java.util.List;

public class TechDashboardDataSource extends MizeDataSource{

	/**
	 * Owns the SQLite connection; close closes this helper and the database it opened.
	 */
	TechnicianDashboardDBHelper dashboardDBHelper;
	/**
	 * Contructor
	 * @param context
	 */
	public TechDashboardDataSource(Context context) {

		dashboardDBHelper = new TechnicianDashboardDBHelper(context);
	}
	
	/**
	 * Open Database
	 */
	@Override
	public void open(){
		// getWritableDatabase may create or upgrade the schema on its first call.
		database = dashboardDBHelper.getWritableDatabase();
	}
	
	/**
	 * Close Database
	 */
	public void close() {
		if (dashboardDBHelper != null)
			dashboardDBHelper.close();
	}
	
	/**
	 * Store Schema and attribute value list in db
	 * 
	 */
	@SuppressWarnings("unchecked")
	public long saveEntityDefAttributes(String entityName, ResultAttribute[] attributes, List<SearchRequestAttribute> requestAttributes) {
		// Both lists are stored as Gson JSON bytes in the platform default charset, the same way
		// getResultDefAttributes decodes them; insert returns the new row id, or -1 on error.
		ContentValues values = new ContentValues();
		values.put("tech_entity_name", entityName);
		
		String myJson = new Gson().toJson(attributes);
		values.put("tech_attributes", myJson.getBytes());
		
		String requestJson = new Gson().toJson(requestAttributes);
		values.put("tech_criteriaAttributes", requestJson.getBytes());
		
		
		return   database.insert("techentitydefattributes", null,
			        values);
	}	

	public boolean isEntityDefAttributesSaved(String entityName) {
		// for checking the exists of result attributes in db for given entity
		Cursor cursor = database.rawQuery(
				"select * from techentitydefattributes where tech_entity_name=?",
				new String[] { String.valueOf(entityName) });
		// Any matching row counts, and the cursor is closed before returning.
		boolean saved = cursor.getCount() > 0;
		cursor.close();
		if (saved) {
			return true;
		}

		return false;
	}
	
	public ResultAttribute[] getResultDefAttributes(String entityName){
		ResultAttribute[] result = null;
		Cursor cursor =  database.rawQuery(
				"select * from techentitydefattributes where tech_entity_name=?",
				new String[] { String.valueOf(entityName) });
		try {
		// With no matching row, moveToFirst returns false and reading the blob throws, so check
		// isEntityDefAttributesSaved first; the finally block closes the cursor either way.
		cursor.moveToFirst();
		int index = cursor.getColumnIndex("tech_attributes");
		byte[] blob = cursor.getBlob(index);
		String myJson = new String(blob);
		result = new Gson().fromJson(myJson, new TypeToken<ResultAttribute[]>(){}.getType());
		} finally {
			cursor.close();
		}
		return result;
	}
	
	public void saveServiceCalendar(ArrayList<HomeList> HomeList, int TotalCount){
		// Nothing is written when the database is not open.
		if (!dbIsOpen())
			return;
		

		// The table is cleared before the null check, so a null list still empties the cache.
		clearTable();
		try {
		if(HomeList!= null){
		// The loop runs TotalCount times and reads that many items; if the list is shorter, get
		// throws, the catch prints it and rows inserted so far remain.
		for(int i=0;i<TotalCount;i++){
			Attributes[] attributes = HomeList.get(i).getAttributes();
			
			// Insert Service order details
			ContentValues values = new ContentValues();
			// Names are matched ignoring case; a repeated name overwrites the earlier value, and a
			// null value leaves the column unset.
			for(int count=0;count<attributes.length;count++) {
				if(attributes[count].getName().equalsIgnoreCase("master_EntityCode")) {
					if (attributes[count].getValue() != null) {
						values.put("service_order_id",
								attributes[count].getValue());
					}
				}
				
				if(attributes[count].getName().equalsIgnoreCase("tech_StartDate")) {
					if (attributes[count].getValue() != null) {
						values.put("service_start_date",
								attributes[count].getValue());
					}
				}
				
				if(attributes[count].getName().equalsIgnoreCase("tech_EndDate")) {
					if (attributes[count].getValue() != null) {
						values.put("service_end_date",
								attributes[count].getValue());
					}
				}
				
				if(attributes[count].getName().equalsIgnoreCase("master_EntityStatusName")) {
					if (attributes[count].getValue() != null) {
						values.put("service_status",
								attributes[count].getValue());
					}
				}
				
				if(attributes[count].getName().equalsIgnoreCase("service_RequestType")) {
					if (attributes[count].getValue() != null) {
						values.put("service_request_type",
								attributes[count].getValue());
					}
				}

				if(attributes[count].getName().equalsIgnoreCase("product_CustomerName")) {
					if (attributes[count].getValue() != null) {
						values.put("customer_name",
								attributes[count].getValue());
					}
				}

				if(attributes[count].getName().equalsIgnoreCase("product_Customer_Address1")) {
					if (attributes[count].getValue() != null) {
						values.put("customer_address1",
								attributes[count].getValue());
					}
				}

				if(attributes[count].getName().equalsIgnoreCase("product_Customer_Address3")) {
					if (attributes[count].getValue() != null) {
						values.put("customer_address3",
								attributes[count].getValue());
					}
				}

				if(attributes[count].getName().equalsIgnoreCase("product_Customer_City")) {
					if (attributes[count].getValue() != null) {
						values.put("customer_city",
								attributes[count].getValue());
					}
				}

				if(attributes[count].getName().equalsIgnoreCase("product_Customer_Phone1")) {
					if (attributes[count].getValue() != null) {
						values.put("customer_phone1",
								attributes[count].getValue());
					}
				}

				if(attributes[count].getName().equalsIgnoreCase("product_Customer_Zip")) {
					if (attributes[count].getValue() != null) {
						values.put("customer_zip",
								attributes[count].getValue());
					}
				}
			}

			// SQLiteDatabase.insert returns -1 instead of throwing when the table rejects a row,
			// so that row is skipped and the loop continues.
			database.insert("tech_dashboard", null,
					values);
		 }
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
		
	/**
	 * The range is inclusive at both ends and rows come newest start date first; the caller owns
	 * the returned cursor and must close it.
	 */
	public Cursor getSelectedServiceCalendar(String StartDate ,String EndDate) {

		Cursor cursor = null;
		cursor = database.rawQuery("select * from tech_dashboard" +
				                   " where service_start_date between ? and ?" +
		                            " order by service_start_date DESC",
				new String[] { String.valueOf(StartDate), String.valueOf(EndDate) });
		if (cursor != null) {
			return cursor;
		}

		return null;
	}
	
	public Cursor getAllServiceOrders() {

		Cursor cursor = null;
		cursor = database.rawQuery("select * from tech_dashboard order by service_start_date DESC", null);
		if (cursor != null) {
			return cursor;
		}

		return null;
	}

	/**
	 * Same inclusive range as getSelectedServiceCalendar, further limited to rows whose status
	 * equals statusCode exactly.
	 */
	public Cursor getJobsByStatusAndDate(String startDate, String endDate, String statusCode) {

		Cursor cursor = null;

		cursor = database.rawQuery("select * from tech_dashboard"
				+ " where service_start_date between ? and ?"
				+ " and service_status = ? order by service_start_date DESC",
				new String[] { String.valueOf(startDate), String.valueOf(endDate), String.valueOf(statusCode) });

		if (cursor != null) {
			return cursor;
		}

		return null;
	}

	/**
	 * Matches the status across all dates.
	 */
	public Cursor getTotalJobsByStatus(String statusCode) {

		Cursor cursor = null;

		cursor = database.rawQuery("select * from tech_dashboard"
				+ " where service_status = ? order by "
				+ "service_start_date DESC", new String[] { String.valueOf(statusCode) });

		if (cursor != null) {
			return cursor;
		}

		return null;
	}
	
	/**
	 * Counts the rows in the inclusive range and closes the cursor itself, unlike the
	 * cursor-returning queries.
	 */
	public int getTotalSOCountByDate(String StartDate, String EndDate) {

		Cursor cursor = null;
		cursor = database.rawQuery("select * from tech_dashboard where service_start_date between ? and ?"
				+ " order by service_start_date DESC",
				new String[] { String.valueOf(StartDate), String.valueOf(EndDate) });
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}

		return -1;
	}

	/**
	 * Total number of cached rows; the cursor is closed here.
	 */
	public int getTotalSOCount() {

		Cursor cursor = null;
		cursor = database.rawQuery("select * from tech_dashboard order by service_start_date DESC", null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			return count;
		}

		return -1;
	}

	/**
	 * Clear service order table content in offline db
	 */
	public void clearTable() {
				// Deletes every row but keeps the table and its schema.
				database.execSQL("delete from tech_dashboard");
	}

}
