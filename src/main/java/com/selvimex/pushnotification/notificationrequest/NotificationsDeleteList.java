package com.selvimex.pushnotification.notificationrequest;

/**
 * Request naming the notifications (work-queue ids) to delete.
 */
public class NotificationsDeleteList {
    private String[] wqNotificationIds;

    public String[] getWqNotificationIds() {
        return wqNotificationIds;
    }

    public void setWqNotificationIds(String[] wqNotificationIds) {
        this.wqNotificationIds = wqNotificationIds;
    }
}
