/*
 * Plain data holder of six string properties with a getter and setter each and no validation or
 * defaults, so every property starts as null.
 */
package com.selvimex.common;

public class SBDownloads {
    /**
     * Counts and memory are held as text, so any arithmetic or sorting on them needs parsing by
     * the caller.
     */
    private String folderCount;
    private String memory;
    private String recordsCount;
    private String sbIcon;
    private String sbName;
    private String sbSrc;

    public String getSbIcon() {
        return sbIcon;
    }

    public void setSbIcon(String sbIcon) {
        this.sbIcon = sbIcon;
    }

    public String getRecordsCount() {
        return recordsCount;
    }

    public void setRecordsCount(String recordsCount) {
        this.recordsCount = recordsCount;
    }

    public String getFolderCount() {
        return folderCount;
    }

    public void setFolderCount(String folderCount) {
        this.folderCount = folderCount;
    }

    public String getMemory() {
        return memory;
    }

    public void setMemory(String memory) {
        this.memory = memory;
    }

    public String getSbName() {
        return sbName;
    }

    public void setSbName(String sbName) {
        this.sbName = sbName;
    }

    public String getSbSrc() {
        return sbSrc;
    }

    public void setSbSrc(String sbSrc) {
        this.sbSrc = sbSrc;
    }
}
