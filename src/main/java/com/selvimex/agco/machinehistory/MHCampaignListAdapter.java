/*
 * Shows a list of campaign records, one row per AgcoPsp, each row built from the campaign_list_row
 * layout. getView inflates a new row on every call and hands it to populateRow. populateRow fills
 * the fixed caption views with localized labels, applies the loaded asset font to the arrow view,
 * and copies the record's campaign fields into the value views. The adapter's own psp reference is
 * the same list passed to ArrayAdapter, so positions given by the list view index straight into
 * it.
 */
package com.selvimex.agco.machinehistory;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.AgcoPsp;
import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.List;

public class MHCampaignListAdapter extends ArrayAdapter<AgcoPsp> {
    private AppCompatActivity activity;
    /**
     * Same list instance handed to the superclass; populateRow reads rows from here rather than
     * through getItem, so the two must stay the same list.
     */
    private List<AgcoPsp> psp;
    private int rowLayout;
    /**
     * Loaded once in the constructor from the asset font and reused for the arrow view of every
     * row.
     */
    Typeface typeFace;

    public MHCampaignListAdapter(AppCompatActivity activity, List<AgcoPsp> psp) {
        super(activity, R.layout.campaign_list_row, psp);
        this.activity = activity;
        this.rowLayout = R.layout.campaign_list_row;
        this.psp = psp;
        typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
    }

    /**
     * Inflates a fresh row attached to parent's layout params but not added to it, then fills it
     * for this position; convertView plays no part in the result.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
        populateRow(rowView, position);
        return rowView;
    }

    private void populateRow(View row, int position) {
        TextView mh_campaign_number_txt = (TextView) row.findViewById(R.id.mh_campaign_number);
        TextView mh_campaign_title_txt = (TextView) row.findViewById(R.id.mh_campaign_title_txt);
        TextView mh_campaign_exp_start_date_txt = (TextView) row.findViewById(R.id.mh_campaign_exp_start_date);
        TextView mh_campaign_exp_end_date_txt = (TextView) row.findViewById(R.id.mh_campaign_exp_end_date);

        TextView mh_campaign_number_value = (TextView) row.findViewById(R.id.mh_campaign_number_value);
        TextView mh_campaign_exp_start_date_value = (TextView) row.findViewById(R.id.mh_campaign_exp_start_date_value);
        TextView mh_campaign_exp_end_date_value = (TextView) row.findViewById(R.id.mh_campaign_exp_end_date_value);
        TextView mh_campaign_title_value = (TextView) row.findViewById(R.id.mh_campaign_title_value);

        TextView mh_psp_claim_status_txt = (TextView) row.findViewById(R.id.mh_psp_claim_status_txt);
        TextView mh_psp_claim_status_value = (TextView) row.findViewById(R.id.mh_psp_claim_status_value);


        // Each caption takes the text that LocalizationHelper.getLocaleString returns when given
        // two string resources, a label resource and a plain-text resource.
        mh_campaign_number_txt.setText((LocalizationHelper.getInstance()
                .getLocaleString(activity.getString(R.string.label_campaign_number), activity.getString(R.string.campaign_number))));

        mh_campaign_title_txt.setText((LocalizationHelper.getInstance()
                .getLocaleString(activity.getString(R.string.label_campaign_title), activity.getString(R.string.campaign_title))));

        mh_campaign_exp_start_date_txt.setText((LocalizationHelper.getInstance()
                .getLocaleString(activity.getString(R.string.label_campaign_exp_start_date), activity.getString(R.string.campaign_exp_start_date))));

        mh_campaign_exp_end_date_txt.setText((LocalizationHelper.getInstance()
                .getLocaleString(activity.getString(R.string.label_campaign_exp_end_date), activity.getString(R.string.campaign_exp_end_date))));

        mh_psp_claim_status_txt.setText((LocalizationHelper.getInstance()
                .getLocaleString(activity.getString(R.string.label_campaign_claim_status), activity.getString(R.string.campaign_claim_status))));



        // The arrow view gets the asset font rather than the default typeface, so its text is
        // drawn with that font's glyphs.
        TextView row_arrow_icon = (TextView) row.findViewById(R.id.rightArrow);
        row_arrow_icon.setTypeface(typeFace);

        // Value views are filled only when the list exists, is non-empty and holds a record at
        // this position; otherwise they keep whatever text the layout gives them.
        if (psp != null && psp.size() > 0 && psp.get(position) != null) {
            // Any null campaign field is shown as an empty string, so a missing value never leaves
            // text from the layout in place.
            mh_campaign_number_value.setText(psp.get(position).getCampaignNumber() != null
                    ? psp.get(position).getCampaignNumber() : "");
            mh_campaign_title_value.setText(psp.get(position).getCampaignTitle() != null
                    ? psp.get(position).getCampaignTitle() : "");
            mh_campaign_exp_start_date_value.setText(psp.get(position).getCampaignExpectedStartDate() != null
                    ? psp.get(position).getCampaignExpectedStartDate() : "");
            mh_campaign_exp_end_date_value.setText(psp.get(position).getCampaignExpectedEndDate() != null
                    ? psp.get(position).getCampaignExpectedEndDate() : "");
            mh_psp_claim_status_value.setText(psp.get(position).getCampaignClaimStatus() != null
                    ? psp.get(position).getCampaignClaimStatus() : "");
        }
    }

}
