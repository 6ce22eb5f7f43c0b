/*
 * Wraps an expandable list of form section groups. getView inflates the layout, builds a
 * MZExpandableListAdapter_so from the stored groups and domain JSON string, attaches it, and opens
 * the first group if any exist. updateExpandableListView keeps the stored inputs current and
 * forwards them to the adapter once getView has created one. Each further getView call replaces
 * the adapter with a new one.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.selvimex.androidutils.R;
import com.selvimex.dyadapters.MZExpandableListAdapter_so;
import com.selvimex.uimodel.MZMetaSectionGroup;

public class MZExpListView_SO {
	Context mzContext;
	LayoutInflater mzInfalter;
	ExpandableListView  expListView;
	MZMetaSectionGroup[] sectionGroupArr;
	MZExpandableListAdapter_so adapter;
	String domainObjStr;

	public MZExpListView_SO(Context mzContext,MZMetaSectionGroup[] sectionGroupArr,String domainObjStr) {
		this.mzContext = mzContext;
		this.sectionGroupArr = sectionGroupArr;
		this.domainObjStr = domainObjStr;
		this.mzInfalter = (LayoutInflater)mzContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(){
		View view = mzInfalter.inflate(R.layout.mzsectiongroups_layout_so, null);
		expListView=(ExpandableListView)view.findViewById(R.id.expListView);
		adapter = new MZExpandableListAdapter_so(sectionGroupArr, mzContext, domainObjStr);
		expListView.setAdapter(adapter);
		// The guard matters because a group count of zero leaves no group 0 to expand.
		if(adapter.getGroupCount()>0){
			expListView.expandGroup(0);
		}
		return view;
	}

	public ExpandableListView getExpListView() {
		return expListView;
	}

	public void setExpListView(ExpandableListView expListView) {
		this.expListView = expListView;
	}

	/**
	 * Before getView there is no adapter, so only the stored array and domain string change.
	 */
	public void updateExpandableListView(MZMetaSectionGroup[] sectionGrpArr,String domainObjStr){
		this.sectionGroupArr = sectionGrpArr;
		this.domainObjStr = domainObjStr;
		if(adapter != null){
			adapter.updateExpList(sectionGrpArr, domainObjStr);
		}
	}
	
}
