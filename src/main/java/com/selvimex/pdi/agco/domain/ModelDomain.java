package com.selvimex.pdi.agco.domain;

import com.selvimex.domain.inspection.InspectionFormEquipment;

/**
 * The server's answer to a model / serial look-up for an AGCO inspection: the equipment found
 * (serial, model, brand, registration status, extension values) and its manufacturing location.
 */
public class ModelDomain {

	private InspectionFormEquipment[] inspectionEquipments;
	private String mfgLocationName;

	public InspectionFormEquipment[] getInspectionEquipments() {
		return inspectionEquipments;
	}

	public void setInspectionEquipments(InspectionFormEquipment[] inspectionEquipments) {
		this.inspectionEquipments = inspectionEquipments;
	}

	public String getMfgLocationName() {
		return mfgLocationName;
	}

	public void setMfgLocationName(String mfgLocationName) {
		this.mfgLocationName = mfgLocationName;
	}
}
