package com.selvimex.pushnotification.notificationrequest;

/**
 * Request naming the work-queue entity (e.g. "NotificationWQResults") whose notifications are
 * counted or listed.
 */
public class NotificationEntityName {
    private String entityName;

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }
}
