/*
 * Shows the details of one campaign picked in MHCampaignDetailsFragment. onCreateView binds
 * sixteen TextViews, fills the eight caption views with localized text, then fills the eight value
 * views from one AgcoPsp entry. That entry comes from the activity's AgcoRestProductSerial, at the
 * index stored under "position" in the fragment arguments, and always from the first serial-number
 * entry's psp list, the same list the details screen built its rows from. The activity's back
 * arrow is rebound to return to a new MHCampaignDetailsFragment, and the options menu is cleared.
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
import com.selvimex.agco.machinehistory.domain.AgcoPsp;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.localization.LocalizationHelper;

public class MHCampaignInfoFragment extends Fragment {
    /**
     * Eight caption and value pairs: displayLocaleLabels gives each caption a localized label, and
     * setData fills each value from the matching AgcoPsp getter.
     */
    TextView mh_campaign_number, mh_campaign_number_value, mh_campaign_title_txt, mh_campaign_title_value,
            mh_campaign_exp_start_date, mh_campaign_exp_start_date_value, mh_campaign_exp_end_date,
            mh_campaign_exp_end_date_value, mh_campaign_casual_part_no_txt, mh_campaign_casual_part_no_value,
            mh_campaign_casual_part_desc, mh_campaign_casual_part_desc_value, mh_campaign_claim_id,
            mh_campaign_claim_id_value, mh_campaign_claim_status, mh_campaign_claim_status_value;

    /**
     * Assigned from the host activity after the views are bound; setData reads it, so it must be
     * set before setData runs.
     */
    AgcoRestProductSerial agcoRestProductSerial;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View viewMhCampaignInfo = inflater.inflate(R.layout.mh_campaign_info, container, false);
        initViews(viewMhCampaignInfo);
        setHasOptionsMenu(true);
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        // Both calls need initViews to have run first, because they write to the TextView fields
        // it assigns.
        displayLocaleLabels();
        setData();

        // Replaces the listener on the activity-owned back arrow; pressing it builds a fresh
        // details fragment, which reads the serial data again and rebinds the arrow to
        // ProductDetailsFragment.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHandler.getInstance().navigateToFragment(R.id.mh_view_content_frame,
                        getFragmentManager(), getFragmentManager().beginTransaction(), new MHCampaignDetailsFragment());
            }
        });


        return viewMhCampaignInfo;
    }

    /**
     * Every TextView field is looked up here in the inflated mh_campaign_info layout;
     * displayLocaleLabels and setData both depend on these lookups.
     */
    private void initViews(View viewMhCampaignInfo) {

        /************               mh_campaign_info elements             *******************/

        mh_campaign_number = viewMhCampaignInfo.findViewById(R.id.mh_campaign_number);
        mh_campaign_number_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_number_value);

        mh_campaign_title_txt = viewMhCampaignInfo.findViewById(R.id.mh_campaign_title_txt);
        mh_campaign_title_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_title_value);

        mh_campaign_exp_start_date = viewMhCampaignInfo.findViewById(R.id.mh_campaign_exp_start_date);
        mh_campaign_exp_start_date_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_exp_start_date_value);

        mh_campaign_exp_end_date = viewMhCampaignInfo.findViewById(R.id.mh_campaign_exp_end_date);
        mh_campaign_exp_end_date_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_exp_end_date_value);

        mh_campaign_casual_part_no_txt = viewMhCampaignInfo.findViewById(R.id.mh_campaign_casual_part_no_txt);
        mh_campaign_casual_part_no_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_casual_part_no_value);

        mh_campaign_casual_part_desc = viewMhCampaignInfo.findViewById(R.id.mh_campaign_casual_part_desc);
        mh_campaign_casual_part_desc_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_casual_part_desc_value);

        mh_campaign_claim_id = viewMhCampaignInfo.findViewById(R.id.mh_campaign_claim_id);
        mh_campaign_claim_id_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_claim_id_value);

        mh_campaign_claim_status = viewMhCampaignInfo.findViewById(R.id.mh_campaign_claim_status);
        mh_campaign_claim_status_value = viewMhCampaignInfo.findViewById(R.id.mh_campaign_claim_status_value);

    }

    /**
     * Each caption is resolved through getLocaleString from two string resources, so the captions
     * depend only on resources and not on the campaign data.
     */
    private void displayLocaleLabels() {
        mh_campaign_number.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_number),
                getActivity().getString(R.string.campaign_number)));

        mh_campaign_title_txt.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_title),
                getActivity().getString(R.string.campaign_title)));

        mh_campaign_exp_start_date.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_exp_start_date),
                getActivity().getString(R.string.campaign_exp_start_date)));

        mh_campaign_exp_end_date.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_exp_end_date),
                getActivity().getString(R.string.campaign_exp_end_date)));

        mh_campaign_casual_part_no_txt.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_causal_part_number),
                getActivity().getString(R.string.campaign_causal_part_number)));

        mh_campaign_casual_part_desc.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_causal_part_desc),
                getActivity().getString(R.string.campaign_causal_part_desc)));

        mh_campaign_claim_id.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_claim_id),
                getActivity().getString(R.string.campaign_claim_id)));

        mh_campaign_claim_status.setText(LocalizationHelper.getInstance().getLocaleString(
                getActivity().getString(R.string.label_campaign_claim_status),
                getActivity().getString(R.string.campaign_claim_status)));

    }

    private void setData() {
        Bundle bundle = getArguments();
        // Bundle.getInt returns 0 when the key is missing, so a bundle without "position" shows
        // the first campaign; only a missing bundle or a negative value skips the data.
        if (bundle != null && bundle.getInt("position") >= 0){
            int miPosition = bundle.getInt("position");
            // The same guard chain the list screen checks before building its adapter, so both
            // screens read the psp list of the first serial-number entry.
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null &&
                    agcoRestProductSerial.getSerialnum().size() > 0 &&
                    agcoRestProductSerial.getSerialnum().get(0) != null &&
                    agcoRestProductSerial.getSerialnum().get(0).getPsp() != null &&
                    agcoRestProductSerial.getSerialnum().get(0).getPsp().size() > 0 &&
                    agcoRestProductSerial.getSerialnum().get(0).getPsp().get(miPosition) != null) {
                // For example, position 2 reads the third AgcoPsp of the first serial entry.
                AgcoPsp psp = agcoRestProductSerial.getSerialnum().get(0).getPsp().get(miPosition);
                // Each value view is set only when its getter returns non-null; a null field
                // leaves that view with whatever text the layout gave it.
                if (psp.getCampaignNumber() != null){
                    mh_campaign_number_value.setText(psp.getCampaignNumber());
                }
                if (psp.getCampaignTitle() != null){
                    mh_campaign_title_value.setText(psp.getCampaignTitle());
                }
                if (psp.getCampaignExpectedStartDate() != null){
                    mh_campaign_exp_start_date_value.setText(psp.getCampaignExpectedStartDate());
                }
                if (psp.getCampaignExpectedEndDate() != null){
                    mh_campaign_exp_end_date_value.setText(psp.getCampaignExpectedEndDate());
                }
                if (psp.getCampaignCausalPartNumber() != null){
                    mh_campaign_casual_part_no_value.setText(psp.getCampaignCausalPartNumber());
                }
                if (psp.getCampaignCausalPartDescription() != null){
                    mh_campaign_casual_part_desc_value.setText(psp.getCampaignCausalPartDescription());
                }
                if (psp.getCampaignClaimID() != null){
                    mh_campaign_claim_id_value.setText(psp.getCampaignClaimID());
                }
                if (psp.getCampaignClaimStatus() != null){
                    mh_campaign_claim_status_value.setText(psp.getCampaignClaimStatus());
                }

            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes any items added by the activity or by earlier fragments, so
        // no options appear while this screen is shown.
        menu.clear();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();

    }
}
