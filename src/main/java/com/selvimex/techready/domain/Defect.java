package com.selvimex.techready.domain;

/**
 * Third level under SubArea: one defect a technician can pick, by code and description.
 */
public class Defect {

    private String defectCode;
    private String defectDescription;

    public String getDefectCode() {
        return defectCode;
    }

    public void setDefectCode(String defectCode) {
        this.defectCode = defectCode;
    }

    public String getDefectDescription() {
        return defectDescription;
    }

    public void setDefectDescription(String defectDescription) {
        this.defectDescription = defectDescription;
    }
}
