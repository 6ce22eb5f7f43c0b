/*
 * Kit section: the inherited loadRows asks the related items service for relation KIT, and the
 * list is titled with the localized kit label.
 */
package com.selvimex.partinformation.fragments;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

/**
 * Related items section: the kits the part belongs to.
 */
public class PartRltdPartKitFragment extends PartRelatedItemsFragment {

	@Override
	protected String getRelation() {
		return "KIT";
	}

	@Override
	protected String getSectionTitle() {
		// Localizes against the activity registered with PartsCatalogSpecs when there is one, else
		// this fragment's activity.
		return LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance() != null
				? PartsCatalogSpecs.getInstance().getActivityInstance() : getActivity(), R.string.lclpartkit, R.string.partkit);
	}
}
