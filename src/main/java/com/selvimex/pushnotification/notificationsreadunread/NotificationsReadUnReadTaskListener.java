package com.selvimex.pushnotification.notificationsreadunread;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of marking notifications read or unread.
 */
public interface NotificationsReadUnReadTaskListener {
    void onNotificationsReadUnReadTaskStarted();

    void onNotificationsReadUnReadTaskProgress();

    void onNotificationsReadUnReadTaskCompleted(MizeResponse mizeResponse);
}
