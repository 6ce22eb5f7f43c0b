/*
 * Holds one card entry: a default label, a locale code for looking up a localized label, and a
 * value. All three are set by the constructor and can be changed through setters.
 */
package com.selvimex.customer360.common;

public class CustomerPanelCardItem {

    /**
     * labelTxt is stored as defaultNameTxt. Arguments are kept as given, nulls included.
     */
    public CustomerPanelCardItem(String labelTxt, String nameLocaleCode, String value) {

        this.defaultNameTxt = labelTxt;
        this.nameLocaleCode = nameLocaleCode;
        this.value = value;
    }

    private String defaultNameTxt;

    private String nameLocaleCode;

    private String value;

    public String getDefaultNameTxt() {
        return defaultNameTxt;
    }

    public void setDefaultNameTxt(String defaultNameTxt) {
        this.defaultNameTxt = defaultNameTxt;
    }

    public String getNameLocaleCode() {
        return nameLocaleCode;
    }

    public void setNameLocaleCode(String nameLocaleCode) {
        this.nameLocaleCode = nameLocaleCode;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
