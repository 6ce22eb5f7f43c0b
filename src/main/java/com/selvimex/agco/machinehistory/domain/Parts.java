/*
 * Serializable holder for six text values, used as the element type of the list carried by Claims.
 * Its getters and setters pass values through unchanged, and every field starts as null.
 */
package com.selvimex.agco.machinehistory.domain;

import java.io.Serializable;

public class Parts implements Serializable{

    /**
     * Fixed stream identifier; keep it unchanged so that serialized Claims objects holding Parts
     * can still be deserialized.
     */
    private static final long serialVersionUID = 3936643932657944748L;
    /**
     * The quantity is text, so callers must parse it before counting. CLAIM_NO is never checked
     * against the Claims whose list holds this part.
     */
    private  String PART_QTY;
    private  String CLAIM_NO;
    private  String PART_NUMBER;
    private  String PART_DESCR;
    private  String PART_SUPPLIER;
    private  String PART_SERIAL;
    
    public String getPART_QTY() {
        return PART_QTY;
    }

    public void setPART_QTY(String value) {
        this.PART_QTY = value;
    }

    public String getCLAIM_NO() {
        return CLAIM_NO;
    }

    public void setCLAIM_NO(String value) {
        this.CLAIM_NO = value;
    }


    public String getPART_NUMBER() {
        return PART_NUMBER;
    }

    public void setPART_NUMBER(String value) {
        this.PART_NUMBER = value;
    }


    public String getPART_DESCR() {
        return PART_DESCR;
    }

    public void setPART_DESCR(String value) {
        this.PART_DESCR = value;
    }


    public String getPART_SUPPLIER() {
        return PART_SUPPLIER;
    }

    public void setPART_SUPPLIER(String value) {
        this.PART_SUPPLIER = value;
    }


    public String getPART_SERIAL() {
        return PART_SERIAL;
    }

    public void setPART_SERIAL(String value) {
        this.PART_SERIAL = value;
    }
}
