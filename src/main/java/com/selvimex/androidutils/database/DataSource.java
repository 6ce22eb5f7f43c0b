package com.selvimex.androidutils.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.domain.appmsg.AppMessageEntity;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.localization.ApplicationLabelEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the cached labels, messages, catalogs and user locales of users.db
 * (SQLiteHelper's schema). Callers close it after each use and keep the object, so every method
 * opens the database again when it is closed.
 */
public class DataSource {

	private final SQLiteHelper dbHelper;
	private SQLiteDatabase database;

	public DataSource(Context context) {
		dbHelper = new SQLiteHelper(context);
	}

	public void open() {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
		database = null;
	}

	private SQLiteDatabase db() {
		if (database == null || !database.isOpen()) {
			open();
		}
		return database;
	}

	private static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	private static String notNull(String value) {
		return value != null ? value : "";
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
				if (label == null || label.getCode() == null) {
					continue;
				}
				db.delete(SQLiteHelper.TABLE_LOCALE_LABELS, SQLiteHelper.COLUMN_LABEL_CODE + " = ?", new String[]{label.getCode()});
				ContentValues values = new ContentValues();
				values.put(SQLiteHelper.COLUMN_TENANT_ID, "");
				values.put(SQLiteHelper.COLUMN_LANGUAGE_CODE, SQLiteHelper.DEFAULT_LANGUAGE_CODE);
				values.put(SQLiteHelper.COLUMN_COUNTRY_CODE, SQLiteHelper.DEFAULT_COUNTRY_CODE);
				values.put(SQLiteHelper.COLUMN_LABEL_VALUE, notNull(label.getName()));
				values.put(SQLiteHelper.COLUMN_LAST_ACCESSED_TIME, now());
				values.put(SQLiteHelper.COLUMN_LABEL_CODE, label.getCode());
				values.put(SQLiteHelper.COLUMN_DESCRIPTION, label.getDescription());
				db.insert(SQLiteHelper.TABLE_LOCALE_LABELS, null, values);
			}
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
				ApplicationLabelEntity label = new ApplicationLabelEntity();
				label.setCode(cursor.getString(0));
				label.setName(cursor.getString(1));
				label.setDescription(cursor.getString(2));
				labels.add(label);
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
				if (message == null || message.getCode() == null) {
					continue;
				}
				db.delete(SQLiteHelper.TABLE_LOCALE_MESSAGES, SQLiteHelper.COLUMN_LABEL_CODE + " = ?", new String[]{message.getCode()});
				ContentValues values = new ContentValues();
				values.put(SQLiteHelper.COLUMN_TENANT_ID, "");
				values.put(SQLiteHelper.COLUMN_LANGUAGE_CODE, SQLiteHelper.DEFAULT_LANGUAGE_CODE);
				values.put(SQLiteHelper.COLUMN_COUNTRY_CODE, SQLiteHelper.DEFAULT_COUNTRY_CODE);
				values.put(SQLiteHelper.COLUMN_LABEL_VALUE, message.getShortDesc());
				values.put(SQLiteHelper.COLUMN_LAST_ACCESSED_TIME, now());
				values.put(SQLiteHelper.COLUMN_LABEL_CODE, message.getCode());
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
				AppMessageEntity message = new AppMessageEntity();
				message.setCode(cursor.getString(0));
				message.setShortDesc(cursor.getString(1));
				messages.add(message);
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
		Gson gson = new Gson();
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			for (CatalogItem catalog : catalogs) {
				if (catalog == null || catalog.getName() == null) {
					continue;
				}
				db.delete(SQLiteHelper.TABLE_CATALOG_REFRESH, SQLiteHelper.COLUMN_CATALOG_NAME + " = ?", new String[]{catalog.getName()});
				ContentValues values = new ContentValues();
				values.put(SQLiteHelper.COLUMN_TENANT_ID, "");
				values.put(SQLiteHelper.COLUMN_LANGUAGE_CODE, SQLiteHelper.DEFAULT_LANGUAGE_CODE);
				values.put(SQLiteHelper.COLUMN_COUNTRY_CODE, SQLiteHelper.DEFAULT_COUNTRY_CODE);
				values.put(SQLiteHelper.COLUMN_CATALOG_ID, catalog.getId() != null ? catalog.getId() : catalog.getName());
				values.put(SQLiteHelper.COLUMN_CATALOG_NAME, catalog.getName());
				values.put(SQLiteHelper.COLUMN_DEFAULT_ITEM_CODE, notNull(catalog.getDefaultItemCode()));
				values.put(SQLiteHelper.COLUMN_DEFAULT_ITEM_NAME, notNull(catalog.getDefaultItemName()));
				List<CatalogEntryCaches> entries = catalog.getCatalogEntryCaches() != null
						? catalog.getCatalogEntryCaches() : new ArrayList<CatalogEntryCaches>();
				values.put(SQLiteHelper.COLUMN_CATALOG_ENTRY_CACHES, gson.toJson(entries));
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
		return queryCatalogs(SQLiteHelper.COLUMN_CATALOG_NAME + " = ?", new String[]{notNull(catalogName)});
	}

	private List<CatalogItem> queryCatalogs(String selection, String[] args) {
		List<CatalogItem> catalogs = new ArrayList<>();
		Gson gson = new Gson();
		Cursor cursor = db().query(SQLiteHelper.TABLE_CATALOG_REFRESH,
				new String[]{SQLiteHelper.COLUMN_CATALOG_ID, SQLiteHelper.COLUMN_CATALOG_NAME,
						SQLiteHelper.COLUMN_DEFAULT_ITEM_CODE, SQLiteHelper.COLUMN_DEFAULT_ITEM_NAME,
						SQLiteHelper.COLUMN_CATALOG_ENTRY_CACHES},
				selection, args, null, null, null);
		try {
			while (cursor.moveToNext()) {
				CatalogItem catalog = new CatalogItem();
				catalog.setId(cursor.getString(0));
				catalog.setName(cursor.getString(1));
				catalog.setDefaultItemCode(cursor.getString(2));
				catalog.setDefaultItemName(cursor.getString(3));
				List<CatalogEntryCaches> entries = gson.fromJson(cursor.getString(4),
						new TypeToken<List<CatalogEntryCaches>>() {}.getType());
				catalog.setCatalogEntryCaches(entries);
				catalogs.add(catalog);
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
		db().insertWithOnConflict(SQLiteHelper.TABLE_USER_LOCALES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public String getUserLocales(String userId) {
		Cursor cursor = db().query(SQLiteHelper.TABLE_USER_LOCALES, new String[]{SQLiteHelper.COLUMN_LOCALE},
				SQLiteHelper.COLUMN_USER_ID + " = ?", new String[]{notNull(userId)}, null, null, null);
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
