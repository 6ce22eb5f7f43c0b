package com.selvimex.offlinedataapi;

/**
 * One recent item of a smart block: the entity (id and type), the last action on it, when
 * (epoch milliseconds as text) and the item itself as JSON.
 */
public class OfflineDataModel {
    private String entityId;
    private String entityType;
    private String actionPerformed;
    private String actionTimeStamp;
    private String selItemJSON;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getActionPerformed() {
        return actionPerformed;
    }

    public void setActionPerformed(String actionPerformed) {
        this.actionPerformed = actionPerformed;
    }

    public String getActionTimeStamp() {
        return actionTimeStamp;
    }

    public void setActionTimeStamp(String actionTimeStamp) {
        this.actionTimeStamp = actionTimeStamp;
    }

    public String getSelItemJSON() {
        return selItemJSON;
    }

    public void setSelItemJSON(String selItemJSON) {
        this.selItemJSON = selItemJSON;
    }
}
