/*
 * Shows warranty information for the machine held by MachineHistoryViewActivity, in two
 * collapsible sections: one for warranty claims and one for warranty coverages. onCreateView
 * inflates the layout and looks up its views through initViews. It then reads the product serial
 * from the activity singleton and takes over the activity's back arrow and title. After installing
 * the expand and collapse handlers, it fills each section from the first serial entry, but only
 * when that entry has a non-empty list. Each list item becomes a row inflated from its own layout
 * and appended to its section container. Tapping a claim row opens MHWarrantyClaimInfoFragment
 * with that row's list index.
 */
package com.selvimex.agco.machinehistory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agco.machinehistory.domain.Claims;
import com.selvimex.agco.machinehistory.domain.WarrantyCoverages;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.List;

public class MHWarrantyClaimDetailsFragment extends Fragment {
	
	/**
	 * Container that receives one inflated row per claim; the complete-history header shows and
	 * hides it.
	 */
	LinearLayout mh_ll_child_warranty_claim;
	LinearLayout ll_warrantyCoveragesHeader;
	LinearLayout ll_completeWarrantyHistoryHeader;
	/**
	 * Container that receives one inflated row per coverage; the coverages header shows and hides
	 * it.
	 */
	LinearLayout mh_ll_child_warranty_coverage;
	/**
	 * Snapshot read once from the activity in onCreateView; it may be null, which leaves both
	 * sections empty.
	 */
	AgcoRestProductSerial agcoRestProductSerial;
	ListView mh_warranty_claim_listview , mh_warranty_coverage_listview;
	
	TextView completeWarrantyHistoryHeader;
	TextView warrantyCoveragesHeader;
	/**
	 * Shows the down-arrow string while its section is hidden and the up-arrow string while it is
	 * visible.
	 */
	TextView coverages_downArrowIcon;
	TextView warrnty_history_downArrowIcon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// Inflated without attaching to the container, because the fragment manager adds the
		// returned view. initViews must run before the listeners and display methods below, since
		// they use the fields it fills.
		View loRootView = inflater.inflate(R.layout.warranty_claim_details,container, false);
		initViews(loRootView);
		
		agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
		
		// Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
		// fragment, and the menu would keep its other items.
		setHasOptionsMenu(true);
		
		// The back arrow belongs to the activity, so this replaces any listener set earlier.
		// Pressing it always shows a fresh ProductDetailsFragment rather than popping the back
		// stack.
		MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(), getFragmentManager().beginTransaction(), new ProductDetailsFragment());
			}
		});
		
		
		// The title comes from getLocaleString, called with a label code and a default label, both
		// taken from string resources.
		MachineHistoryViewActivity.getInstance().text_actionbar_title.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_warranty_info),
				getString(R.string.label_warranty_info)));
		
		ll_completeWarrantyHistoryHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only VISIBLE counts as expanded; a GONE or INVISIBLE container becomes VISIBLE
				// and its arrow flips to up.
				if (mh_ll_child_warranty_claim.getVisibility() == View.VISIBLE) {
					mh_ll_child_warranty_claim.setVisibility(View.GONE);
					warrnty_history_downArrowIcon.setText(R.string.down_arrow);
				} else {
					mh_ll_child_warranty_claim.setVisibility(View.VISIBLE);
					warrnty_history_downArrowIcon.setText(R.string.up_arrow);
				}
			}
		});
		
		ll_warrantyCoveragesHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mh_ll_child_warranty_coverage.getVisibility() == View.VISIBLE) {
					mh_ll_child_warranty_coverage.setVisibility(View.GONE);
					coverages_downArrowIcon.setText(R.string.down_arrow);
				} else {
					mh_ll_child_warranty_coverage.setVisibility(View.VISIBLE);
					coverages_downArrowIcon.setText(R.string.up_arrow);
				}
			}
		});
		
		
		// Each check guards the call after it, so get(0) and getClaims() run only on a non-null,
		// non-empty serial list. Only the first serial entry is shown; if any check fails, the
		// claims container stays empty.
		if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null
				&& agcoRestProductSerial.getSerialnum().get(0).getClaims() != null && agcoRestProductSerial.getSerialnum().get(0).getClaims().size() > 0) {


			displayCompleteWarrantyHistory(agcoRestProductSerial.getSerialnum().get(0).getClaims());
			
		}

		// Checked separately from the claims, so a serial entry with coverages but no claims still
		// fills the coverage section.
		if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null
				&& agcoRestProductSerial.getSerialnum().get(0).getWarranty_coverages() != null && agcoRestProductSerial.getSerialnum().get(0).getWarranty_coverages().size() > 0) {


			displayCoverageInformation(agcoRestProductSerial.getSerialnum().get(0).getWarranty_coverages());
			
		}
		
		
		return loRootView;
	}

	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu,inflater);
        // Clearing here and again in onPrepareOptionsMenu keeps the menu empty, including items
        // the activity contributed, each time it is shown.
        menu.clear();
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    
    	super.onPrepareOptionsMenu(menu);
    	menu.clear();
    }
	
	private void initViews(View loView) {


		completeWarrantyHistoryHeader = (TextView)loView.findViewById(R.id.completeWarrantyHistoryHeader);
		warrantyCoveragesHeader = (TextView)loView.findViewById(R.id.warrantyCoveragesHeader);
		coverages_downArrowIcon = (TextView)loView.findViewById(R.id.coverages_downArrowIcon);
		warrnty_history_downArrowIcon = (TextView)loView.findViewById(R.id.warrnty_history_downArrowIcon);
		
		
		mh_ll_child_warranty_claim = (LinearLayout) loView.findViewById(R.id.mh_ll_child_warranty_claim);
		mh_ll_child_warranty_coverage = (LinearLayout) loView.findViewById(R.id.mh_ll_child_warranty_coverage);
		ll_completeWarrantyHistoryHeader = (LinearLayout) loView.findViewById(R.id.ll_completeWarrantyHistoryHeader);
		ll_warrantyCoveragesHeader = (LinearLayout) loView.findViewById(R.id.ll_warrantyCoveragesHeader);


		// The arrow TextViews take the shared typeface only when Utils returns one; otherwise they
		// keep the layout's default font.
		if(Utils.getInstance().getTypeface(MachineHistoryViewActivity.getInstance())!=null){

			coverages_downArrowIcon.setTypeface(Utils.getInstance().getTypeface(MachineHistoryViewActivity.getInstance()));
			warrnty_history_downArrowIcon.setTypeface(Utils.getInstance().getTypeface(MachineHistoryViewActivity.getInstance()));
			}
	}
	
	/**
	 * Method to display the warranty claims on UI
	 * 
	 * @param claimList
	 *            list of claims
	 */

	public void displayCompleteWarrantyHistory(List<Claims> claimList) {

		// A null or empty list adds no rows.
		if (claimList != null && claimList.size() > 0) {

			for (int index = 0; index < claimList.size(); index++) {

				LayoutInflater loInflator = MachineHistoryViewActivity.getInstance().getLayoutInflater();
				// Inflated with no parent; addView below attaches each row to the claims
				// container.
				final View loListItem = loInflator.inflate(R.layout.warranty_claim_list_row, null);
				TextView mh_claim_number_value;
				TextView mh_claim_number_txt;
				TextView mh_casual_part_no_txt;
				TextView mh_casual_part_no_value;
				TextView mh_repair_date_txt;
				TextView mh_repair_date_value;
				TextView mh_casual_part_desc_txt;
				TextView mh_casual_part_desc_value;
				TextView mh_failure_date_txt;
				TextView mh_failure_date_value;
				TextView mh_app_amnt_txt;
				TextView mh_app_amnt_value;
				TextView mh_usage_txt;
				TextView mh_usage_value;

				mh_claim_number_value = (TextView) loListItem.findViewById(R.id.mh_claim_number_value);
				mh_claim_number_txt = (TextView) loListItem.findViewById(R.id.mh_claim_number_txt);

				mh_casual_part_no_txt = (TextView) loListItem.findViewById(R.id.mh_casual_part_no_txt);
				mh_casual_part_no_value = (TextView) loListItem.findViewById(R.id.mh_casual_part_no_value);
				mh_repair_date_txt = (TextView) loListItem.findViewById(R.id.mh_repair_date_txt);
				mh_repair_date_value = (TextView) loListItem.findViewById(R.id.mh_repair_date_value);
				mh_casual_part_desc_txt = (TextView) loListItem.findViewById(R.id.mh_casual_part_desc_txt);
				mh_casual_part_desc_value = (TextView) loListItem.findViewById(R.id.mh_casual_part_desc_value);
				mh_app_amnt_txt = (TextView) loListItem.findViewById(R.id.mh_app_amnt_txt);
				mh_app_amnt_value = (TextView) loListItem.findViewById(R.id.mh_app_amnt_value);

				mh_failure_date_txt = (TextView) loListItem.findViewById(R.id.mh_failure_date_txt);
				mh_failure_date_value = (TextView) loListItem.findViewById(R.id.mh_failure_date_value);
				mh_usage_txt = (TextView) loListItem.findViewById(R.id.mh_usage_txt);
				mh_usage_value = (TextView) loListItem.findViewById(R.id.mh_usage_value);


				// Each label is localized again for every row, so every row shows the same label
				// text.
				mh_claim_number_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.locale_label_claim),getActivity().getString(R.string.claim)));
				mh_failure_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE),getActivity().getString(R.string.failure_date)));
				mh_repair_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.locale_label_repair_date),getActivity().getString(R.string.repair_date)));
				mh_app_amnt_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.locale_label_approved_amount),getActivity().getString(R.string.approved_amount)));
				mh_casual_part_no_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART),getActivity().getString(R.string.causal_part)));
				mh_casual_part_desc_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP),getActivity().getString(R.string.casual_part_desc)));
				mh_usage_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.locale_label_usage),getActivity().getString(R.string.usage)));

				TextView mh_claim_list_right_arrow = (TextView) loListItem.findViewById(R.id.mh_claim_list_right_arrow);

				
				// A null claim produces no row, and its inflated view is dropped. Indices still
				// count null entries, so the position sent on tap is the list index, not the
				// visible row number. For example, with [A, null, B] only two rows appear, and
				// tapping B's row sends 2.
				if (claimList.get(index) != null) {

					// A null claim number leaves the layout's own text in place, while the other
					// values fall back to an empty string.
					if (claimList.get(index).getCLAIM_NO() != null) {
						mh_claim_number_value.setText(claimList.get(index).getCLAIM_NO());
					}

					mh_failure_date_value.setText(claimList.get(index).getFAILURE_DATE() != null ? claimList.get(index).getFAILURE_DATE() : "");
					mh_repair_date_value.setText(claimList.get(index).getREPAIR_DATE() != null ? claimList.get(index).getREPAIR_DATE() : "");
					mh_app_amnt_value.setText(claimList.get(index).getTOTAL_APPROVED_AMOUNT() != null ? claimList.get(index).getTOTAL_APPROVED_AMOUNT() : "");
					mh_casual_part_no_value.setText(claimList.get(index).getGLOBAL_CAUSAL_PART() != null ? claimList.get(index).getGLOBAL_CAUSAL_PART() : "");
					mh_casual_part_desc_value.setText(claimList.get(index).getGLOBAL_PART_DESCR() != null ? claimList.get(index).getGLOBAL_PART_DESCR() : "");
					mh_usage_value.setText(claimList.get(index).getUNIT_USAGE() != null ? claimList.get(index).getUNIT_USAGE() : "");

					loListItem.setTag(index);

					// The loop variable changes on each pass, so the listener captures this final
					// copy of the current index.
					final int finalPosition = index;

					// Opens the claim details for the tapped row
					loListItem.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Bundle loBundle = new Bundle();
							// The receiving fragment gets the index into the claims list of the
							// first serial entry under the key "position".
							loBundle.putInt("position", finalPosition);
							NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame, getFragmentManager(),
									getFragmentManager().beginTransaction(), new MHWarrantyClaimInfoFragment(), loBundle);
						}
					});

					// Rows are appended in list order. The container is not cleared first, so each
					// call adds to any rows already present.
					mh_ll_child_warranty_claim.addView(loListItem);
				}

			}

		}

	}
	
	
	/**
	 * Method to display the warranty coverages on UI
	 * 
	 * @param coverageList
	 *            list of warranty coverages
	 */

	public void displayCoverageInformation(List<WarrantyCoverages> coverageList) {

		// A null or empty coverage list adds no rows.
		if (coverageList != null && coverageList.size() > 0) {

			for (int index = 0; index < coverageList.size(); index++) {

				LayoutInflater loInflator = MachineHistoryViewActivity.getInstance().getLayoutInflater();
				// Inflated with no parent; addView below attaches the row to the coverage
				// container.
				final View loListItem = loInflator.inflate(R.layout.warranty_coverage_list_row, null);
				TextView mh_ploicy_desc_txt;
				TextView mh_ploicy_desc_value;
				TextView mh_coverage_start_date_txt;
				TextView mh_coverage_start_date_value;
				TextView mh_coverage_end_date_txt;
				TextView mh_coverage_end_date_value;
				TextView mh_warranty_hours_txt;
				TextView mh_warranty_hours_value;

				mh_ploicy_desc_txt = (TextView) loListItem.findViewById(R.id.mh_ploicy_desc_txt);
				mh_ploicy_desc_value = (TextView) loListItem.findViewById(R.id.mh_ploicy_desc_value);
				mh_coverage_start_date_txt = (TextView) loListItem.findViewById(R.id.mh_coverage_start_date_txt);
				mh_coverage_start_date_value = (TextView) loListItem.findViewById(R.id.mh_coverage_start_date_value);
				mh_coverage_end_date_txt = (TextView) loListItem.findViewById(R.id.mh_coverage_end_date_txt);
				mh_coverage_end_date_value = (TextView) loListItem.findViewById(R.id.mh_coverage_end_date_value);
				mh_warranty_hours_txt = (TextView) loListItem.findViewById(R.id.mh_warranty_hours_txt);
				mh_warranty_hours_value = (TextView) loListItem.findViewById(R.id.mh_warranty_hours_value);


				
				// The coverage labels are localized for every row, in the same way as the claim
				// labels.
				mh_ploicy_desc_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.label_code_policy_desc),getActivity().getString(R.string.label_policy_desc)));
				mh_coverage_start_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.label_code_crvg_strt_dt),getActivity().getString(R.string.label_crvg_strt_dt)));
				mh_coverage_end_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.label_code_crvg_end_dt),getActivity().getString(R.string.label_crvg_end_dt)));
				mh_warranty_hours_txt.setText(LocalizationHelper.getInstance().getLocaleString(getActivity().getString(R.string.label_code_warranty_hours),getActivity().getString(R.string.label_warranty_hours)));

				
				TextView mh_claim_list_right_arrow = (TextView) loListItem.findViewById(R.id.mh_claim_list_right_arrow);

				
				// Unlike claims, a null coverage still adds a row, with labels set but values left
				// as the layout defines them.
				if (coverageList.get(index) != null) {

					mh_ploicy_desc_value.setText(coverageList.get(index).getPolicyDescr() != null ? coverageList.get(index).getPolicyDescr() : "");
					mh_coverage_start_date_value.setText(coverageList.get(index).getCoverageStart() != null ? coverageList.get(index).getCoverageStart() : "");
					mh_coverage_end_date_value.setText(coverageList.get(index).getCoverageEnd() != null ? coverageList.get(index).getCoverageEnd() : "");
					mh_warranty_hours_value.setText(coverageList.get(index).getWarrantyHours() != null ? coverageList.get(index).getWarrantyHours() : "");
				}
					
				// The tag is set, but no click listener is attached, so coverage rows do nothing
				// when tapped.
				loListItem.setTag(index);
					
				// Coverage rows are appended in list order; repeated calls add to the existing
				// rows.
				mh_ll_child_warranty_coverage.addView(loListItem);
			}

		}

	}
}
