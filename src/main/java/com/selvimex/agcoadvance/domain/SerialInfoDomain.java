/*
 * Mutable holder for one list item: a name, a locale code with a default string, an icon, a code,
 * an array of DashboardRecord and a checked flag. Each accessor only reads or replaces its single
 * field.
 */
package com.selvimex.agcoadvance.domain;

import com.selvimex.domain.assests.DashboardRecord;

public class SerialInfoDomain {
    private String itemName;
    private String itemLocaleCode,itemDefaultString;
    /**
     * setRecords stores the array reference it is given, so later changes to that array show
     * through getRecords.
     */
    private DashboardRecord[] records;
    private String itemIcon,itemCode;
    private boolean isChecked = false;

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemLocaleCode() {
        return itemLocaleCode;
    }

    public void setItemLocaleCode(String itemLocaleCode) {
        this.itemLocaleCode = itemLocaleCode;
    }

    public String getItemDefaultString() {
        return itemDefaultString;
    }

    public void setItemDefaultString(String itemDefaultString) {
        this.itemDefaultString = itemDefaultString;
    }

    public DashboardRecord[] getRecords() {
        return records;
    }

    public void setRecords(DashboardRecord[] records) {
        this.records = records;
    }

    /**
     * The getter is named getChecked rather than isChecked; the flag starts false until setChecked
     * is called.
     */
    public boolean getChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
