package models;

/**
 * One notification of the list: the entity it is about (type and id), used to list the stacked
 * notifications of that entity.
 */
public class NotificationItem {
    private String entityType;
    private String entityId;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }
}
