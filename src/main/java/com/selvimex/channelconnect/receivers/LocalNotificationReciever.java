/*
 * Turns a reminder alarm's broadcast into a notification. It reads the order number and start date
 * from the JSON in the "OBJECT" extra, makes sure the reminder channel exists, and posts the
 * notification under an id derived from the order number, so a second reminder for the same order
 * replaces the first.
 */
package com.selvimex.channelconnect.receivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import org.json.JSONObject;

/**
 * The reminder of a service order the technician set in the calendar: the alarm delivers the order
 * (extra "OBJECT", a JSON object with service_order_id and service_start_date) and this shows it as
 * a notification, one per order.
 */
public class LocalNotificationReciever extends BroadcastReceiver {

    static final String CHANNEL_ID = "service_order_reminders";

    @Override
    public void onReceive(Context context, Intent intent) {
        String object = intent.getExtras() == null ? null : intent.getExtras().getString("OBJECT");
        // Missing extras or a missing "OBJECT" string end the call without a notification.
        if (object == null) {
            return;
        }
        String orderId;
        String startDate;
        try {
            JSONObject reminder = new JSONObject(object);
            // optString gives an empty string rather than throwing when a key is absent, so only
            // text that is not a JSON object reaches the catch below.
            orderId = reminder.optString("service_order_id");
            startDate = reminder.optString("service_start_date");
        } catch (Exception e) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist from Android O on; creating a channel whose id already
        // exists does not reset the settings the user chose for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Service order reminders",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.ic_popup_reminder)
                .setContentTitle("SO # " + orderId)
                .setContentText(startDate)
                .setAutoCancel(true);
        int id;
        // A numeric order id becomes the notification id directly, e.g. "1234" gives 1234; any
        // other text falls back to its hash code, so the same order text still maps to one
        // notification.
        try {
            id = Integer.parseInt(orderId);
        } catch (NumberFormatException e) {
            id = orderId.hashCode();
        }
        manager.notify(id, builder.build());
    }
}
