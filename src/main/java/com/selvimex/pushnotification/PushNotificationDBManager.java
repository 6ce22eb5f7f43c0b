package com.selvimex.pushnotification;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local database of received push notifications not yet read (push_notifications.db, table
 * UnReadNotifications: the notification JSON and when it was saved).
 */
public class PushNotificationDBManager extends SQLiteOpenHelper implements PushNotificationConstants {
    private static final int DATABASE_VERSION = 1;

    public PushNotificationDBManager(Context context) {
        super(context, PUSH_NOTIFICATION_DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE + TABLE_UN_READ_NOTIFICATIONS + " (" + NOTIFICATION_JSON + TEXT
                + COLUMN_SAVED_TIME + DEFAULT_DATETIME + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_TABLE + TABLE_UN_READ_NOTIFICATIONS);
        onCreate(db);
    }
}
