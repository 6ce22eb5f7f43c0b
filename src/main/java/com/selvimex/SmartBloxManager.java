package com.selvimex;

/**
 * Remembers which smart block (home grid / menu item source, e.g. "sb_support") the user opened
 * last, so the navigation menu can mark it as selected.
 */
public class SmartBloxManager {
    private static final SmartBloxManager instance = new SmartBloxManager();
    private String selectedSmartBloxSrc;

    private SmartBloxManager() {
    }

    public static SmartBloxManager getInstance() {
        return instance;
    }

    public String getSelectedSmartBloxSrc() {
        return selectedSmartBloxSrc;
    }

    public void setSelectedSmartBloxSrc(String selectedSmartBloxSrc) {
        this.selectedSmartBloxSrc = selectedSmartBloxSrc;
    }
}
