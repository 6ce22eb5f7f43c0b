/*
 * Adapts the AsyncTaskListener callbacks of NotificationsRetrieveTaskManager to a
 * NotificationsRetrieveTaskListener, forwarding start, progress and completion one to one.
 */
package com.selvimex.pushnotification.notificationsretrieve;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class NotificationsRetrieveTask implements AsyncTaskListener {
    NotificationsRetrieveTaskListener notificationsRetrieveTaskListener;

    public NotificationsRetrieveTask(NotificationsRetrieveTaskListener notificationsRetrieveTaskListener){
        this.notificationsRetrieveTaskListener = notificationsRetrieveTaskListener;
    }

    /**
     * Each call creates and runs a new task manager on the thread-pool executor with this object
     * as its listener. Without a "NOTIFICATION_LIST" entry in the bundle, completion delivers
     * null.
     */
    public void getNotifications(AppCompatActivity activity,Bundle bundle){
        NotificationsRetrieveTaskManager notificationsRetrieveTaskManager = new NotificationsRetrieveTaskManager(activity,bundle,this);
        notificationsRetrieveTaskManager.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
        notificationsRetrieveTaskListener.onNotificationsRetrieveTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
        notificationsRetrieveTaskListener.onNotificationsRetrieveTaskProgress(progress);
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        // mizeResponse is null after a skipped or failed request, so the listener must handle
        // null.
        notificationsRetrieveTaskListener.onNotificationsRetrieveTaskCompleted(mizeResponse);
    }
}
