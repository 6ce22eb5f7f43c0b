/*
 * Serial section: the inherited loadRows asks the related items service for relation SERIAL, and
 * the list is titled with the localized serial label.
 */
package com.selvimex.partinformation.fragments;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

/**
 * Related items section: the serial numbers (machines) the part is fitted to.
 */
public class PartRltdPartSerialFragment extends PartRelatedItemsFragment {

	@Override
	protected String getRelation() {
		return "SERIAL";
	}

	@Override
	protected String getSectionTitle() {
		// Localizes against the activity registered with PartsCatalogSpecs when there is one, else
		// this fragment's own activity.
		return LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance() != null
				? PartsCatalogSpecs.getInstance().getActivityInstance() : getActivity(), R.string.lclpartserial, R.string.partserial);
	}
}
