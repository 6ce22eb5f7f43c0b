/*
 * Binds CustomerPanelCardItem entries to rows of a name/value card layout, showing a localized
 * label and the item's value in each row. getView reuses recycled rows through a ViewHolder kept
 * as the view's tag, and takes the label from LocalizationHelper unless that text is null or
 * blank.
 */
package com.selvimex.customer360.common;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.customer360.R;

import java.util.ArrayList;

public class CustomerPreviewCardAdapter extends ArrayAdapter<CustomerPanelCardItem> {
	private AppCompatActivity activity;
	private int rowLayout;
	private ArrayList<CustomerPanelCardItem> cardItemList;
	private Typeface typeface;
	
	public CustomerPreviewCardAdapter(AppCompatActivity context, ArrayList<CustomerPanelCardItem> cardItems) {
		super(context, R.layout.customer360_card_item, cardItems);
		this.activity = context;
		this.rowLayout = R.layout.customer360_card_item;
		// getView reads items from this field by position, not through getItem.
		this.cardItemList = cardItems;
		
    	typeface = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled row, it inflates one against parent for its layout params but with
		// attachToRoot false, because the list attaches rows itself. The new holder is stored as
		// the tag, so later reuses skip findViewById.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(rowLayout, parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
			
			viewHolder.nameTxt = (TextView) convertView.findViewById(R.id.cust_info_360_card_item_nameTxt);
			viewHolder.valueTxt = (TextView) convertView.findViewById(R.id.cust_info_360_card_item_valueTxt);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A null or whitespace-only localized label falls back to getDefaultNameTxt. For example,
		// a label of "  " trims to length 0, so the default name is shown.
		if(LocalizationHelper.getInstance().getLabelDisplayValue(cardItemList.get(position).getNameLocaleCode()) == null || 
				LocalizationHelper.getInstance().getLabelDisplayValue(cardItemList.get(position).getNameLocaleCode()).trim().length()==0){
			viewHolder.nameTxt.setText((cardItemList.get(position).getDefaultNameTxt()));
		}else{
		    viewHolder.nameTxt.setText(LocalizationHelper.getInstance().getLabelDisplayValue(cardItemList.get(position).getNameLocaleCode()));
		}
		viewHolder.valueTxt.setText(cardItemList.get(position).getValue());
		
		return convertView;
	}
	/**
	 * Caches the two TextViews of one inflated row, so a recycled row is rebound without lookups.
	 */
	private class ViewHolder {
		TextView nameTxt;
		TextView valueTxt;
	}
}
