/*
 * Adapts AsyncTaskListener callbacks to NotificationsReadUnReadTaskListener.
 * markNotificationsReadUnRead creates a NotificationsReadUnReadTaskManager for the given
 * NotificationsReadUnRead with this object as listener and starts it. The manager's start,
 * progress and completion callbacks are forwarded to the listener passed to the constructor.
 */
package com.selvimex.pushnotification.notificationsreadunread;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pushnotification.notificationrequest.NotificationsReadUnRead;

/**
 * NotificationsReadUnReadTask executes the task to mark notifications as read or unread
 * based on the {@link NotificationsReadUnRead} data.
 *
 */
public class NotificationsReadUnReadTask implements AsyncTaskListener {

    NotificationsReadUnReadTaskListener notificationsReadUnReadTaskListener;

    public NotificationsReadUnReadTask(NotificationsReadUnReadTaskListener notificationsReadUnReadTaskListener) {
        this.notificationsReadUnReadTaskListener = notificationsReadUnReadTaskListener;
    }

    public void markNotificationsReadUnRead(AppCompatActivity context, Bundle bundle, NotificationsReadUnRead notificationsReadUnRead) {
        NotificationsReadUnReadTaskManager notificationsReadUnReadTaskManager = new NotificationsReadUnReadTaskManager(context, bundle, this, notificationsReadUnRead);
        // A new manager is built per call because an AsyncTask runs only once. The thread pool
        // executor lets it run alongside other tasks.
        notificationsReadUnReadTaskManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void OnTaskStarted() {
        notificationsReadUnReadTaskListener.onNotificationsReadUnReadTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        // Only the fact of progress is forwarded, not its value.
        notificationsReadUnReadTaskListener.onNotificationsReadUnReadTaskProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        notificationsReadUnReadTaskListener.onNotificationsReadUnReadTaskCompleted(mizeResponse);
    }
}
