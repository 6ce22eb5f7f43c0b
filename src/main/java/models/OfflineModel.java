/*
 * Holds five String values for one offline entry: name, source, icon and two counts. The counts
 * are Strings, so no numeric parsing, range check or default of zero happens, and an unset count
 * is null.
 */
package models;

public class OfflineModel {
    /**
     * These fields are package-private, so classes in models can set them without the setters.
     */
    String sbIcon;
    String foldersCount;
    String offlineDocCount;
    String sbSrc;
    String sbName;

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


    public String getOfflineDocCount() {
        return offlineDocCount;
    }

    public void setOfflineDocCount(String offlineDocCount) {
        this.offlineDocCount = offlineDocCount;
    }

    public String getFoldersCount() {
        return foldersCount;
    }

    public void setFoldersCount(String foldersCount) {
        this.foldersCount = foldersCount;
    }

    public String getSbIcon() {
        return sbIcon;
    }

    public void setSbIcon(String sbIcon) {
        this.sbIcon = sbIcon;
    }
}
