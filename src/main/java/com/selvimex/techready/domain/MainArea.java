/*
 * Data holder for one main area: a code, a description and the list of sub-areas under it, the top
 * of a main area, sub-area, defect tree.
 */
package com.selvimex.techready.domain;

import java.util.ArrayList;
import java.util.List;

public class MainArea {
    
    private String mainAreaCode ;
    private String mainAreaDescription ;
    
    /**
     * Starts as an empty list, so getSubArea returns a list until setSubArea replaces it; the
     * getter hands out this same list object.
     */
    private List<SubArea> subArea =   new ArrayList<SubArea>();

    public String getMainAreaCode() {
        return mainAreaCode;
    }

    public void setMainAreaCode(String mainAreaCode) {
        this.mainAreaCode = mainAreaCode;
    }

    public String getMainAreaDescription() {
        return mainAreaDescription;
    }

    public void setMainAreaDescription(String mainAreaDescription) {
        this.mainAreaDescription = mainAreaDescription;
    }

    public List<SubArea> getSubArea() {
        return subArea;
    }

    public void setSubArea(List<SubArea> subArea) {
        this.subArea = subArea;
    }
    
}
