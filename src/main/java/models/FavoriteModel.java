package models;

/**
 * A user action on an item (like, dislike, download, favourite), as sent to and returned by the
 * server: who, what (entity id, type, category, status), which action, from where, and its id.
 */
public class FavoriteModel {
    private String id;
    private String loginId;
    private String entityId;
    private String entityType;
    private String entityCategory;
    private String entityStatus;
    private String actionType;
    private String actionCategory;
    private String actionSource;

    public String getId() {
        return id;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setEntityCategory(String entityCategory) {
        this.entityCategory = entityCategory;
    }

    public void setEntityStatus(String entityStatus) {
        this.entityStatus = entityStatus;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setActionCategory(String actionCategory) {
        this.actionCategory = actionCategory;
    }

    public void setActionSource(String actionSource) {
        this.actionSource = actionSource;
    }
}
