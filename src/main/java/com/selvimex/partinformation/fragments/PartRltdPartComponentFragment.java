/*
 * Component section: the inherited loadRows asks the related items service for relation COMPONENT,
 * and the list is titled with the localized component label.
 */
package com.selvimex.partinformation.fragments;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

/**
 * Related items section: the components the part is made of.
 */
public class PartRltdPartComponentFragment extends PartRelatedItemsFragment {

	@Override
	protected String getRelation() {
		return "COMPONENT";
	}

	@Override
	protected String getSectionTitle() {
		// Localizes against the activity registered with PartsCatalogSpecs when there is one, else
		// this fragment's own activity.
		return LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance() != null
				? PartsCatalogSpecs.getInstance().getActivityInstance() : getActivity(), R.string.lclpartcomponent, R.string.partcomponent);
	}
}
