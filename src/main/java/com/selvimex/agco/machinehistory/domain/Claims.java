/*
 * Serializable holder for one record of text fields plus the list of Parts attached to it. Each
 * scalar has a getter and a setter that pass the value straight through, so amounts, dates and
 * usage stay as unparsed strings and start as null. The parts list is the only field with a
 * starting value and the only link to another type, so a Claims object and its Parts are written
 * through Java serialization as a single object graph.
 */
package com.selvimex.agco.machinehistory.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Claims  implements Serializable{
    /**
     * Fixed stream identifier; changing it makes Claims objects serialized before the change fail
     * to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 7417048707182023580L;
    private  String CLAIM_NO;
    private  String UNIT_USAGEUOM;
    private  String GLOBAL_SEV;
    private  String GLOBAL_FAIL_DEFECT;
    /**
     * The approved amounts are separate strings and nothing is computed here.
     * TOTAL_APPROVED_AMOUNT holds whatever the caller sets, not the sum of parts, labor and misc,
     * so code that adds them must parse each one and handle null or non-numeric text.
     */
    private  String PARTS_APPROVED_AMOUNT;
    private  String TOTAL_APPROVED_AMOUNT;
    private  String GLOBAL_CLMTYPE;
    private  String GLOBAL_PART_DESCR;
    private  String GLOBAL_FAIL_SUB;
    private  String LABOR_APPROVED_AMOUNT;
    private  String FAILURE_DESCR;
    private  String CLAIM_PAID_DATE;

    /**
     * Returns the live list rather than a copy, so a caller that adds Parts through it changes
     * this Claims directly.
     */
    public List<Parts> getPartsList() {
        return partsList;
    }

    /**
     * Stores the given reference, so the caller's later changes to that list show through here.
     * Passing null replaces the starting empty list, and getPartsList then returns null. A List
     * implementation that is not Serializable makes serializing the Claims fail.
     */
    public void setPartsList(List<Parts> partsList) {
        this.partsList = partsList;
    }

    /**
     * Starts empty rather than null, so a fresh object can be iterated or appended to without a
     * null check.
     */
    private List<Parts> partsList = new ArrayList<>();
    
    /**
     * Bean introspection keeps the property name as CLAIM_NO, because its first two letters are
     * uppercase and so are not lowercased.
     */
    public String getCLAIM_NO() {
        return CLAIM_NO;
    }

    public void setCLAIM_NO(String value) {
        this.CLAIM_NO = value;
    }


    public String getUNIT_USAGEUOM() {
        return UNIT_USAGEUOM;
    }

    public void setUNIT_USAGEUOM(String value) {
        this.UNIT_USAGEUOM = value;
    }


    public String getGLOBAL_SEV() {
        return GLOBAL_SEV;
    }

    public void setGLOBAL_SEV(String value) {
        this.GLOBAL_SEV = value;
    }


    public String getGLOBAL_FAIL_DEFECT() {
        return GLOBAL_FAIL_DEFECT;
    }

    public void setGLOBAL_FAIL_DEFECT(String value) {
        this.GLOBAL_FAIL_DEFECT = value;
    }


    public String getPARTS_APPROVED_AMOUNT() {
        return PARTS_APPROVED_AMOUNT;
    }

    public void setPARTS_APPROVED_AMOUNT(String value) {
        this.PARTS_APPROVED_AMOUNT = value;
    }


    public String getTOTAL_APPROVED_AMOUNT() {
        return TOTAL_APPROVED_AMOUNT;
    }

    public void setTOTAL_APPROVED_AMOUNT(String value) {
        this.TOTAL_APPROVED_AMOUNT = value;
    }


    public String getGLOBAL_CLMTYPE() {
        return GLOBAL_CLMTYPE;
    }

    public void setGLOBAL_CLMTYPE(String value) {
        this.GLOBAL_CLMTYPE = value;
    }


    public String getGLOBAL_PART_DESCR() {
        return GLOBAL_PART_DESCR;
    }

    public void setGLOBAL_PART_DESCR(String value) {
        this.GLOBAL_PART_DESCR = value;
    }


    public String getGLOBAL_FAIL_SUB() {
        return GLOBAL_FAIL_SUB;
    }

    public void setGLOBAL_FAIL_SUB(String value) {
        this.GLOBAL_FAIL_SUB = value;
    }


    public String getLABOR_APPROVED_AMOUNT() {
        return LABOR_APPROVED_AMOUNT;
    }

    public void setLABOR_APPROVED_AMOUNT(String value) {
        this.LABOR_APPROVED_AMOUNT = value;
    }


    public String getFAILURE_DESCR() {
        return FAILURE_DESCR;
    }

    public void setFAILURE_DESCR(String value) {
        this.FAILURE_DESCR = value;
    }


    public String getCLAIM_PAID_DATE() {
        return CLAIM_PAID_DATE;
    }

    public void setCLAIM_PAID_DATE(String value) {
        this.CLAIM_PAID_DATE = value;
    }


    public String getREPAIR_DATE() {
        return REPAIR_DATE;
    }

    public void setREPAIR_DATE(String value) {
        this.REPAIR_DATE = value;
    }


    public String getMISC_APPROVED_AMOUNT() {
        return MISC_APPROVED_AMOUNT;
    }

    public void setMISC_APPROVED_AMOUNT(String value) {
        this.MISC_APPROVED_AMOUNT = value;
    }


    public String getUNIT_USAGE() {
        return UNIT_USAGE;
    }

    public void setUNIT_USAGE(String value) {
        this.UNIT_USAGE = value;
    }


    public String getGLOBAL_FAIL_AREA() {
        return GLOBAL_FAIL_AREA;
    }

    public void setGLOBAL_FAIL_AREA(String value) {
        this.GLOBAL_FAIL_AREA = value;
    }


    public String getGLOBAL_CAUSAL_PART() {
        return GLOBAL_CAUSAL_PART;
    }

    public void setGLOBAL_CAUSAL_PART(String value) {
        this.GLOBAL_CAUSAL_PART = value;
    }


    public String getORIG_SYSTEM_REGISTRATION_KEY() {
        return ORIG_SYSTEM_REGISTRATION_KEY;
    }

    public void setORIG_SYSTEM_REGISTRATION_KEY(String value) {
        this.ORIG_SYSTEM_REGISTRATION_KEY = value;
    }


    public String getFAILURE_DATE() {
        return FAILURE_DATE;
    }

    public void setFAILURE_DATE(String value) {
        this.FAILURE_DATE = value;
    }
    /**
     * These fields are declared after the accessors that use them, which Java allows. Like the
     * fields above, they start as null.
     */
    private  String REPAIR_DATE;
    private  String MISC_APPROVED_AMOUNT;
    private  String UNIT_USAGE;
    private  String GLOBAL_FAIL_AREA;
    private  String GLOBAL_CAUSAL_PART;
    private  String ORIG_SYSTEM_REGISTRATION_KEY;
    private  String FAILURE_DATE;
}
