package com.selvimex.partinformation.fragments;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

import org.json.JSONObject;

/**
 * The substitutes section: the part's substitutes ("partSubstitutes" of the part details), one
 * row each with their old and new part numbers, substitution code and dates.
 */
public class PartSubstituteFragment extends PartInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance() != null
				? PartsCatalogSpecs.getInstance().getActivityInstance() : getActivity(), R.string.lclpartsubstitute, R.string.partsubstitute);
	}

	@Override
	protected void loadRows() {
		rows.clear();
		JSONObject partObj = getPartObj();
		if (partObj != null) {
			rows.addAll(describe(partObj.optJSONArray("partSubstitutes")));
		}
	}
}
