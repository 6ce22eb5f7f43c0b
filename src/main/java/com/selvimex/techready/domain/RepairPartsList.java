/*
 * Plain holder for one part in a repair parts list: its global part number and description,
 * failure likelihood, quantity and maximum quantity.
 */
package com.selvimex.techready.domain;

public class RepairPartsList {
    
    /**
     * Every field, quantities included, is kept as a String, so any numeric comparison must parse
     * it first. All fields start as null until they are set.
     */
    private String globalPart; 
    private String globalPartDescr; 
    private String failureLikelihood;
    private String partQty;
    private String maxPartQty;
    
       

    public String getGlobalPartDescr() {
        return globalPartDescr;
    }

    public void setGlobalPartDescr(String globalPartDescr) {
        this.globalPartDescr = globalPartDescr;
    }

    public String getFailureLikelihood() {
        return failureLikelihood;
    }

    public void setFailureLikelihood(String failureLikelihood) {
        this.failureLikelihood = failureLikelihood;
    }

    public String getGlobalPart() {
        return globalPart;
    }

    public void setGlobalPart(String globalPart) {
        this.globalPart = globalPart;
    }

    public String getPartQty() {
        return partQty;
    }

    public void setPartQty(String partQty) {
        this.partQty = partQty;
    }

    public String getMaxPartQty() {
        return maxPartQty;
    }

    public void setMaxPartQty(String maxPartQty) {
        this.maxPartQty = maxPartQty;
    }     

}
