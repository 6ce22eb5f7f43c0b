package com.selvimex.domain.formtemplate;

import com.selvimex.domain.inspection.InspectionForm;

/**
 * An inspection kept offline until it is synced: its id, forms and sync state
 * (1 = ready to sync).
 */
public class InspectionFormTemplate {
	private String inspectionId;
	private InspectionForm[] inspectionForm;
	private int formReadyToSyncStatus;

	public String getInspectionId() {
		return inspectionId;
	}

	public InspectionForm[] getInspectionForm() {
		return inspectionForm;
	}

	public int getFormReadyToSyncStatus() {
		return formReadyToSyncStatus;
	}
}
