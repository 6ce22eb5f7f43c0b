/*
 * Shows each SmartpanelSupportType as one row with its request-type name. The row whose position
 * equals the static position_selected of SupportSmartPanelSupportTypeFragment is marked by showing
 * its click-sign text. The activity supplies the layout inflater, and the list supplies both the
 * row count and the row data.
 */
package com.selvimex.support.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.smartpanel.SmartpanelSupportType;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.fragment.SupportSmartPanelSupportTypeFragment;

import java.util.List;

/**
 * Adapter listing the smart panel support types.
 */
public class SmartpanelSupportTypeAdapter extends BaseAdapter implements View.OnClickListener {


	/**
	 * Used only to obtain the layout inflater service in getView.
	 */
	AppCompatActivity instance;
	/** The listofdata. */
	List<SmartpanelSupportType> listofdata;

	/**
	 * Instantiates a new adapter.
	 *
	 * @param activity      the activity
	 * @param listofdatakey the listofdatakey
	 */
	public SmartpanelSupportTypeAdapter(AppCompatActivity activity, List<SmartpanelSupportType> listofdatakey) {
		this.instance = activity;
		// The list is stored by reference, not copied, so the count and rows follow whatever the
		// caller later puts into it.
		this.listofdata = listofdatakey;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {
		return this.listofdata.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {

		// Returns the position boxed as an Integer; getView reads the SmartpanelSupportType itself
		// straight from listofdata.
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	public View getView(int position, View view, ViewGroup parent) {

		SmartpanelSupportType smartpanelfabdata = listofdata.get(position);
		LayoutInflater vi = (LayoutInflater) instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the recycled view is ignored, so the click sign
		// always starts with the layout's default visibility and only the selected row changes it.
		view = vi.inflate(R.layout.custom_lv_smartpanel_supporttype, null);

		TextView production_name = (TextView) view.findViewById(R.id.textView);
		RelativeLayout rl_view = (RelativeLayout) view.findViewById(R.id.layout_custom_smartpanel_row);
		TextView clicksign = (TextView) view.findViewById(R.id.clicksign);
		// The click sign is drawn with the typeface held by the SupportSpecs singleton.
		clicksign.setTypeface(SupportSpecs.getInstance().typeFace);

		production_name.setText(smartpanelfabdata.getRequesttype_names());
		// If position_selected is 2, only the third row shows the sign; a value that matches no
		// position, such as -1, leaves every row unmarked.
		if (position == (SupportSmartPanelSupportTypeFragment.position_selected)) {
			clicksign.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/*****
	 * Holder Class
	 ******/
	public static class ViewHolder {

		public CheckBox checkbox;
		public TextView names;

	}

	@Override
	public void onClick(View v) {
	}
}
