/*
 * Lists the catalogs the user opened recently, reading PartsCatalogDataBaseHelper.getRecents when
 * the view is created, so the list is newest first. Each row shows the catalog title. Tapping a
 * row starts the results activity with that catalog's id and the origin "Recents".
 */
package com.selvimex.partscatalog.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.common.PartsCatalogConstants;
import com.selvimex.partscatalog.db.PartsCatalogDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The catalogs the user viewed recently, newest first; a tap opens the catalog's table of
 * contents again.
 */
public class PartsCatalogHomeFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parts_catalog_list, container, false);
		((TextView) view.findViewById(R.id.txt_pc_list_title)).setText(R.string.pc_recently_viewed);
		TextView empty = (TextView) view.findViewById(R.id.txt_pc_list_empty);
		ListView list = (ListView) view.findViewById(R.id.list_pc_items);
		// The helper opens the same named database that the results activity writes recents into.
		final List<String[]> recents = new PartsCatalogDataBaseHelper(getActivity(), PartsCatalogConstants.PARTS_CATALOG_GLOBAL_SEARCH_DBNAME).getRecents();
		List<String> titles = new ArrayList<String>();
		for (String[] recent : recents) {
			// A catalog saved without a title is listed by its id instead.
			titles.add(recent[1] != null ? recent[1] : recent[0]);
		}
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		empty.setText(R.string.pc_no_recents);
		empty.setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), PartsCatalogGlobalResultDisplayActivity.class);
				intent.putExtra("isFrom", "Recents");
				// The same recents list backs the titles, so a row's position picks its catalog
				// id.
				intent.putExtra("partId", recents.get(position)[0]);
				startActivity(intent);
			}
		});
		return view;
	}
}
