package com.selvimex.productinformation.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.productinformation.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A section of the product view shown as a titled list of lines, taken from the product the view
 * was opened with ("regViewBundle": PROD_SERIAL_OBJ, or PROD_REG_OBJ whose productSerial is the
 * product).
 */
abstract class ProductInfoSectionFragment extends Fragment {

	protected final List<String> rows = new ArrayList<String>();

	protected abstract String getSectionTitle();

	/** Fills the rows from the product (serial) and, when opened from one, its registration. */
	protected abstract void loadRows(JSONObject productSerial, JSONObject registration);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.part_info_section_list, container, false);
		((TextView) view.findViewById(R.id.txt_part_section_title)).setText(getSectionTitle());
		TextView empty = (TextView) view.findViewById(R.id.txt_part_section_empty);
		ListView list = (ListView) view.findViewById(R.id.list_part_section);
		JSONObject registration = null;
		JSONObject productSerial = null;
		Bundle bundle = getArguments();
		if (bundle == null && getActivity() != null) {
			bundle = getActivity().getIntent().getBundleExtra("regViewBundle");
		}
		try {
			if (bundle != null && bundle.getString("PROD_REG_OBJ") != null) {
				registration = new JSONObject(bundle.getString("PROD_REG_OBJ"));
				productSerial = registration.optJSONObject("productSerial");
			}
			if (bundle != null && bundle.getString("PROD_SERIAL_OBJ") != null) {
				productSerial = new JSONObject(bundle.getString("PROD_SERIAL_OBJ"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		rows.clear();
		loadRows(productSerial != null ? productSerial : new JSONObject(), registration);
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		return view;
	}

	/** The plain fields of an object as "name: value" lines, those whose name contains filter (any when null). */
	protected static void addFields(List<String> rows, JSONObject object, String filter) {
		if (object == null) {
			return;
		}
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.opt(key);
			if (value == null || value == JSONObject.NULL || value instanceof JSONObject || value instanceof JSONArray) {
				continue;
			}
			if (filter == null || key.toLowerCase().contains(filter)) {
				rows.add(key + ": " + value);
			}
		}
	}

	/** One line per element of an array of objects, from the given fields joined by " - ". */
	protected static void addItems(List<String> rows, JSONArray items, String... fields) {
		for (int i = 0; items != null && i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item == null) {
				continue;
			}
			StringBuilder line = new StringBuilder();
			for (String field : fields) {
				String value = item.optString(field, null);
				if (value != null && !value.isEmpty()) {
					if (line.length() > 0) {
						line.append(" - ");
					}
					line.append(value);
				}
			}
			if (line.length() > 0) {
				rows.add(line.toString());
			}
		}
	}
}
