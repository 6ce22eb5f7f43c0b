/*
 * Backs an expandable list whose groups are header strings and whose children are the strings
 * mapped to each header. Lookups go from header position to header string to child list, and ids
 * are plain positions. getGroupView sets the icon font on the header. Only for a header equal to
 * "CONTACTS", ignoring case, it shows the count frame and the add button, reading the count from
 * the Customer360ViewActivity singleton. The add button opens CustomerContactNewFragment with the
 * current customer reference and a "customer" type code.
 */
package com.selvimex.customer360.common;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.customer360.fragment.CustomerContactNewFragment;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter
{	
	// Contacts count.
	ProgressBar progresscount;
	/**
	 * Like progresscount, this field is reassigned on every getGroupView call, so both refer to
	 * the widgets of the header bound most recently.
	 */
	TextView txtcount;
	// TextView for "+".
	TextView addCircularButton;
	
	boolean serviceCallStarted=false;
	// Icon font for the "+" and arrow icons.
	Typeface typeFace;
	
	private Context _context;
	private List<String> _listDataHeader; // header titles
	/**
	 * Keyed by header string; getChild and getChildrenCount expect an entry here for every header
	 * in _listDataHeader.
	 */
	private HashMap<String, List<String>> _listDataChild;
	
	public ExpandableListAdapter(Context context, List<String> listDataHeader,HashMap<String, List<String>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;

		typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Resolves the header string for groupPosition, then indexes that header's child list. A
		// header with no entry in the map makes get return null, which throws a
		// NullPointerException here.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions; hasStableIds returns false to match.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the root layout params declared in the XML are not
			// applied to the child row.
			convertView = infalInflater.inflate(R.layout.customer_info_listview_child_names, null);
		}

		TextView txtListChild = (TextView) convertView.findViewById(R.id.ChildListItem);
		txtListChild.setText(childText);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Same header-to-list lookup as getChild, so it needs the same map entry for each header.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,View convertView, ViewGroup parent) {
		
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.customer_info_listview_group_headers, parent,false);
		}
		// Declaring the TextView "lblListHeader".
		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		// Declaring the TextView "addCircularButton".
		TextView addCircularButton = (TextView) convertView.findViewById(R.id.addCircularButton);

		// A null typeface with BOLD uses the default family in bold, unlike the icon font set on
		// the arrow and the plus sign.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		// Icon font for the arrow.
		TextView img_arrow_next = (TextView) convertView.findViewById(R.id.img_arrow_next);
		img_arrow_next.setTypeface(typeFace);

		// Icon font for the "+" icon.
		addCircularButton.setTypeface(typeFace);

		// Contacts count and "+"
		FrameLayout contacts=(FrameLayout) convertView.findViewById(R.id.frame_layout_count);
		progresscount=(ProgressBar)convertView.findViewById(R.id.progresscount);
		txtcount=(TextView)convertView.findViewById(R.id.txtcount);
		// Declaring the TextView for "addCircularButton".
		addCircularButton=(TextView)convertView.findViewById(R.id.addCircularButton);
		// Declaring the LinearLayout for "addCircularButton".
		LinearLayout layoutadd=(LinearLayout)convertView.findViewById(R.id.layoutadd);
		// Compares the header text itself, ignoring case, so "Contacts" or "contacts" also gets
		// the count frame and add button.
		if(_listDataHeader.get(groupPosition).equalsIgnoreCase("CONTACTS"))
		{
			// The count text is set only when the activity returns a non-null count; otherwise
			// txtcount keeps whatever text it already has.
			contacts.setVisibility(View.VISIBLE);
			// Showing the "+" symbol
			layoutadd.setVisibility(View.VISIBLE);
			// Setting the count for "Contacts".
			if(Customer360ViewActivity.getInstance().getContactInfoCount()!=null)
				txtcount.setText(Customer360ViewActivity.getInstance().getContactInfoCount());
		}
		else
		{
			// GONE rather than INVISIBLE, so other headers reserve no space for the count or the
			// plus sign.
			contacts.setVisibility(View.GONE);
			// Hiding the "+" symbol for the other groups.
			layoutadd.setVisibility(View.GONE);
		}
		// A fresh listener is attached on each bind. It reads the customer reference from the
		// activity when clicked, not when bound.
		addCircularButton.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 CustomerContactNewFragment contactNewFragment = new CustomerContactNewFragment();
				 Bundle bundle = new Bundle();
				 // CODE is put only when a customer reference exists, while TYPE_CODE is always
				 // "customer".
				 if(Customer360ViewActivity.getInstance().getCustomerRef() != null){
					 bundle.putString("CODE", Customer360ViewActivity.getInstance().getCustomerRef());
				 }
				 bundle.putString("TYPE_CODE", "customer");
				 NavigationHandler.getInstance().navigateToFragment(R.id.content_frame_cust360_info, Customer360ViewActivity.getInstance().getSupportFragmentManager(), Customer360ViewActivity.getInstance().getSupportFragmentManager().beginTransaction(), contactNewFragment,bundle);
			 }
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Positions used as ids change whenever the header list changes, so they are not reported
		// as stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
