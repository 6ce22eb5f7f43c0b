/*
 * Each public method gets the database through db(), which reopens it after close(). Records are
 * mapped through Gson's JSON tree instead of their getters: writes read named properties from the
 * tree, and reads build a JSON object from the columns and let Gson fill the entity. The label,
 * message and catalog writers share one pattern inside a transaction. They skip records without a
 * key, delete the stored row with that key, then insert a fresh row with an empty tenant, the
 * default language and country, and the current time. A failure inside the loop rolls back the
 * whole batch.
 */
package com.selvimex.androidutils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.localization.ApplicationLabelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the cached labels, messages, catalogs and user locales of users.db
 * (SQLiteHelper's schema). Callers close it after each use and keep the object, so every method
 * opens the database again when it is closed. Records go in and out through their JSON form
 * (label: code, name, description; message: code, shortDesc; catalog: id, catalogName, defaultItemCode,
 * defaultItemName, catalogEntryCaches).
 */
public class DataSource {

	private final SQLiteHelper dbHelper;
	/**
	 * Null until first use and again after close(); db() opens it on demand.
	 */
	private SQLiteDatabase database;
	private final Gson gson = new Gson();

	public DataSource(Context context) {
		dbHelper = new SQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
		// Cleared so the next db() call reopens the database instead of using the closed handle.
		database = null;
	}

	private SQLiteDatabase db() {
		// isOpen also covers a handle closed through the helper while this field was not cleared.
		if (database == null || !database.isOpen()) {
			open();
		}
		return database;
	}

	private static String now() {
		// Stored as text in the last-accessed columns.
		return String.valueOf(System.currentTimeMillis());
	}

	private static String notNull(String value) {
		// Turns null into the empty string for columns and query arguments that take text.
		return value != null ? value : "";
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		// Null for a missing key, a JSON null, or an object or array value; numbers come back in
		// string form, so an id of 7 reads "7".
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	private JsonObject tree(Object record) {
		JsonElement e = gson.toJsonTree(record);
		// A record that does not serialise to an object gives an empty one, so text() returns null
		// for every key and the record is skipped.
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	/**
	 * Stores the labels received from the server; a label already stored under the same code is
	 * replaced.
	 */
	public void setLocaleLabels(String labelType, ApplicationLabelEntity[] labels, Context context) {
		if (labels == null) {
			return;
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (ApplicationLabelEntity label : labels) {
				// Null entries become empty objects and are then skipped for lack of a code.
				JsonObject o = label != null ? tree(label) : new JsonObject();
				String code = text(o, "code");
				if (code == null) {
					continue;
				}
				// Delete then insert replaces by code alone, whatever the tenant or language of
				// the stored row.
				db.delete(SQLiteHelper.TABLE_LOCALE_LABELS, SQLiteHelper.COLUMN_LABEL_CODE + " = ?", new String[]{code});
				ContentValues values = new ContentValues();
				values.put(SQLiteHelper.COLUMN_TENANT_ID, "");
				values.put(SQLiteHelper.COLUMN_LANGUAGE_CODE, SQLiteHelper.DEFAULT_LANGUAGE_CODE);
				values.put(SQLiteHelper.COLUMN_COUNTRY_CODE, SQLiteHelper.DEFAULT_COUNTRY_CODE);
				// A missing name is stored as the empty string, while a missing description stays
				// null.
				values.put(SQLiteHelper.COLUMN_LABEL_VALUE, notNull(text(o, "name")));
				values.put(SQLiteHelper.COLUMN_LAST_ACCESSED_TIME, now());
				values.put(SQLiteHelper.COLUMN_LABEL_CODE, code);
				values.put(SQLiteHelper.COLUMN_DESCRIPTION, text(o, "description"));
				db.insert(SQLiteHelper.TABLE_LOCALE_LABELS, null, values);
			}
			// Without this mark endTransaction rolls back every row of the batch, as it does when
			// an exception leaves the loop.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<ApplicationLabelEntity> getLocaleLabels(Context context) {
		List<ApplicationLabelEntity> labels = new ArrayList<>();
		Cursor cursor = db().query(SQLiteHelper.TABLE_LOCALE_LABELS,
				new String[]{SQLiteHelper.COLUMN_LABEL_CODE, SQLiteHelper.COLUMN_LABEL_VALUE, SQLiteHelper.COLUMN_DESCRIPTION},
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				JsonObject o = new JsonObject();
				o.addProperty("code", cursor.getString(0));
				o.addProperty("name", cursor.getString(1));
				o.addProperty("description", cursor.getString(2));
				// Gson fills the entity through the property names code, name and description; a
				// null column becomes a JSON null and leaves that field null.
				labels.add(gson.fromJson(o, ApplicationLabelEntity.class));
			}
		} finally {
			cursor.close();
		}
		return labels;
	}

	/**
	 * Stores the messages received from the server; a message already stored under the same code
	 * is replaced.
	 */
	public void setLocaleMsgs(String labelType, AppMessageEntity[] messages, Context context) {
		if (messages == null) {
			return;
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (AppMessageEntity message : messages) {
				JsonObject o = message != null ? tree(message) : new JsonObject();
				String code = text(o, "code");
				if (code == null) {
					continue;
				}
				db.delete(SQLiteHelper.TABLE_LOCALE_MESSAGES, SQLiteHelper.COLUMN_LABEL_CODE + " = ?", new String[]{code});
				ContentValues values = new ContentValues();
				values.put(SQLiteHelper.COLUMN_TENANT_ID, "");
				values.put(SQLiteHelper.COLUMN_LANGUAGE_CODE, SQLiteHelper.DEFAULT_LANGUAGE_CODE);
				values.put(SQLiteHelper.COLUMN_COUNTRY_CODE, SQLiteHelper.DEFAULT_COUNTRY_CODE);
				// Unlike labels, a missing shortDesc is stored as null, not as the empty string.
				values.put(SQLiteHelper.COLUMN_LABEL_VALUE, text(o, "shortDesc"));
				values.put(SQLiteHelper.COLUMN_LAST_ACCESSED_TIME, now());
				values.put(SQLiteHelper.COLUMN_LABEL_CODE, code);
				db.insert(SQLiteHelper.TABLE_LOCALE_MESSAGES, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<AppMessageEntity> getLocaleMgs(Context context) {
		List<AppMessageEntity> messages = new ArrayList<>();
		Cursor cursor = db().query(SQLiteHelper.TABLE_LOCALE_MESSAGES,
				new String[]{SQLiteHelper.COLUMN_LABEL_CODE, SQLiteHelper.COLUMN_LABEL_VALUE},
				null, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				JsonObject o = new JsonObject();
				o.addProperty("code", cursor.getString(0));
				o.addProperty("shortDesc", cursor.getString(1));
				messages.add(gson.fromJson(o, AppMessageEntity.class));
			}
		} finally {
			cursor.close();
		}
		return messages;
	}

	/**
	 * Stores catalogs with their entries (kept as JSON); a catalog already stored under the same
	 * name is replaced.
	 */
	public void setLocaleCatalogs(CatalogItem[] catalogs, Context context) {
		if (catalogs == null) {
			return;
		}
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (CatalogItem catalog : catalogs) {
				JsonObject o = catalog != null ? tree(catalog) : new JsonObject();
				// catalogName is preferred, with name as the fallback key; a catalog with neither
				// is skipped.
				String name = text(o, "catalogName") != null ? text(o, "catalogName") : text(o, "name");
				if (name == null) {
					continue;
				}
				db.delete(SQLiteHelper.TABLE_CATALOG_REFRESH, SQLiteHelper.COLUMN_CATALOG_NAME + " = ?", new String[]{name});
				ContentValues values = new ContentValues();
				values.put(SQLiteHelper.COLUMN_TENANT_ID, "");
				values.put(SQLiteHelper.COLUMN_LANGUAGE_CODE, SQLiteHelper.DEFAULT_LANGUAGE_CODE);
				values.put(SQLiteHelper.COLUMN_COUNTRY_CODE, SQLiteHelper.DEFAULT_COUNTRY_CODE);
				// The id falls back to the name, so a catalog named X with no id is stored with id
				// X.
				values.put(SQLiteHelper.COLUMN_CATALOG_ID, text(o, "id") != null ? text(o, "id") : name);
				values.put(SQLiteHelper.COLUMN_CATALOG_NAME, name);
				values.put(SQLiteHelper.COLUMN_DEFAULT_ITEM_CODE, notNull(text(o, "defaultItemCode")));
				values.put(SQLiteHelper.COLUMN_DEFAULT_ITEM_NAME, notNull(text(o, "defaultItemName")));
				JsonElement entries = o.get("catalogEntryCaches");
				values.put(SQLiteHelper.COLUMN_CATALOG_ENTRY_CACHES,
						entries != null && entries.isJsonArray() ? entries.toString() : "[]");
				values.put(SQLiteHelper.COLUMN_LAST_ACCESSED_TIME, now());
				db.insert(SQLiteHelper.TABLE_CATALOG_REFRESH, null, values);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<CatalogItem> getLocaleCatalogs(Context context) {
		return queryCatalogs(null, null);
	}

	/**
	 * The stored catalogs of that name (at most one), empty when it was never downloaded.
	 */
	public List<CatalogItem> getCatalogs(Context context, String catalogName) {
		// A null name is looked up as the empty string.
		return queryCatalogs(SQLiteHelper.COLUMN_CATALOG_NAME + " = ?", new String[]{notNull(catalogName)});
	}

	private List<CatalogItem> queryCatalogs(String selection, String[] args) {
		List<CatalogItem> catalogs = new ArrayList<>();
		Cursor cursor = db().query(SQLiteHelper.TABLE_CATALOG_REFRESH,
				new String[]{SQLiteHelper.COLUMN_CATALOG_ID, SQLiteHelper.COLUMN_CATALOG_NAME,
						SQLiteHelper.COLUMN_DEFAULT_ITEM_CODE, SQLiteHelper.COLUMN_DEFAULT_ITEM_NAME,
						SQLiteHelper.COLUMN_CATALOG_ENTRY_CACHES},
				selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				JsonObject o = new JsonObject();
				o.addProperty("id", cursor.getString(0));
				o.addProperty("catalogName", cursor.getString(1));
				o.addProperty("defaultItemCode", cursor.getString(2));
				o.addProperty("defaultItemName", cursor.getString(3));
				JsonElement entries;
				try {
					// A value that does not parse becomes an empty array instead of failing the
					// whole read.
					entries = JsonParser.parseString(cursor.getString(4));
				} catch (RuntimeException e) {
					entries = new JsonArray();
				}
				o.add("catalogEntryCaches", entries);
				// Gson maps the rebuilt object, entries included, back onto CatalogItem by
				// property name.
				catalogs.add(gson.fromJson(o, CatalogItem.class));
			}
		} finally {
			cursor.close();
		}
		return catalogs;
	}

	/**
	 * Keeps the locales response of a user (one row a user, replaced on each call).
	 */
	public void setUserLocales(String userId, String locales) {
		if (userId == null || locales == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(SQLiteHelper.COLUMN_USER_ID, userId);
		values.put(SQLiteHelper.COLUMN_LOCALE, locales);
		// CONFLICT_REPLACE deletes any row that clashes on a unique or primary-key column before
		// inserting, so replacement per user depends on the table's key.
		db().insertWithOnConflict(SQLiteHelper.TABLE_USER_LOCALES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String getUserLocales(String userId) {
		Cursor cursor = db().query(SQLiteHelper.TABLE_USER_LOCALES, new String[]{SQLiteHelper.COLUMN_LOCALE},
				SQLiteHelper.COLUMN_USER_ID + " = ?", new String[]{notNull(userId)}, null, null, null);
		try {
			// Null when the user has no stored row; when there are several rows, the first one the
			// query returns.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
