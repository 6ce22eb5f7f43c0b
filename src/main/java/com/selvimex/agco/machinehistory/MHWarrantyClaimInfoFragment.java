/*
 * Shows the details of one warranty claim, picked by the index passed in the arguments under
 * "position". When the view is created it binds the label and value text views, takes the product
 * serial record from MachineHistoryViewActivity, and writes localized labels. It then fills the
 * values from the claim at that index, reading only the first serial number entry of the record.
 * The hosting activity's back arrow is rewired to return to MHWarrantyClaimDetailsFragment, and
 * the options menu is emptied while this screen is shown.
 */
package com.selvimex.agco.machinehistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Claims;
import com.selvimex.agco.machinehistory.domain.Serialnum;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;

public class MHWarrantyClaimInfoFragment extends Fragment
{
	//UI
	TextView mh_claim_no_txt, mh_claim_no_value, mh_claim_type_txt, mh_claim_type_value, mh_usage_txt, mh_usage_value,mh_paid_date_txt, mh_paid_date_value;
	TextView mh_app_amnt_txt, mh_app_amnt__value, mh_failure_date_txt, mh_failure_date_value, mh_repair_date_txt, mh_repair_date_value;
	TextView mh_casual_part_no_txt, mh_casual_part_no_value, mh_casual_part_desc_txt, mh_casual_part_desc_value;
	TextView mh_main_area_txt, mh_main_area_value, mh_sub_area_txt, mh_sub_area_value, mh_defect_txt, mh_defect_value;
	
	/**
	 * Taken from the hosting activity in onCreateView; setData reads claims from its first serial
	 * number entry and writes nothing when it, or any step of that chain, is null or empty.
	 */
	AgcoRestProductSerial agcoRestProductSerial;
	
	/**
	 * Empty public constructor, which the framework needs to recreate the fragment, so inputs such
	 * as "position" must come through setArguments.
	 */
	public MHWarrantyClaimInfoFragment() {
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.warranty_cliam_info, container, false);
		
		// Must run first, because displayLocaleLabels and setData write to the fields bound here,
		// and those fields are null until then.
		initViews(view);
		
		// Fetched before setData, which reads it; a null result leaves every value view with its
		// layout text.
		agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu below are not called and the
		// menu would not be cleared.
		setHasOptionsMenu(true);
		displayLocaleLabels();
		setData();
		
		// Overwrites any earlier listener on the host activity's shared back arrow, so from now on
		// a press switches the view content frame to the claim details fragment.
		MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A new details fragment is built on each press, with no arguments set on it here.
				NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new MHWarrantyClaimDetailsFragment());
			}
		});
		
		// The action bar title lives on the hosting activity, so it is set from here each time
		// this view is created.
		MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_warranty_calims), getString(R.string.warranty_calims)));
		
		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		// Clearing after super removes every item added so far, so this screen shows an empty
		// menu.
		menu.clear();
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// Cleared again each time the menu is prepared, so it stays empty whenever it is shown.
		menu.clear();
	}

	/**
	 * Each label is set by LocalizationHelper from a localization key string paired with a bundled
	 * string resource. The main area label uses the complaint key, and the sub area label uses the
	 * reason-for-repair key.
	 */
	private void displayLocaleLabels()
	{
		// Claim Number
		mh_claim_no_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_claim), getString(R.string.claim)));
		
		// Claim Type
		mh_claim_type_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_claim_type), getString(R.string.claim_type)));
		
		// Failure Date
		mh_failure_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE), getString(R.string.failure_date)));
		
		// Usage
		mh_usage_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_usage), getString(R.string.usage)));
		
		// Repair Date
		mh_repair_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_repair_date), getString(R.string.repair_date)));
		
		// Approved Amount
		mh_app_amnt_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_approved_amount), getString(R.string.approved_amount)));
		
		// Paid Date Label
		mh_paid_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_label_paid_date), getString(R.string.paid_date)));
		
		// Causal Part #
		mh_casual_part_no_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART), getString(R.string.causal_part)));
		
		// Causal Part Desc
		mh_casual_part_desc_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP),
				getString(R.string.casual_part_desc)));
		
		// Main Area
		mh_main_area_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.SUPPORT_LOCAL_LABEL_COMPLAINT), getString(R.string.label_main_area)));
		
		// Sub Area
		mh_sub_area_txt.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.SUPPORT_LOCAL_LABEL_REASON_FOR_REPAIR), getString(R.string.label_sub_area)));
		
	}


	/**
	 * Fills value views only for fields that are non-null, so a missing field keeps whatever text
	 * the layout gives it.
	 */
	private void setData()
	{
		// Set by whoever created this fragment; with no arguments at all, nothing is filled.
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 when "position" is absent, so a bundle without that key shows
		// the first claim, while a negative position shows nothing.
		if (bundle != null && bundle.getInt("position") >= 0)
		{
			// Used as the index into the claims list of the first serial number entry.
			int selectedIndex = bundle.getInt("position");
			
			// Walks from the record to the first serial number, then to its claims list, then to
			// the selected claim, and stops at any null or empty step without touching the views.
			if(agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null && 
					agcoRestProductSerial.getSerialnum().get(0).getClaims() != null && agcoRestProductSerial.getSerialnum().get(0).getClaims().size() > 0 && agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex) != null)
			{
				// CLAIM NO
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getCLAIM_NO() !=  null)
					mh_claim_no_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getCLAIM_NO());
				
				// CLAIM TYPE
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_CLMTYPE() !=  null)
					mh_claim_type_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_CLMTYPE());
				
				// UNIT USAGE
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getUNIT_USAGE() !=  null)
					mh_usage_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getUNIT_USAGE());
				
				// TOTAL APPROVED AMOUNT
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getTOTAL_APPROVED_AMOUNT() !=  null)
					mh_app_amnt__value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getTOTAL_APPROVED_AMOUNT());
				
				// FAILURE DATE
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getFAILURE_DATE() !=  null)
					mh_failure_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getFAILURE_DATE());
				
				// REPAIR DATE
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getREPAIR_DATE() !=  null)
					mh_repair_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getREPAIR_DATE());
				
				// CLAIM PAID DATE
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getCLAIM_PAID_DATE() !=  null)
					mh_paid_date_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getCLAIM_PAID_DATE());
				
				// CAUSAL PART # 
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_CAUSAL_PART() !=  null)
					mh_casual_part_no_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_CAUSAL_PART());
				
				// CAUSAL PART DESCRIPTION 
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_PART_DESCR() !=  null)
					mh_casual_part_desc_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_PART_DESCR());
				
				// FAIL AREA
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_FAIL_AREA() !=  null)
				{
					// The fail area is stored as a code, and its display name comes from the
					// "Complaint" catalog; for example, a code with no catalog entry gives a null
					// name, which is shown as an empty string.
					String area = CatalogUtils.getInstance().getNameFromCatalog(MachineHistoryViewActivity.getInstance(), "Complaint", 
							agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_FAIL_AREA());
					// An empty string rather than null keeps the view blank when the catalog has
					// no name for the code.
					mh_main_area_value.setText(area == null ? "" : area);
				}
				
				// FAIL SUB AREA
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_FAIL_SUB() !=  null)
				{
					// The fail sub area is also a code, looked up in the "Cause" catalog with the
					// same empty-string fallback; the defect below is shown as stored, with no
					// lookup.
					String cause = CatalogUtils.getInstance().getNameFromCatalog(MachineHistoryViewActivity.getInstance(), "Cause", 
							agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_FAIL_SUB());
					mh_sub_area_value.setText(cause == null ? "" : cause);
				}				
				
				// FAIL DEFECT
				if(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_FAIL_DEFECT() !=  null)
					mh_defect_value.setText(agcoRestProductSerial.getSerialnum().get(0).getClaims().get(selectedIndex).getGLOBAL_FAIL_DEFECT());
				
			}
		}
	}
	
	/**
	 * The IDs must match the warranty_cliam_info layout exactly as spelled, including the double
	 * underscore in mh_app_amnt__value.
	 */
	private void initViews(View v)
	{
		//Claim No
		mh_claim_no_txt = (TextView) v.findViewById(R.id.mh_claim_no_txt);
		mh_claim_no_value = (TextView) v.findViewById(R.id.mh_claim_no_value);
		
		//Claim Type
		mh_claim_type_txt = (TextView) v.findViewById(R.id.mh_claim_type_txt);
		mh_claim_type_value = (TextView) v.findViewById(R.id.mh_claim_type_value);
		
		//Usage
		mh_usage_txt = (TextView) v.findViewById(R.id.mh_usage_txt);
		mh_usage_value = (TextView) v.findViewById(R.id.mh_usage_value);
		
		//Approved Amount
		mh_app_amnt_txt = (TextView) v.findViewById(R.id.mh_app_amnt_txt);
		mh_app_amnt__value = (TextView) v.findViewById(R.id.mh_app_amnt__value);
		
		//Failure Date
		mh_failure_date_txt = (TextView) v.findViewById(R.id.mh_failure_date_txt);
		mh_failure_date_value = (TextView) v.findViewById(R.id.mh_failure_date_value);
		
		//Repair Date
		mh_repair_date_txt = (TextView) v.findViewById(R.id.mh_repair_date_txt);
		mh_repair_date_value = (TextView) v.findViewById(R.id.mh_repair_date_value);
		
		//Paid Date
		mh_paid_date_txt = (TextView) v.findViewById(R.id.mh_paid_date_txt);
		mh_paid_date_value = (TextView) v.findViewById(R.id.mh_paid_date_value);
		
		//Causal Part Number
		mh_casual_part_no_txt = (TextView) v.findViewById(R.id.mh_casual_part_no_txt);
		mh_casual_part_no_value = (TextView) v.findViewById(R.id.mh_casual_part_no_value);
		
		//Causal Part Desc
		mh_casual_part_desc_txt = (TextView) v.findViewById(R.id.mh_casual_part_desc_txt);
		mh_casual_part_desc_value = (TextView) v.findViewById(R.id.mh_casual_part_desc_value);
		
		//Main Area
		mh_main_area_txt = (TextView) v.findViewById(R.id.mh_main_area_txt);
		mh_main_area_value = (TextView) v.findViewById(R.id.mh_main_area_value);
		
		//Sub Area
		mh_sub_area_txt = (TextView) v.findViewById(R.id.mh_sub_area_txt);
		mh_sub_area_value = (TextView) v.findViewById(R.id.mh_sub_area_value);
		
		//Defect
		mh_defect_txt = (TextView) v.findViewById(R.id.mh_defect_txt);
		mh_defect_value = (TextView) v.findViewById(R.id.mh_defect_value);
	}
}
