package com.selvimex.pushnotification.notificationsretrieve;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of the notifications list request.
 */
public interface NotificationsRetrieveTaskListener {
    void onNotificationsRetrieveTaskStarted();

    void onNotificationsRetrieveTaskProgress(int downloaded);

    void onNotificationsRetrieveTaskCompleted(MizeResponse mizeResponse);
}
