/*
 * Holds one activity search result as plain strings with getters and setters and no checks, so
 * every field is null until set. The list adapter reads it for display and passes its entity type
 * id, type and type description on when a row is clicked.
 */
package com.selvimex.entityactivity.common;

public class EntityActivitySearchFields {
    /**
     * Chooses the row's icon, matched ignoring case; when null the adapter leaves the whole row
     * empty.
     */
    String activityType;
    String activityTypeDesc;
    /**
     * Passed to the search fragment when the row is clicked.
     */
    String entityTypeId;
    String createdBy;
    /**
     * Not read by the adapter, which shows createdDateTime in the date field.
     */
    String createdDate;
    String createdDateTime;
    String createdTime;
    String subTypeName;
    String latestComments;

    /**
     * Shown in place of the creator on email rows when the client feature and ACTIVITY_SAVE are
     * both allowed.
     */
    public String getMaster_Notification_NotificationFrom() {
        return master_Notification_NotificationFrom;
    }

    public void setMaster_Notification_NotificationFrom(String master_Notification_NotificationFrom) {
        this.master_Notification_NotificationFrom = master_Notification_NotificationFrom;
    }

    String master_Notification_NotificationFrom;

    /**
     * Preview text for attachment rows; null or empty hides the preview line.
     */
    public String getMaster_LatestAttachmentName() {
        return master_LatestAttachmentName;
    }

    public void setMaster_LatestAttachmentName(String master_LatestAttachmentName) {
        this.master_LatestAttachmentName = master_LatestAttachmentName;
    }

    String master_LatestAttachmentName;

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getEntityTypeId() {
        return entityTypeId;
    }

    public void setEntityTypeId(String entityTypeId) {
        this.entityTypeId = entityTypeId;
    }

    public String getActivityTypeDesc() {
        return activityTypeDesc;
    }

    public void setActivityTypeDesc(String activityTypeDesc) {
        this.activityTypeDesc = activityTypeDesc;
    }

    public String getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(String createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public String getSubTypeName() {
        return subTypeName;
    }

    public void setSubTypeName(String subTypeName) {
        this.subTypeName = subTypeName;
    }

    public String getLatestComments() {
        return latestComments;
    }

    public void setLatestComments(String latestComments) {
        this.latestComments = latestComments;
    }
}
