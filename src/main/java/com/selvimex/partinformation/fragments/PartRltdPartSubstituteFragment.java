/*
 * Substitute section from the related items service: the inherited loadRows asks for relation
 * SUBSTITUTE, and the list is titled with the localized substitute label.
 */
package com.selvimex.partinformation.fragments;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

/**
 * Related items section: the parts related to the part as substitutes.
 */
public class PartRltdPartSubstituteFragment extends PartRelatedItemsFragment {

	@Override
	protected String getRelation() {
		return "SUBSTITUTE";
	}

	@Override
	protected String getSectionTitle() {
		// Localizes against the activity registered with PartsCatalogSpecs when there is one, else
		// this fragment's own activity.
		return LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance() != null
				? PartsCatalogSpecs.getInstance().getActivityInstance() : getActivity(), R.string.lclpartsubstitute, R.string.partsubstitute);
	}
}
