package com.selvimex.pdi.agco;

import com.selvimex.androidutils.actionbar.TabListener;
import com.selvimex.common.InspectionSpecs;

/**
 * The first inspection tab of the AGCO screens: the inspection list of the tab chosen on the
 * landing screen (AgcoLandingFragment.SELECTED_TAB), my PDI when none was.
 */
public class BasePdiListFragment extends AgcoPdiListFragment {
	@Override
	public void handleTabs() {
		// TabListener.BASE_PDI (set for this fragment): no tab filter, as AgcoInspectionIssuesFragment maps it
		if (TabListener.BASE_PDI) {
			InspectionSpecs.MY_PDI = false; InspectionSpecs.MY_BRANCH_PDI = false; InspectionSpecs.INSPECTION_WITH_ISSUES = false;
		}
	}
}
