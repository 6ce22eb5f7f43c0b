package com.selvimex.pushnotification.notificationsdelete;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of a notifications delete request.
 */
public interface NotificationsDeleteTaskListner {
    void onNotificationsDeleteTaskStarted();

    void onNotificationsDeleteTaskProgress();

    void onNotificationsDeleteTaskCompleted(MizeResponse mizeResponse);
}
