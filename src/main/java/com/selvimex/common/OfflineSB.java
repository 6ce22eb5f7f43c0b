/*
 * Plain data holder for six string properties, each with a getter and setter and no other logic,
 * so every property is null until set.
 */
package com.selvimex.common;

public class OfflineSB {

    private String displayTile;
    private String downloadUrl;
    private String entityAttachmentType;

    /**
     * Kept as a String rather than a boolean, so whatever text it is given is stored as is,
     * without parsing or checks.
     */
    private String offlineEnabled;

    public String getDisplayTile() {
        return displayTile;
    }

    public void setDisplayTile(String displayTile) {
        this.displayTile = displayTile;
    }

    public String getEntityAttachmentType() {
        return entityAttachmentType;
    }

    public void setEntityAttachmentType(String entityAttachmentType) {
        this.entityAttachmentType = entityAttachmentType;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getSbSrcName() {
        return sbSrcName;
    }

    public void setSbSrcName(String sbSrcName) {
        this.sbSrcName = sbSrcName;
    }

    /**
     * Declared after several accessors but used like the fields above; declaration order has no
     * effect on the getters and setters.
     */
    private String sbSrcName;
    private String sbName;

    public String getSbName() {
        return sbName;
    }

    public void setSbName(String sbName) {
        this.sbName = sbName;
    }

    public String getOfflineEnabled() {
        return offlineEnabled;
    }

    public void setOfflineEnabled(String offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }
}
