/*
 * Stores the parts catalog's local history for each user in two SQLite tables: keywords the user
 * searched and catalogs the user opened. Both save methods work the same way. They first update
 * the row that matches the value and the current user, and they insert a new row only when no row
 * was updated, so each value has at most one row per user. Reads sort by the updatedTime text, and
 * every write stamps it, which lets a repeated search or a reopened catalog rise to the top.
 */
package com.selvimex.partscatalog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvimex.CommonUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The parts catalog's own database (PartsCatalogConstants.PARTS_CATALOG_GLOBAL_SEARCH_DBNAME): the
 * keywords searched (newest first, favourites on top) and the catalogs viewed recently, per user.
 */
public class PartsCatalogDataBaseHelper extends SQLiteOpenHelper {

	/**
	 * Raising this version runs onUpgrade, which wipes both tables.
	 */
	private static final int DATABASE_VERSION = 1;
	private final Context context;

	public PartsCatalogDataBaseHelper(Context context, String dbName) {
		super(context, dbName, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The favourite flag defaults to 0. updatedTime is text, so ordering by it is a string
		// comparison.
		db.execSQL("create table searchhistory(_id integer primary key autoincrement, keyword text not null, favourite integer default 0, userid text, updatedTime text)");
		db.execSQL("create table pc_recents(_id integer primary key autoincrement, catalog_id text not null, title text, userid text, updatedTime text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped and rebuilt, so an upgrade throws away all saved keywords and
		// recents for every user.
		db.execSQL("drop table if exists searchhistory");
		db.execSQL("drop table if exists pc_recents");
		onCreate(db);
	}

	private String getUser() {
		// When no user name is stored, rows are saved and queried under an empty user id, so they
		// still match each other.
		String user = CommonUtilities.getInstance().getPreference(context, "USER_NAME");
		return user == null ? "" : user;
	}

	private String getDateTime() {
		// The zero-padded, most-significant-first pattern makes string order match time order. For
		// example, "2023-01-05 09:00:00.000" sorts before "2023-01-05 10:00:00.000".
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
	}

	/**
	 * Keeps a searched keyword once per user; searching it again moves it to the top.
	 */
	public long saveKeyWord(String keyword) {
		// Blank or null input returns -1 and writes nothing.
		if (keyword == null || keyword.trim().isEmpty()) {
			return -1;
		}
		SQLiteDatabase db = getWritableDatabase();
		// The values leave out "favourite", so the update below keeps a keyword's favourite flag.
		ContentValues values = new ContentValues();
		values.put("keyword", keyword.trim());
		values.put("userid", getUser());
		values.put("updatedTime", getDateTime());
		int updated = db.update("searchhistory", values, "keyword=? and userid=?", new String[]{keyword.trim(), getUser()});
		if (updated > 0) {
			// This returns the count of rows updated, not a row id.
			return updated;
		}
		// Returns the new row id, or -1 if SQLite could not insert.
		return db.insert("searchhistory", null, values);
	}

	public List<String> getKeyWords() {
		List<String> keywords = new ArrayList<String>();
		// Favourites come first; within each group the most recently searched keyword comes first.
		Cursor cursor = getReadableDatabase().rawQuery("select keyword from searchhistory where userid=? order by favourite desc, updatedTime desc", new String[]{getUser()});
		try {
			while (cursor.moveToNext()) {
				keywords.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		return keywords;
	}

	public int deleteKeyword(String keyword) {
		return getWritableDatabase().delete("searchhistory", "keyword=? and userid=?", new String[]{String.valueOf(keyword), getUser()});
	}

	public int setFavourite(String keyword, boolean favourite) {
		ContentValues values = new ContentValues();
		values.put("favourite", favourite ? 1 : 0);
		return getWritableDatabase().update("searchhistory", values, "keyword=? and userid=?", new String[]{String.valueOf(keyword), getUser()});
	}

	/**
	 * Records a catalog (BOM) the user opened; opening it again moves it to the top.
	 */
	public long saveRecent(String catalogId, String title) {
		if (catalogId == null) {
			return -1;
		}
		SQLiteDatabase db = getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("catalog_id", catalogId);
		values.put("title", title);
		values.put("userid", getUser());
		values.put("updatedTime", getDateTime());
		// Matching on catalog id and user means reopening a catalog refreshes its title and
		// timestamp instead of adding a duplicate.
		int updated = db.update("pc_recents", values, "catalog_id=? and userid=?", new String[]{catalogId, getUser()});
		if (updated > 0) {
			return updated;
		}
		return db.insert("pc_recents", null, values);
	}

	/**
	 * The catalogs opened recently, newest first: each entry {catalog id, title}.
	 */
	public List<String[]> getRecents() {
		List<String[]> recents = new ArrayList<String[]>();
		Cursor cursor = getReadableDatabase().rawQuery("select catalog_id, title from pc_recents where userid=? order by updatedTime desc", new String[]{getUser()});
		try {
			while (cursor.moveToNext()) {
				recents.add(new String[]{cursor.getString(0), cursor.getString(1)});
			}
		} finally {
			cursor.close();
		}
		return recents;
	}
}
