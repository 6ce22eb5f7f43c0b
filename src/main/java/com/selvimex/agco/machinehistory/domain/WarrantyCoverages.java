/*
 * Holds one coverage entry as six text fields with plain getters and setters. Serialnum keeps a
 * list of these in its warranty_coverages field.
 */
package com.selvimex.agco.machinehistory.domain;

public class WarrantyCoverages {

	private String policyCode;
	private String policyDescr;
	private String warrantyHours;
	private String coverageStart;
	private String coverageEnd;
	/**
	 * The field is kept as a String, not a boolean, so getIsActive returns whatever text was
	 * stored, or null. Callers must interpret it themselves.
	 */
	private String isActive;
	
	
	public String getPolicyCode() {
		return policyCode;
	}
	public void setPolicyCode(String policyCode) {
		this.policyCode = policyCode;
	}
	public String getPolicyDescr() {
		return policyDescr;
	}
	public void setPolicyDescr(String policyDescr) {
		this.policyDescr = policyDescr;
	}
	public String getWarrantyHours() {
		return warrantyHours;
	}
	public void setWarrantyHours(String warrantyHours) {
		this.warrantyHours = warrantyHours;
	}
	public String getCoverageStart() {
		return coverageStart;
	}
	public void setCoverageStart(String coverageStart) {
		this.coverageStart = coverageStart;
	}
	public String getCoverageEnd() {
		return coverageEnd;
	}
	public void setCoverageEnd(String coverageEnd) {
		this.coverageEnd = coverageEnd;
	}
	public String getIsActive() {
		return isActive;
	}
	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
	
	
}
