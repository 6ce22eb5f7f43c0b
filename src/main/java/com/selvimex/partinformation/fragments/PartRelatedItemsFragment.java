/*
 * Fills a related-items section asynchronously. loadRows reads the part code from the intent and,
 * in the background, posts it with the subclass's relation to the configured service. On the main
 * thread it stores the returned items in relatedItems, rebuilds rows with describe, and refreshes
 * the list if the fragment is still attached. Subclasses supply only the relation and the title.
 */
package com.selvimex.partinformation.fragments;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.servicemanager.ServiceManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A related-items section of the part (kits, serials, substitutes, components, where used): the
 * rows come from the related parts service (PART_RELATED_ITEMS_URL of parts_catalog.properties),
 * asked with the part's code and the relation.
 */
abstract class PartRelatedItemsFragment extends PartInfoSectionFragment {

	/**
	 * Starts empty so a tap before the answer arrives finds no object at that position.
	 */
	protected JSONArray relatedItems = new JSONArray();

	/** The relation asked for: KIT, SERIAL, SUBSTITUTE, COMPONENT or WHEREUSED. */
	protected abstract String getRelation();

	@Override
	protected void loadRows() {
		rows.clear();
		final String partCode = getActivity().getIntent().getStringExtra("part_code");
		// Without a part code no request is made and the section keeps its empty text.
		if (partCode == null) {
			return;
		}
		final android.content.Context context = getActivity();
		new AsyncTask<Void, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(Void... params) {
				try {
					String serviceUrl = PartsCatalogSpecs.getInstance().getServiceProperties((androidx.appcompat.app.AppCompatActivity) context, "PART_RELATED_ITEMS_URL");
					JSONObject post = new JSONObject();
					post.put("code", partCode);
					post.put("relation", getRelation());
					MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "POST", null, post.toString());
					MizeResponse mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
					// Only a SUCCESS status with items counts. Any other answer, and any
					// exception, falls through to an empty array, so the section shows its empty
					// text rather than an error.
					if (mizeResponse != null && mizeResponse.getMeta() != null && "SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())
							&& mizeResponse.getItems() != null) {
						// The items are reserialized through Gson into a JSONArray so that
						// describe and onRowClick can read them as plain JSON.
						return new JSONArray(new Gson().toJson(mizeResponse.getItems()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return new JSONArray();
			}

			@Override
			protected void onPostExecute(JSONArray items) {
				relatedItems = items;
				rows.clear();
				rows.addAll(describe(items));
				// The fragment may have been removed while the request ran; rows and relatedItems
				// are still updated, but the view is refreshed only when attached.
				if (isAdded()) {
					showRows();
				}
			}
		}.execute();
	}
}
