/*
 * Shows a PDI list restricted to inspections with issues, keeping the tab strip hidden at
 * creation, after the adapter loads and on header changes. It copies TabListener's static tab
 * flags into InspectionSpecs, derives ApplicationContext.formCategory from those flags, and opens
 * the inspection form with a marker extra.
 */
package com.selvimex.pdi.agco;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvimex.androidutils.actionbar.TabListener;
import com.selvimex.common.ApplicationContext;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.pdi.activity.InspectionFormActivity;
import com.selvimex.pdi.activity.MainActivity;

import org.json.JSONArray;

public class AgcoInspectionIssuesFragment extends AgcoPdiListFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		layoutTabs.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void gotoAdapter() {
		super.gotoAdapter();
		layoutTabs.setVisibility(View.GONE);
	}

	@Override
	public void changeHeader() {
		layoutTabs.setVisibility(View.GONE);
	}

	@Override
	public void handleTabs()
	{
		// The flags are checked in order, and the first true one wins; if none is true, the
		// InspectionSpecs flags keep their old values.
		if (TabListener.BASE_PDI) {
			InspectionSpecs.MY_BRANCH_PDI = false;
			InspectionSpecs.MY_PDI = false;
			InspectionSpecs.INSPECTION_WITH_ISSUES = false;
		} else if (TabListener.MY_PDI) {
			InspectionSpecs.MY_BRANCH_PDI = false;
			InspectionSpecs.MY_PDI = true;
			InspectionSpecs.INSPECTION_WITH_ISSUES = false;
		} else if (TabListener.INSPECTION_WITH_ISSUES) {
			InspectionSpecs.MY_BRANCH_PDI = false;
			InspectionSpecs.MY_PDI = false;
			InspectionSpecs.INSPECTION_WITH_ISSUES = true;
		}
	}
	
	@Override
	public String getEntity() {
		// For SB_ADVANCED_INSPECTION (any case), only MY_PDI or MY_BRANCH_PDI change the category,
		// and otherwise it keeps its previous value. Example: with source "PDI", MY_PDI false,
		// MY_BRANCH_PDI false and INSPECTION_WITH_ISSUES true, the result is "InspectionIssues".
		if(InspectionSpecs.getInstance().selectedSrc.equalsIgnoreCase("SB_ADVANCED_INSPECTION"))
		{
			 if (InspectionSpecs.MY_PDI) {
				ApplicationContext.formCategory = "AdvancedInspection";
			} else if (InspectionSpecs.MY_BRANCH_PDI) {
				ApplicationContext.formCategory = "MyAdvancedBranchPDI";
			} 
		}
		else if (InspectionSpecs.MY_PDI) {
			ApplicationContext.formCategory = "PDI";
		} else if (InspectionSpecs.MY_BRANCH_PDI) {
			ApplicationContext.formCategory = "MyBranchPDI";
		} else if (InspectionSpecs.INSPECTION_WITH_ISSUES) {
			ApplicationContext.formCategory = "InspectionIssues";
		} else {
			ApplicationContext.formCategory = "PDI";
		}
		return ApplicationContext.formCategory;
	}
	
	@Override
	public void launchFormActivity(Bundle data) {

		// A null bundle launches nothing. Before the form starts, the sub-container ID is set to
		// the current container ID.
		if (data != null) {
			data.putBoolean("IS_IT_FROM_INSPECTIONS_WITH_ISSUES", true);
			InspectionSpecs.getInstance()
					.setSubContainer_ID(
							InspectionSpecs.getActivityInstance(),
							InspectionSpecs.getInstance().getContainer_ID());
			Intent intent = new Intent(MainActivity.getInstance(),
					InspectionFormActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	
	}
	
	@Override
	public JSONArray getAdditionalAttributes()
	{
		// This screen sends no extra attributes.
		return new JSONArray();
	}
}
