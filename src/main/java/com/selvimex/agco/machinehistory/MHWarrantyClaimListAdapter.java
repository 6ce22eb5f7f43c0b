/*
 * Builds the rows of a warranty claim list. Each row shows localized labels next to values from
 * the Claims object at that position, plus a right arrow drawn with an icon font. The font is
 * loaded once from the app's assets in the constructor and is reused for every row. getView
 * inflates a row and passes it to populateRow, which binds its views, sets the labels and fills
 * the values.
 */
package com.selvimex.agco.machinehistory;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.domain.Claims;
import com.selvimex.androidutils.localization.LocalizationHelper;

import java.util.List;

public class MHWarrantyClaimListAdapter extends ArrayAdapter<Claims>
{
	/**
	 * Icon font for every row's arrow, created once here instead of per row because
	 * createFromAsset reads the asset file each time it is called.
	 */
	Typeface typeFace;
	private AppCompatActivity activity;
	private int rowLayout;
	/**
	 * The list given to the constructor; populateRow reads claims from it by position.
	 */
	private List<Claims> warrantyClaimList;
	
	public MHWarrantyClaimListAdapter(AppCompatActivity activity, List<Claims> warrantyClaimList) 
	{
		// Hands the row layout and the list to ArrayAdapter, which reports the row count from that
		// list.
		super(activity, R.layout.warranty_claim_list_row, warrantyClaimList);
		this.activity = activity;
		this.rowLayout = R.layout.warranty_claim_list_row;
		this.warrantyClaimList = warrantyClaimList;
		typeFace = Typeface.createFromAsset(activity.getAssets(), "fonts/ccmize.ttf");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// A new row is inflated on every call instead of reusing convertView, so no text from a
		// recycled row can remain; a null claim number therefore leaves the layout's own text
		// rather than another claim's.
		convertView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
		
		populateRow(convertView, position);
		
		return convertView;
	}
	
	private void populateRow(View v, int position)
	{
		TextView mh_claim_number_value = (TextView) v.findViewById(R.id.mh_claim_number_value);
		TextView mh_claim_number_txt = (TextView) v.findViewById(R.id.mh_claim_number_txt);
		
		TextView mh_casual_part_no_txt = (TextView) v.findViewById(R.id.mh_casual_part_no_txt);
		TextView mh_casual_part_no_value = (TextView) v.findViewById(R.id.mh_casual_part_no_value);
		
		TextView mh_repair_date_txt = (TextView) v.findViewById(R.id.mh_repair_date_txt);
		TextView mh_repair_date_value = (TextView) v.findViewById(R.id.mh_repair_date_value);
		
		TextView mh_casual_part_desc_txt = (TextView) v.findViewById(R.id.mh_casual_part_desc_txt);
		TextView mh_casual_part_desc_value = (TextView) v.findViewById(R.id.mh_casual_part_desc_value);
		
		TextView mh_app_amnt_txt = (TextView) v.findViewById(R.id.mh_app_amnt_txt);
		TextView mh_app_amnt_value = (TextView) v.findViewById(R.id.mh_app_amnt_value);
		
		TextView mh_failure_date_txt = (TextView) v.findViewById(R.id.mh_failure_date_txt);
		TextView mh_failure_date_value = (TextView) v.findViewById(R.id.mh_failure_date_value);
		
		TextView mh_usage_txt = (TextView)v.findViewById(R.id.mh_usage_txt);
		TextView mh_usage_value = (TextView)v.findViewById(R.id.mh_usage_value);
		
		// The labels are looked up again for every row, using the same key and resource pairs as
		// the claim detail screen.
		mh_claim_number_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.locale_label_claim), activity.getString(R.string.claim)));
		
		// Failure Date
		mh_failure_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.SUPPORT_LOCAL_LABEL_FAILURE_DATE), activity.getString(R.string.failure_date)));
		
		// Repair Date
		mh_repair_date_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.locale_label_repair_date), activity.getString(R.string.repair_date)));
		
		// Approved Amount
		mh_app_amnt_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.locale_label_approved_amount), activity.getString(R.string.approved_amount)));
		
		// Causal Part #
		mh_casual_part_no_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART), activity.getString(R.string.causal_part)));
		
		// Causal Part Desc
		mh_casual_part_desc_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.SUPPORT_LOCAL_LABEL_CAUSAL_PART_DESCP), 
				activity.getString(R.string.casual_part_desc)));
		
		mh_usage_txt.setText(LocalizationHelper.getInstance().getLocaleString(activity.getString(R.string.locale_label_usage), activity.getString(R.string.usage)));
		
		//Apply icon font to the right arrow
		TextView mh_claim_list_right_arrow = (TextView) v.findViewById(R.id.mh_claim_list_right_arrow);
		// The arrow is a glyph of the icon font, so it only renders correctly with this typeface.
		mh_claim_list_right_arrow.setTypeface(typeFace);
		
		// Values are written only when the list is non-empty and holds a non-null claim at this
		// position; otherwise the row shows its labels with the layout's value text.
		if(warrantyClaimList != null && warrantyClaimList.size() > 0 && warrantyClaimList.get(position) != null)
		{		
			// CLAIM NO
			if(warrantyClaimList.get(position).getCLAIM_NO() !=  null)
				mh_claim_number_value.setText(warrantyClaimList.get(position).getCLAIM_NO());
			
			// Unlike the claim number above, these fields fall back to an empty string when null.
			mh_failure_date_value.setText(warrantyClaimList.get(position).getFAILURE_DATE() !=  null ? warrantyClaimList.get(position).getFAILURE_DATE() :"");
			
			mh_repair_date_value.setText(warrantyClaimList.get(position).getREPAIR_DATE() !=  null ? warrantyClaimList.get(position).getREPAIR_DATE():"");
			
			mh_app_amnt_value.setText(warrantyClaimList.get(position).getTOTAL_APPROVED_AMOUNT() !=  null ? warrantyClaimList.get(position).getTOTAL_APPROVED_AMOUNT():"");
			
			mh_casual_part_no_value.setText(warrantyClaimList.get(position).getGLOBAL_CAUSAL_PART() !=  null ? warrantyClaimList.get(position).getGLOBAL_CAUSAL_PART():"");
			
			mh_casual_part_desc_value.setText(warrantyClaimList.get(position).getGLOBAL_PART_DESCR() !=  null ? warrantyClaimList.get(position).getGLOBAL_PART_DESCR() : "");
			
			mh_usage_value.setText(warrantyClaimList.get(position).getUNIT_USAGE() !=  null ? warrantyClaimList.get(position).getUNIT_USAGE() :"");
		}
	}
}
