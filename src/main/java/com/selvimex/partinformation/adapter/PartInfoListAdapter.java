/*
 * Builds one row per section of the part information summary from the PartInfoDomain list. Each
 * row takes its name from its entry and its count from a separate map, looked up by the entry's
 * key.
 */
package com.selvimex.partinformation.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.partinformation.common.PartInfoDomain;
import com.selvimex.partscatalog.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Section rows of the part information summary. Each row's tag is its section key (the summary
 * opens the section from it); rows marked to show a count show the count held for their key.
 */
public class PartInfoListAdapter extends BaseAdapter {

	private final AppCompatActivity activity;
	private final String partCode;
	private final LinkedHashMap<String, String> countsByKey;
	private final ArrayList<PartInfoDomain> partInfoList;

	public PartInfoListAdapter(AppCompatActivity activity, String partCode, LinkedHashMap<String, String> countsByKey, ArrayList<PartInfoDomain> partInfoList) {
		this.activity = activity;
		this.partCode = partCode;
		this.countsByKey = countsByKey;
		this.partInfoList = partInfoList;
	}

	@Override
	public int getCount() {
		return partInfoList != null ? partInfoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return partInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and the count's visibility is set explicitly in
		// both branches below.
		View row = activity.getLayoutInflater().inflate(R.layout.partinfo_list_row, parent, false);
		PartInfoDomain info = partInfoList.get(position);
		TextView name = (TextView) row.findViewById(R.id.txt_partinfo_row_name);
		TextView count = (TextView) row.findViewById(R.id.txt_partinfo_row_count);
		name.setText(info.getName());
		// A missing map and a key with no entry both give null, which hides the count.
		String countValue = countsByKey != null ? countsByKey.get(info.getKey()) : null;
		// Both conditions must hold: a row marked isVisibleCount but with no count in the map, or
		// a count for a row that is not marked, shows no number; for example, a marked row whose
		// key maps to "3" shows 3.
		if (info.isVisibleCount() && countValue != null) {
			count.setText(countValue);
			count.setVisibility(View.VISIBLE);
		} else {
			count.setVisibility(View.GONE);
		}
		row.setTag(info.getKey());
		return row;
	}
}
