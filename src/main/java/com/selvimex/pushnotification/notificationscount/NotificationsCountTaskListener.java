package com.selvimex.pushnotification.notificationscount;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of the unread notifications count request.
 */
public interface NotificationsCountTaskListener {
    void onNotificationsCountTaskStarted();

    void onNotificationsCountTaskProgress();

    void onNotificationsCountTaskCompleted(MizeResponse mizeResponse);
}
