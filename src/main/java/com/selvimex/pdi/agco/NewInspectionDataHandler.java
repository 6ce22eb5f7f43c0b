package com.selvimex.pdi.agco;

import android.os.Bundle;

/**
 * Hands data from one AGCO inspection screen to the next one opened: the inspection to start a
 * new one from (bundle), and the related inspections to list (related inspection bundle).
 */
public class NewInspectionDataHandler {

	private static final NewInspectionDataHandler instance = new NewInspectionDataHandler();

	private Bundle bundle;
	private Bundle relatedInspBundle;

	private NewInspectionDataHandler() {
	}

	public static NewInspectionDataHandler getInstance() {
		return instance;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public Bundle getRelatedInspBundle() {
		return relatedInspBundle;
	}

	public void setRelatedInspBundle(Bundle relatedInspBundle) {
		this.relatedInspBundle = relatedInspBundle;
	}
}
