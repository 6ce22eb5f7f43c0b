/*
 * Shows one parts order as a plain list of text rows. The title reads "new order" for a draft;
 * otherwise it shows the order label with the status in brackets when one is given. The rows come
 * first from flattening the order JSON into "name: value" lines, then from each pick-list item as
 * "code x quantity".
 */
package com.selvimex.partsorder.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.partscatalog.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One parts order (purchase order, extra "DOMAIN_OBJECT"): a new draft ("IS_NEW") or an existing
 * order with its status ("STATUS_CODE"); its fields, and the cart items it is made from
 * ("PICK_LIST_JSON") when it comes from the cart.
 */
public class PartsOrderViewActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
		setContentView(R.layout.fragment_parts_catalog_list);
		TextView title = (TextView) findViewById(R.id.txt_pc_list_title);
		ListView list = (ListView) findViewById(R.id.list_pc_items);
		boolean isNew = getIntent().getBooleanExtra("IS_NEW", false);
		String status = getIntent().getStringExtra("STATUS_CODE");
		// For example, an existing order with status "OPEN" gets the title po_order + " (OPEN)";
		// without a status it gets the order label alone.
		title.setText(isNew ? getString(R.string.po_new_order) : getString(R.string.po_order) + (status != null ? " (" + status + ")" : ""));
		List<String> rows = new ArrayList<String>();
		try {
			String order = getIntent().getStringExtra("DOMAIN_OBJECT");
			if (order != null) {
				addFields(rows, "", new JSONObject(order));
			}
			String pickList = getIntent().getStringExtra("PICK_LIST_JSON");
			if (pickList != null) {
				JSONArray items = new JSONObject(pickList).optJSONArray("listItems");
				// A pick list without "listItems" adds no rows.
				for (int i = 0; items != null && i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					JSONObject part = item.optJSONObject("part");
					// An item without a part object shows an empty code, as in " x 2".
					rows.add((part != null ? part.optString("code") : "") + " x " + item.optString("partQty"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	/** Plain fields as "name: value", nested objects with their name as prefix. */
	private static void addFields(List<String> rows, String prefix, JSONObject object) {
		// Recurses into nested objects and skips nulls and arrays. For example,
		// {"id":5,"vendor":{"name":"A"},"lines":[]} gives "id: 5" and "vendor.name: A".
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = object.opt(key);
			if (value instanceof JSONObject) {
				addFields(rows, prefix + key + ".", (JSONObject) value);
			} else if (value != null && value != JSONObject.NULL && !(value instanceof JSONArray)) {
				rows.add(prefix + key + ": " + value);
			}
		}
	}
}
