/*
 * Supplies rows to a list view from a Notification list kept by reference, so later changes to
 * that list show after notifyDataSetChanged. Each row is built fresh in code as two stacked text
 * views. A null list is replaced by an empty one, so count and lookups need no null checks.
 */
package com.selvimex.entityactivity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvimex.domain.notification.Notification;
import com.selvimex.domain.notification.NotificationDefinition;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the e-mails of an activity: who it went to, and the subject of its first definition.
 */
public class EAEmailBaseAdapter extends BaseAdapter {

    Context context;
    List<Notification> notifications;

    public EAEmailBaseAdapter(Context context, List<Notification> notifications) {
        this.context = context;
        this.notifications = notifications == null ? new ArrayList<Notification>() : notifications;
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public long getItemId(int position) {
        Notification notification = notifications.get(position);
        // The notification's id serves as the item id, and without one the position is used: row 3
        // with no id gets 3.
        return notification.getId() != null ? notification.getId() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call builds a new row.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(16, 12, 16, 12);
        Notification notification = notifications.get(position);
        TextView to = new TextView(context);
        to.setText(notification.getNotificationTo() == null ? "" : notification.getNotificationTo());
        row.addView(to);
        TextView subject = new TextView(context);
        List<NotificationDefinition> defns = notification.getDefns();
        // Only the first definition's subject is shown. An empty or missing definition list, or a
        // null subject, leaves the line blank.
        subject.setText(defns != null && !defns.isEmpty() && defns.get(0).getSubject() != null ? defns.get(0).getSubject() : "");
        row.addView(subject);
        return row;
    }
}
