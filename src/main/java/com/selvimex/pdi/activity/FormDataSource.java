/*
 * Keeps inspection forms in a separate SQLite database opened through FormsHelper, alongside the
 * storage DataSource already manages. Each table is keyed by a text id and holds JSON. Forms and
 * offline inspections also keep a status flag and the save time in milliseconds, which sets their
 * list order. Every write is insert-or-replace, so saving under an existing id overwrites the
 * whole row. close shuts both this database and the parent's.
 */
package com.selvimex.pdi.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.domain.formtemplate.InspectionFormTemplate;
import com.selvimex.domain.inspection.InspectionForm;

import java.util.ArrayList;

/**
 * The cached catalogs (DataSource) plus the inspection forms kept on the device: forms opened or
 * saved (with their meta and validation response), form types of a category, and new
 * inspections made offline, waiting to be synced.
 */
public class FormDataSource extends DataSource {

	private static final String DB_NAME = "pdi_forms.db";
	private static final int DB_VERSION = 1;

	/**
	 * Package-visible so other classes of the package can name the id/json tables when calling
	 * setJson and readJson.
	 */
	static final String TABLE_FORMS = "forms";
	static final String TABLE_META = "form_meta";
	static final String TABLE_VALIDATION = "form_validation";
	static final String TABLE_FORM_TYPES = "form_types";
	static final String TABLE_OFFLINE = "offline_inspections";

	private final FormsHelper formsHelper;
	private final Gson gson = new Gson();

	public FormDataSource(Context context) {
		super(context);
		formsHelper = new FormsHelper(context);
	}

	/**
	 * SQLiteOpenHelper creates the database on first use and hands back the same open connection
	 * on later calls, so calling this per query opens nothing new.
	 */
	private SQLiteDatabase forms() {
		return formsHelper.getWritableDatabase();
	}

	/** Every stored form, most recently saved first. */
	public ArrayList<InspectionForm[]> getForms(Context context) {
		ArrayList<InspectionForm[]> list = new ArrayList<InspectionForm[]>();
		// The newest save comes first, since every save rewrites updated.
		Cursor cursor = forms().query(TABLE_FORMS, new String[] { "json" }, null, null, null, null, "updated DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(gson.fromJson(cursor.getString(0), InspectionForm[].class));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void setForm(String id, InspectionForm[] form, boolean synced) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("json", gson.toJson(form));
		values.put("synced", synced ? 1 : 0);
		values.put("updated", System.currentTimeMillis());
		// REPLACE deletes the old row and inserts the new one, so json, synced and updated all
		// change together on a resave.
		forms().insertWithOnConflict(TABLE_FORMS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public InspectionForm[] getForm(String id) {
		String json = readJson(TABLE_FORMS, id);
		// Null when no form is kept under the id.
		return json == null ? null : gson.fromJson(json, InspectionForm[].class);
	}

	/** True when the stored form went to the server when it was last saved. */
	public boolean isFormSynced(String id) {
		Cursor cursor = forms().query(TABLE_FORMS, new String[] { "synced" }, "id = ?", new String[] { id }, null, null, null);
		try {
			// No row gives false; the finally block closes the cursor even after the return value
			// is computed.
			return cursor.moveToFirst() && cursor.getInt(0) == 1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Meta and validation rows share the form's id and go with it; form types and offline
	 * inspections are left alone.
	 */
	public void deleteForm(String id) {
		forms().delete(TABLE_FORMS, "id = ?", new String[] { id });
		forms().delete(TABLE_META, "id = ?", new String[] { id });
		forms().delete(TABLE_VALIDATION, "id = ?", new String[] { id });
	}

	/**
	 * Fits tables that have only id and json columns (meta, validation, form types); the table
	 * name goes into the SQL as given.
	 */
	public void setJson(String table, String id, String json) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("json", json);
		forms().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String readJson(String table, String id) {
		Cursor cursor = forms().query(table, new String[] { "json" }, "id = ?", new String[] { id }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/** Keeps a new inspection made offline; status 1 = ready to sync (completed), 0 = draft. */
	public void setOfflineInspection(String id, InspectionForm[] form, int readyToSyncStatus) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("json", gson.toJson(form));
		values.put("status", readyToSyncStatus);
		values.put("updated", System.currentTimeMillis());
		// Replacing also refreshes updated, which moves a resaved inspection to the end of the
		// ordered list.
		forms().insertWithOnConflict(TABLE_OFFLINE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public InspectionForm[] getOfflineInspection(String id) {
		String json = readJson(TABLE_OFFLINE, id);
		return json == null ? null : gson.fromJson(json, InspectionForm[].class);
	}

	/** The ready-to-sync status of an offline inspection, 0 (draft) when none is kept under the id. */
	public int getOfflineInspectionStatus(String id) {
		Cursor cursor = forms().query(TABLE_OFFLINE, new String[] { "status" }, "id = ?", new String[] { id }, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/** The offline inspections in the order they were made. */
	public ArrayList<InspectionFormTemplate> getOfflineInspections() {
		ArrayList<InspectionFormTemplate> list = new ArrayList<InspectionFormTemplate>();
		// Oldest save first: A saved at t1, B at t2, then A again at t3 gives B, A.
		Cursor cursor = forms().query(TABLE_OFFLINE, new String[] { "id", "json", "status" }, null, null, null, null, "updated ASC");
		try {
			while (cursor.moveToNext()) {
				// InspectionFormTemplate is a JSON data class: it is read from its JSON form
				String json = "{\"inspectionId\":" + gson.toJson(cursor.getString(0))
						+ ",\"inspectionForm\":" + cursor.getString(1)
						+ ",\"formReadyToSyncStatus\":" + cursor.getInt(2) + "}";
				// gson.toJson quotes and escapes the id as a JSON string. The form column is
				// already a JSON array and goes in as is. Id tmp-1 with status 1 gives
				// {"inspectionId":"tmp-1","inspectionForm":[...],"formReadyToSyncStatus":1}.
				list.add(gson.fromJson(json, InspectionFormTemplate.class));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public void deleteOfflineInspection(String id) {
		forms().delete(TABLE_OFFLINE, "id = ?", new String[] { id });
	}

	@Override
	public void close() {
		// The parent's database and this forms database are separate, so each has to be closed.
		super.close();
		formsHelper.close();
	}

	private static class FormsHelper extends SQLiteOpenHelper {

		FormsHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// These run only when the database file is first made; id as primary key in every
			// table is what lets CONFLICT_REPLACE overwrite rows.
			db.execSQL("CREATE TABLE " + TABLE_FORMS + " (id TEXT PRIMARY KEY, json TEXT, synced INTEGER, updated INTEGER)");
			db.execSQL("CREATE TABLE " + TABLE_META + " (id TEXT PRIMARY KEY, json TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_VALIDATION + " (id TEXT PRIMARY KEY, json TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_FORM_TYPES + " (id TEXT PRIMARY KEY, json TEXT)");
			db.execSQL("CREATE TABLE " + TABLE_OFFLINE + " (id TEXT PRIMARY KEY, json TEXT, status INTEGER, updated INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
