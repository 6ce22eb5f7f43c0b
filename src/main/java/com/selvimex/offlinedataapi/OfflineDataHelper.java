package com.selvimex.offlinedataapi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local data store (offline_data.db): entities kept as JSON by name (screen meta,
 * favourites, downloaded definitions ...), the recent items of each smart block, and reminders.
 */
public class OfflineDataHelper {
    static final String DATABASE_NAME = "offline_data.db";
    private static final int DATABASE_VERSION = 1;

    private static final class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE entities (entity_name TEXT PRIMARY KEY, entity_json TEXT, updated_time INTEGER)");
            db.execSQL("CREATE TABLE recents (entity_id TEXT, entity_type TEXT, action_performed TEXT, action_time TEXT,"
                    + " sel_item_json TEXT, created_date TEXT, updated_date TEXT, PRIMARY KEY (entity_id, entity_type))");
            db.execSQL("CREATE TABLE reminders (entity_id TEXT, entity_type TEXT, reminder_time TEXT, start_date TEXT,"
                    + " PRIMARY KEY (entity_id, entity_type))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS entities");
            db.execSQL("DROP TABLE IF EXISTS recents");
            db.execSQL("DROP TABLE IF EXISTS reminders");
            onCreate(db);
        }
    }

    private static Store store;
    private static Context storeContext;

    /** One open store per application (a new application, e.g. a fresh start, opens its own). */
    private static synchronized SQLiteDatabase open(Context context) {
        if (store == null || storeContext != context.getApplicationContext()) {
            storeContext = context.getApplicationContext();
            store = new Store(context);
        }
        return store.getWritableDatabase();
    }

    /** Stores the JSON under the entity name, replacing what was there. */
    public void saveOrUpdateEntityToDB(Context context, String entityName, String entityJson) {
        if (context == null || entityName == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("entity_name", entityName);
        values.put("entity_json", entityJson);
        values.put("updated_time", System.currentTimeMillis());
        open(context).insertWithOnConflict("entities", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Removes what is stored under the entity name. */
    public void removeEntityFromDB(Context context, String entityName) {
        if (context == null || entityName == null) {
            return;
        }
        open(context).delete("entities", "entity_name = ?", new String[]{entityName});
    }

    /** The JSON stored under the entity name, or null. */
    public String getEntityFromDB(Context context, String entityName) {
        if (context == null || entityName == null) {
            return null;
        }
        Cursor c = open(context).query("entities", new String[]{"entity_json"}, "entity_name = ?", new String[]{entityName}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * Records an action on an item of the smart block entityType: a new recent, or the existing one
     * of this entity updated (action, time now, item JSON, dates).
     */
    public void saveOrUpdateToRecents(Context context, String entityId, String entityType, String actionPerformed,
                                      String selItemJSON, String createdDate, String updatedDate) {
        if (context == null || entityId == null || entityType == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("entity_id", entityId);
        values.put("entity_type", entityType);
        values.put("action_performed", actionPerformed);
        values.put("action_time", Long.toString(System.currentTimeMillis()));
        values.put("sel_item_json", selItemJSON);
        values.put("created_date", createdDate);
        values.put("updated_date", updatedDate);
        open(context).insertWithOnConflict("recents", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** All recents of the smart block, newest first. */
    public List<OfflineDataModel> getRecentsForSB(Context context, String entityType) {
        return getRecentsForSB(context, entityType, -1);
    }

    /** The newest maxResults recents of the smart block (all when maxResults < 1), newest first. */
    public List<OfflineDataModel> getRecentsForSB(Context context, String entityType, int maxResults) {
        List<OfflineDataModel> recents = new ArrayList<OfflineDataModel>();
        if (context == null || entityType == null) {
            return recents;
        }
        Cursor c = open(context).query("recents",
                new String[]{"entity_id", "entity_type", "action_performed", "action_time", "sel_item_json"},
                "entity_type = ?", new String[]{entityType}, null, null, "CAST(action_time AS INTEGER) DESC",
                maxResults > 0 ? Integer.toString(maxResults) : null);
        try {
            while (c.moveToNext()) {
                OfflineDataModel model = new OfflineDataModel();
                model.setEntityId(c.getString(0));
                model.setEntityType(c.getString(1));
                model.setActionPerformed(c.getString(2));
                model.setActionTimeStamp(c.getString(3));
                model.setSelItemJSON(c.getString(4));
                recents.add(model);
            }
        } finally {
            c.close();
        }
        return recents;
    }

    /** Removes the entity from the smart block's recents. */
    public void removeSelRecent(Context context, String entityId, String entityType) {
        if (context == null || entityId == null || entityType == null) {
            return;
        }
        open(context).delete("recents", "entity_id = ? AND entity_type = ?", new String[]{entityId, entityType});
    }

    /** Sets (or moves) the reminder of an entity: when to remind (epoch milliseconds as text) and its start date. */
    public void setReminder(Context context, String entityId, String entityType, String reminderTime, String startDate) {
        if (context == null || entityId == null || entityType == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("entity_id", entityId);
        values.put("entity_type", entityType);
        values.put("reminder_time", reminderTime);
        values.put("start_date", startDate);
        open(context).insertWithOnConflict("reminders", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The reminder time of the entity, or null when none is set. */
    public String getReminderString(Context context, String entityType, String entityId) {
        if (context == null || entityId == null || entityType == null) {
            return null;
        }
        Cursor c = open(context).query("reminders", new String[]{"reminder_time"}, "entity_id = ? AND entity_type = ?",
                new String[]{entityId, entityType}, null, null, null);
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }
}
