/*
 * Reuses the new-inspection flow to copy an existing inspection. After the parent's creation it
 * points activityInstance at itself, loads MainActivity's current form and moves to the summary
 * fragment. setValuesBasedOnMode edits that same shared form object in place, so every change
 * shows through MainActivity.
 */
package com.selvimex.pdi.activity;

import android.os.Bundle;

import com.selvimex.domain.inspection.InspectionForm;

/**
 * Inspection Copy Activity
 *
 */

public class InspectionCopyActivity extends InspectionNewActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Overrides the activityInstance value that the parent's onCreate may have left, so it
		// refers to this copy activity.
		activityInstance = this;
		

		// The form is loaded only when MainActivity holds one, but the summary fragment is opened
		// either way.
		if(MainActivity.getMainActivityInstance().getInspectionForm()!=null)
			initInspectionFormOBJ(MainActivity.getMainActivityInstance().getInspectionForm());

		moveToSummeryFragment();
	}

	// Clears identifiers so the copied form is saved as a new draft
	@Override
	public void setValuesBasedOnMode(){
		InspectionForm newInspectionForm = MainActivity.getMainActivityInstance().getInspectionForm();
		if (newInspectionForm != null) {
			newInspectionForm.setId(null);
			newInspectionForm.setComments(null);
			newInspectionForm.setAttachments(null);
			newInspectionForm.setInspectionCode(null);
			if (newInspectionForm.getRequestor() != null) {
				newInspectionForm.getRequestor().setId(null);
				newInspectionForm.getRequestor().setRequestorAddress(null);
				newInspectionForm.getRequestor().setRequestorId(null);
			}
			if (newInspectionForm.getInspectionEquipments() != null && newInspectionForm.getInspectionEquipments().size() > 0) {

				// Only the first equipment entry and its owner lose their ids; any further entries
				// keep theirs.
				newInspectionForm.getInspectionEquipments().get(0).setId(null);

				if (newInspectionForm.getInspectionEquipments().get(0).getEquipmentOwner() != null) {
					newInspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().setId(null);

					if (newInspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress() != null)
						newInspectionForm.getInspectionEquipments().get(0).getEquipmentOwner().getOwnerAddress().setId(null);
				}
			}
			newInspectionForm.setAudits(null);
			// Audits are dropped and the status is forced to Draft, whatever status the source
			// form had.
			newInspectionForm.setInspectionStatus("Draft");
		}
	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
}
