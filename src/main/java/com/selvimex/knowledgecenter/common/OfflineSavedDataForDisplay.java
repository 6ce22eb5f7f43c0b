package com.selvimex.knowledgecenter.common;

/**
 * A knowledge document saved for offline reading, as listed: its id, title, where the saved copy
 * lies and when it was saved.
 */
public class OfflineSavedDataForDisplay {

    private String id;
    private String title;
    private String localPath;
    private String savedDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getSavedDate() {
        return savedDate;
    }

    public void setSavedDate(String savedDate) {
        this.savedDate = savedDate;
    }
}
