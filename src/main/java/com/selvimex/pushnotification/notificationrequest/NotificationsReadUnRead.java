/*
 * Holds the body of a request that sets one status on a batch of notifications: the ids to change
 * and the status they receive.
 */
package com.selvimex.pushnotification.notificationrequest;

/**
 * Request marking notifications (work-queue ids) "Read" or "Unread".
 */
public class NotificationsReadUnRead {
    private String[] wqNotificationIds;
    /**
     * A single status applies to every id in the array; this class does not check either value.
     */
    private String notificationStatus;

    public String[] getWqNotificationIds() {
        return wqNotificationIds;
    }

    public void setWqNotificationIds(String[] wqNotificationIds) {
        this.wqNotificationIds = wqNotificationIds;
    }

    public String getNotificationStatus() {
        return notificationStatus;
    }

    public void setNotificationStatus(String notificationStatus) {
        this.notificationStatus = notificationStatus;
    }
}
