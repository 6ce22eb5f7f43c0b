package models;

/**
 * One option of a smart block's quick view (e.g. "New", a work queue): its name, the entity it
 * lists, its label code and whether its count is shown.
 */
public class QuickViewOptionItem {
    private String itemName;
    private String itemEntityName;
    private String localeCode;
    private boolean showCount;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemEntityName() {
        return itemEntityName;
    }

    public void setItemEntityName(String itemEntityName) {
        this.itemEntityName = itemEntityName;
    }

    public String getLocaleCode() {
        return localeCode;
    }

    public void setLocaleCode(String localeCode) {
        this.localeCode = localeCode;
    }

    public boolean isShowCount() {
        return showCount;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }
}
