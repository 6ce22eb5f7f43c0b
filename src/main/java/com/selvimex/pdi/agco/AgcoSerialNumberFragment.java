/*
 * Builds a plain list of serials from the static search results and shows an empty-state label
 * when it has none. On a tap it stores the tapped position in AgcoNewInspectionFormFragment's
 * static field and pops the back stack. The screens share state only through these static fields.
 */
package com.selvimex.pdi.agco;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.home.HomeList;
import com.selvimex.pdi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The product serials found for what was typed on an AGCO inspection screen (mSerialList: search
 * results, the serial in attribute 1); the one picked becomes the inspection's serial
 * (AgcoNewInspectionFormFragment.mSelectedSerialIndex) and the screen goes back.
 */
public class AgcoSerialNumberFragment extends Fragment {

	/**
	 * Must be set before this screen's view is created; it is read once into a list of strings
	 * there, so later changes do not reach a list already shown.
	 */
	public static List<HomeList> mSerialList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdi_simple_list, container, false);
		((TextView) view.findViewById(R.id.tv_pdi_list_title)).setText(R.string.pdi_serial_numbers_title);
		ListView list = (ListView) view.findViewById(R.id.lv_pdi_simple_list);
		List<String> serials = new ArrayList<String>();
		if (mSerialList != null) {
			for (HomeList item : mSerialList) {
				// Every result adds exactly one row, which is empty when there is no second
				// attribute or its value is null. This keeps each list position equal to the index
				// of its result in mSerialList.
				serials.add(item.getAttributes() != null && item.getAttributes().length > 1 && item.getAttributes()[1].getValue() != null
						? item.getAttributes()[1].getValue() : "");
			}
		}
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, serials));
		view.findViewById(R.id.tv_pdi_list_empty).setVisibility(serials.isEmpty() ? View.VISIBLE : View.GONE);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Stores the position rather than the serial text; by the one-row-per-result rule
				// above, it is the picked result's index in mSerialList.
				AgcoNewInspectionFormFragment.mSelectedSerialIndex = position;
				getActivity().getSupportFragmentManager().popBackStack();
			}
		});
		return view;
	}
}
