/*
 * Passes every constructor argument unchanged to PdiListAdapter and adds no behaviour of its own,
 * so the AGCO lists draw their rows exactly as that adapter does.
 */
package com.selvimex.pdi.agco;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.branding.MZHomeListBrandProperties;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.localization.Label;
import com.selvimex.pdi.adapter.PdiListAdapter;

import java.util.ArrayList;

/**
 * The rows of the AGCO inspection lists (my PDI, my branch PDI).
 */
public class AgcoPdiListAdapter extends PdiListAdapter {

	public AgcoPdiListAdapter(AppCompatActivity activity, ArrayList<HomeList> inspections, Label[] labels,
			AgcoPdiListFragment fragment, MZHomeListBrandProperties brandProperties) {
		super(activity, inspections, labels, fragment, brandProperties);
	}
}
