package com.selvimex.pdi.agco.domain;

import com.selvimex.domain.form.InspectionEquipments;

/**
 * The server's answer to a model / serial look-up for an AGCO inspection: the equipment found
 * (serial, model, brand, registration status, extension values) and its manufacturing location.
 */
public class ModelDomain {

	private InspectionEquipments[] inspectionEquipments;
	private String mfgLocationName;

	public InspectionEquipments[] getInspectionEquipments() {
		return inspectionEquipments;
	}

	public void setInspectionEquipments(InspectionEquipments[] inspectionEquipments) {
		this.inspectionEquipments = inspectionEquipments;
	}

	public String getMfgLocationName() {
		return mfgLocationName;
	}

	public void setMfgLocationName(String mfgLocationName) {
		this.mfgLocationName = mfgLocationName;
	}
}
