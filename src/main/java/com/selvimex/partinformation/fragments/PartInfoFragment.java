/*
 * Builds the part section's rows from the "part" object inside the part details JSON the activity
 * was started with. It maps that object to a Part through Gson and adds one "label: value" line
 * for each field that has a value, with labels localized and falling back to bundled strings.
 */
package com.selvimex.partinformation.fragments;

import com.google.gson.Gson;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.partscatalog.Part;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;

import org.json.JSONObject;

/**
 * The part section: code, name, type, unit of measure and the active / kit flags of the part.
 */
public class PartInfoFragment extends PartInfoSectionFragment {

	@Override
	protected String getSectionTitle() {
		return label(R.string.lclpart, R.string.part);
	}

	@Override
	protected void loadRows() {
		// Clears first because onCreateView calls loadRows again each time the view is rebuilt,
		// and the rows list outlives the view.
		rows.clear();
		JSONObject partObj = getPartObj();
		JSONObject partJson = partObj != null ? partObj.optJSONObject("part") : null;
		// A missing extra, bad JSON or a missing "part" key all leave the list empty, so showRows
		// then shows the empty text.
		if (partJson == null) {
			return;
		}
		Part part = new Gson().fromJson(partJson.toString(), Part.class);
		add(label(R.string.lclpartcode, R.string.partcode), part.getCode());
		// Only the first localized entry's name is shown; a null or empty list, or a null first
		// entry, drops the name row.
		if (part.getPartIntl() != null && !part.getPartIntl().isEmpty() && part.getPartIntl().get(0) != null) {
			add(label(R.string.lclpartname, R.string.partname), part.getPartIntl().get(0).getName());
		}
		add(label(R.string.lclparttype, R.string.parttype), part.getType());
		add(label(R.string.lcluom, R.string.uom), part.getUom());
		add(label(R.string.lclisactive, R.string.isactive), part.getIsActive());
		add(label(R.string.lcliskit, R.string.iskit), part.getIsKit());
	}

	private void add(String label, String value) {
		// A null value drops the row entirely, while an empty string still gives a row such as
		// "label: ".
		if (value != null) {
			rows.add(label + ": " + value);
		}
	}

	private String label(int labelCode, int fallback) {
		return LocalizationHelper.getInstance().getLocaleString(PartsCatalogSpecs.getInstance().getActivityInstance() != null
				? PartsCatalogSpecs.getInstance().getActivityInstance() : getActivity(), labelCode, fallback);
	}
}
