/*
 * Adapts the generic AsyncTaskListener callbacks to NotificationsCountTaskListener. Each
 * getNotificationsCount call builds a new NotificationsCountManager with this object as its
 * listener and starts it. The manager's start, progress and completion callbacks are forwarded
 * one-to-one.
 */
package com.selvimex.pushnotification.notificationscount;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pushnotification.notificationrequest.NotificationEntityName;

/**
 * NotificationsCountTask executes the task to get the notifications count
 * based on the {@link NotificationEntityName} data.
 *
 */
public class NotificationsCountTask implements AsyncTaskListener {

    NotificationsCountTaskListener notificationsCountTaskListener;

    public NotificationsCountTask(NotificationsCountTaskListener notificationsCountTaskListener) {
        this.notificationsCountTaskListener = notificationsCountTaskListener;
    }

    public void getNotificationsCount(AppCompatActivity context, Bundle bundle, NotificationEntityName notificationEntityName) {
        NotificationsCountManager notificationsCountManager = new NotificationsCountManager(context, bundle, this, notificationEntityName);
        // The thread pool executor lets such requests run alongside other tasks instead of
        // queueing on AsyncTask's serial executor. A fresh manager is built per call because an
        // AsyncTask can execute only once.
        notificationsCountManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void OnTaskStarted() {
        notificationsCountTaskListener.onNotificationsCountTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        // The progress value is not passed on.
        notificationsCountTaskListener.onNotificationsCountTaskProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        notificationsCountTaskListener.onNotificationsCountTaskCompleted(mizeResponse);
    }
}
