package com.selvimex.androidutils.lookupsearch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;

/**
 * Caches, per entity key, the result attributes (columns) its lookup panels show, so the panels do
 * not ask the server for the entity's definition each time (lookup.db).
 */
public class LookupDataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "lookup.db";
	private static final int DATABASE_VERSION = 1;
	private static final String TABLE_ENTITY_DEF_ATTRIBUTES = "entity_def_attributes";
	private static final String COLUMN_ENTITY_KEY = "entity_key";
	private static final String COLUMN_ATTRIBUTES = "attributes";

	public LookupDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table " + TABLE_ENTITY_DEF_ATTRIBUTES + "(" + COLUMN_ENTITY_KEY
				+ " text not null primary key, " + COLUMN_ATTRIBUTES + " text not null);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ENTITY_DEF_ATTRIBUTES);
		onCreate(db);
	}

	public boolean isEntityDefAttributesSaved(String entityKey) {
		return getResultDefAttributes(entityKey) != null;
	}

	/**
	 * The attributes saved for the key, or null when none are.
	 */
	public ResultAttribute[] getResultDefAttributes(String entityKey) {
		Cursor cursor = getReadableDatabase().query(TABLE_ENTITY_DEF_ATTRIBUTES, new String[]{COLUMN_ATTRIBUTES},
				COLUMN_ENTITY_KEY + " = ?", new String[]{String.valueOf(entityKey)}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				return new Gson().fromJson(cursor.getString(0), ResultAttribute[].class);
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Saves (or replaces) the attributes of the key; null attributes are not saved.
	 */
	public void saveEntityDefAttributes(String entityKey, ResultAttribute[] attributes) {
		if (entityKey == null || attributes == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COLUMN_ENTITY_KEY, entityKey);
		values.put(COLUMN_ATTRIBUTES, new Gson().toJson(attributes));
		getWritableDatabase().insertWithOnConflict(TABLE_ENTITY_DEF_ATTRIBUTES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
