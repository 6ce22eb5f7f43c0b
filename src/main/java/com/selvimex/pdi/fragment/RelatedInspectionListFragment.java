/*
 * Reads the related inspection bundle from NewInspectionDataHandler and parses its JSON_STRING
 * into HomeList results. It then lists one row per result, built by rowText from the result's
 * non-empty attribute values. A missing bundle or string leaves the earlier results in place, and
 * a malformed string is only logged. The empty message shows when there is no row.
 */
package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.pdi.R;
import com.selvimex.pdi.agco.NewInspectionDataHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The inspections related to the product of the inspection being made (the search results
 * handed over as JSON_STRING in NewInspectionDataHandler's related inspection bundle): one row
 * an inspection, its attributes shown.
 */
public class RelatedInspectionListFragment extends Fragment {

	/**
	 * Not reset when the view is built again, so a failed or missing parse shows the results read
	 * before, or none at first.
	 */
	protected HomeList[] relatedInspections;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdi_simple_list, container, false);
		((TextView) view.findViewById(R.id.tv_pdi_list_title)).setText(R.string.pdi_related_inspections_title);
		ListView list = (ListView) view.findViewById(R.id.lv_pdi_simple_list);

		Bundle bundle = NewInspectionDataHandler.getInstance().getRelatedInspBundle();
		try {
			// Parses only when the bundle exists and holds JSON_STRING.
			if (bundle != null && bundle.getString("JSON_STRING") != null)
				relatedInspections = new Gson().fromJson(bundle.getString("JSON_STRING"), HomeList[].class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		List<String> rows = new ArrayList<String>();
		if (relatedInspections != null) {
			// A null result still adds a row, with empty text from rowText.
			for (HomeList inspection : relatedInspections)
				rows.add(rowText(inspection));
		}
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		// The empty text is visible only when there are no rows.
		view.findViewById(R.id.tv_pdi_list_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		return view;
	}

	/** The attribute values of a result, one line each. */
	static String rowText(HomeList item) {
		// For attribute values "A1", "", null and "Tractor" the text is "A1\nTractor"; null
		// attributes and empty values are skipped.
		StringBuilder text = new StringBuilder();
		if (item != null && item.getAttributes() != null) {
			for (Attributes attribute : item.getAttributes()) {
				if (attribute == null || attribute.getValue() == null || attribute.getValue().length() == 0)
					continue;
				// The newline goes only between values, so the text never starts or ends with one.
				if (text.length() > 0)
					text.append('\n');
				text.append(attribute.getValue());
			}
		}
		return text.toString();
	}
}
