/*
 * Data holder for one sub-area: a code, a description and the defects listed under it, the level
 * below MainArea.
 */
package com.selvimex.techready.domain;

import java.util.ArrayList;
import java.util.List;

public class SubArea {
    
    private String subAreaCode;
    private String subAreaDescription;
    
    /**
     * Starts as an empty list, so getDefect returns a list until setDefect replaces it; the getter
     * hands out this same list object.
     */
    private List<Defect> defect =   new ArrayList<Defect>();

    public String getSubAreaCode() {
        return subAreaCode;
    }

    public void setSubAreaCode(String subAreaCode) {
        this.subAreaCode = subAreaCode;
    }

    public String getSubAreaDescription() {
        return subAreaDescription;
    }

    public void setSubAreaDescription(String subAreaDescription) {
        this.subAreaDescription = subAreaDescription;
    }

    public List<Defect> getDefect() {
        return defect;
    }

    public void setDefect(List<Defect> defect) {
        this.defect = defect;
    }
    
    
    

}
