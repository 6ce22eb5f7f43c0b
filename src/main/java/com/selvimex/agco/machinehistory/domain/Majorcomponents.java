/*
 * Serializable holder for nine text values that describe one assembly. Each value has a getter and
 * a setter that pass it through unchanged. Fields start as null, and nothing is validated or
 * converted, so the date and the identifiers keep whatever text the caller sets.
 */
package com.selvimex.agco.machinehistory.domain;

import java.io.Serializable;

public class Majorcomponents  implements Serializable{
    /**
     * Fixed stream identifier; changing it breaks deserialization of instances written before the
     * change.
     */
    private static final long serialVersionUID = -912380189357669804L;
    private  String ASSEMBLY_DESCR;
    /**
     * The subassembly ID and REGISTRATION_ID are both plain strings. Nothing here ties them to
     * each other or to any other object, so linking records is left to the callers.
     */
    private  String REGISTRATION_SUBASSEMBLY_ID;
    private  String ASSEMBLY_CODE;
    private  String MFG_DATE;
    private  String PARTNO;
    private  String MFG_LOC;
    private  String MODELNO;
    private  String ASSEMBLY_SERIAL;
    private  String REGISTRATION_ID;
    
    public String getASSEMBLY_DESCR() {
        return ASSEMBLY_DESCR;
    }

    public void setASSEMBLY_DESCR(String value) {
        this.ASSEMBLY_DESCR = value;
    }


    public String getREGISTRATION_SUBASSEMBLY_ID() {
        return REGISTRATION_SUBASSEMBLY_ID;
    }

    public void setREGISTRATION_SUBASSEMBLY_ID(String value) {
        this.REGISTRATION_SUBASSEMBLY_ID = value;
    }


    public String getASSEMBLY_CODE() {
        return ASSEMBLY_CODE;
    }

    public void setASSEMBLY_CODE(String value) {
        this.ASSEMBLY_CODE = value;
    }


    public String getMFG_DATE() {
        return MFG_DATE;
    }

    public void setMFG_DATE(String value) {
        this.MFG_DATE = value;
    }


    public String getPARTNO() {
        return PARTNO;
    }

    public void setPARTNO(String value) {
        this.PARTNO = value;
    }


    public String getMFG_LOC() {
        return MFG_LOC;
    }

    public void setMFG_LOC(String value) {
        this.MFG_LOC = value;
    }


    public String getMODELNO() {
        return MODELNO;
    }

    public void setMODELNO(String value) {
        this.MODELNO = value;
    }


    public String getASSEMBLY_SERIAL() {
        return ASSEMBLY_SERIAL;
    }

    public void setASSEMBLY_SERIAL(String value) {
        this.ASSEMBLY_SERIAL = value;
    }


    public String getREGISTRATION_ID() {
        return REGISTRATION_ID;
    }

    public void setREGISTRATION_ID(String value) {
        this.REGISTRATION_ID = value;
    }
}
