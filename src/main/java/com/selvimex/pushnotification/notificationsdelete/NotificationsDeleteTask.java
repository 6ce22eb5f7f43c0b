/*
 * Adapts AsyncTaskListener callbacks to NotificationsDeleteTaskListner for deleting notifications.
 * deleteNotifications hands the activity, bundle and NotificationsDeleteList to a new
 * NotificationsDeleteTaskManager with this object as listener and starts it. The manager's
 * started, progress and completed callbacks are forwarded to the listener given to the
 * constructor.
 */
package com.selvimex.pushnotification.notificationsdelete;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.pushnotification.notificationrequest.NotificationsDeleteList;

/**
 * NotificationsDeleteTask class execute list of push notifications deletion
 * service through {@link NotificationsDeleteTaskManager} class
 *
 */
public class NotificationsDeleteTask implements AsyncTaskListener {

    /**
     * Must be non-null, since every callback calls it without a check.
     */
    NotificationsDeleteTaskListner notificationsDeleteTaskListner;

    public NotificationsDeleteTask(NotificationsDeleteTaskListner notificationsDeleteTaskListner) {
        this.notificationsDeleteTaskListner = notificationsDeleteTaskListner;
    }

    /**
     * Delete the notifications based on the {@link NotificationsDeleteList}
     * .
     *
     * @param appCompatActivity      -   Activity context
     * @param bundle  - Bundle data
     * @param notificationsDeleteList  - Push notifications entity
     */
    public void deleteNotifications(AppCompatActivity appCompatActivity, Bundle bundle, NotificationsDeleteList notificationsDeleteList) {
        NotificationsDeleteTaskManager notificationsDeleteTaskManager = new NotificationsDeleteTaskManager(appCompatActivity,
                bundle, this, notificationsDeleteList);
        // Runs on the thread pool executor so deletes are not queued behind other AsyncTasks. A
        // new manager per call is needed because an AsyncTask executes only once.
        notificationsDeleteTaskManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void OnTaskStarted() {
        notificationsDeleteTaskListner.onNotificationsDeleteTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        // The progress amount is dropped; the listener only learns that progress happened.
        notificationsDeleteTaskListner.onNotificationsDeleteTaskProgress();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        notificationsDeleteTaskListner.onNotificationsDeleteTaskCompleted(mizeResponse);
    }
}
