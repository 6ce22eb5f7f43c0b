package com.selvimex.support.common;

import java.util.ArrayList;

/**
 * One item of the support summary screen, read with Gson from the summary assets
 * (sprt_*_summary*.json): a group (itemLevel 0) holds its sections in summeryItems; a section
 * names the screen (code) it opens and its neighbours for the previous/next arrows.
 */
public class SupportSummaryDomain {

    private String code;
    private String title;
    private String localeCodeForTitle;
    private String isActive;
    private int itemLevel;
    private String screenNumber;
    private String leftScreenCode;
    private String rightScreenCode;
    private ArrayList<SupportSummaryDomain> summeryItems;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocaleCodeForTitle() {
        return localeCodeForTitle;
    }

    public String getIsActive() {
        return isActive;
    }

    public void setIsActive(String isActive) {
        this.isActive = isActive;
    }

    public int getItemLevel() {
        return itemLevel;
    }

    public String getScreenNumber() {
        return screenNumber;
    }

    public String getLeftScreenCode() {
        return leftScreenCode;
    }

    public String getRightScreenCode() {
        return rightScreenCode;
    }

    public ArrayList<SupportSummaryDomain> getSummeryItems() {
        return summeryItems;
    }

    public void setSummeryItems(ArrayList<SupportSummaryDomain> summeryItems) {
        this.summeryItems = summeryItems;
    }
}
