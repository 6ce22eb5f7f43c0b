/*
 * Plain data for one customer-panel grid cell, read by Customer360GridAdapter. It holds the
 * labels, the access codes for the add button, and the entity and attribute names used to build
 * the cell's count search. Every field is null or false until set.
 */
package com.selvimex.customer360.common;

public class CustomerPanelGridItem {

    private boolean isSBExist;
    /**
     * Name of the filter attribute that the count search fixes to the value "customer".
     */
    private String attributeNameType;

    /**
     * Attribute matched against the customer reference in the count search.
     */
    private String attributeName;

    /**
     * Code of the screen opened when the add button is clicked.
     */
    private String itemAclCode;

    private String itemDefaultLabel;

    /**
     * Entity that is searched for the count, and the prefix of its cached attribute key.
     */
    private String itemEntityName;

    /**
     * Key used to look up the localized label. A null or blank result falls back to
     * itemDefaultLabel.
     */
    private String itemLocaleCode;

    /**
     * Access code checked to decide whether the add button is visible.
     */
    private String itemNewAclCode;

    public boolean isSBExist() {
        return isSBExist;
    }

    public void setSBExist(boolean SBExist) {
        isSBExist = SBExist;
    }

    public String getAttributeNameType() {
        return attributeNameType;
    }

    public void setAttributeNameType(String attributeNameType) {
        this.attributeNameType = attributeNameType;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getItemAclCode() {
        return itemAclCode;
    }

    public void setItemAclCode(String itemAclCode) {
        this.itemAclCode = itemAclCode;
    }

    public String getItemDefaultLabel() {
        return itemDefaultLabel;
    }

    public void setItemDefaultLabel(String itemDefaultLabel) {
        this.itemDefaultLabel = itemDefaultLabel;
    }

    public String getItemEntityName() {
        return itemEntityName;
    }

    public void setItemEntityName(String itemEntityName) {
        this.itemEntityName = itemEntityName;
    }

    public String getItemLocaleCode() {
        return itemLocaleCode;
    }

    public void setItemLocaleCode(String itemLocaleCode) {
        this.itemLocaleCode = itemLocaleCode;
    }

    public String getItemNewAclCode() {
        return itemNewAclCode;
    }

    public void setItemNewAclCode(String itemNewAclCode) {
        this.itemNewAclCode = itemNewAclCode;
    }
}
