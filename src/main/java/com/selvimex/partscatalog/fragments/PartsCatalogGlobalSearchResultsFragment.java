/*
 * Shows the catalogs that match a search text as cards and opens the one the user taps. The search
 * runs in an AsyncTask that posts the text to the catalog search service. It converts each
 * returned item into a HomeList and hands the list to the adapter, which uses DISPLAY_KEYS and the
 * labels map to lay out the cards. A tap reads master_Id and master_BomCode from the item, keeps
 * them in fields, and asks PartsCatalogTableContentsRetrieveTask for the table of contents. That
 * task reports back through the listener callbacks. On success, the completion callback stores the
 * contents, records the catalog as recent and pushes the table of contents fragment.
 */
package com.selvimex.partscatalog.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.partinformation.common.PartImageInfo;
import com.selvimex.partinformation.common.PartInfoHolder;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity;
import com.selvimex.partscatalog.adapter.PartsCatalogSearchResultsDisplayAdapter;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTask;
import com.selvimex.partscatalog.asynctask.PartsCatalogTableContentsRetrieveTaskListener;
import com.selvimex.partscatalog.common.PartsCatalogSpecs;
import com.selvimex.servicemanager.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Catalogs found for the search text (arguments "search_text"): the catalog search service
 * (PARTS_CATALOG_SEARCH_URL) answers one entry of attributes per catalog (master_Id,
 * master_BomCode, link_Brand, link_Model, master_BomStatusCode), shown as cards. A tap loads the
 * catalog's table of contents, keeps the catalog among the recently viewed, and shows it.
 */
public class PartsCatalogGlobalSearchResultsFragment extends Fragment implements PartsCatalogTableContentsRetrieveTaskListener {

	/**
	 * Card layout for the adapter: the catalog code as header, brand and model in the body, and
	 * status in the footer. Each key names an attribute of a HomeList.
	 */
	static final String DISPLAY_KEYS = "{\"header\":[{\"key\":\"master_BomCode\"}],\"body\":[{\"key\":\"link_Brand\"},{\"key\":\"link_Model\"}],\"footer\":[{\"key\":\"master_BomStatusCode\"}]}";

	ListView list;
	TextView empty;
	ArrayList<HomeList> results = new ArrayList<HomeList>();
	PartsCatalogSearchResultsDisplayAdapter adapter;
	/**
	 * Set in openCatalog and read in the completion callback, because the task's callback does not
	 * carry the catalog's id or title.
	 */
	String openedTitle;
	String openedId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_parts_catalog_list, container, false);
		list = (ListView) view.findViewById(R.id.list_pc_items);
		empty = (TextView) view.findViewById(R.id.txt_pc_list_empty);
		empty.setText(R.string.pc_no_results);
		String searchText = getArguments() != null ? getArguments().getString("search_text") : null;
		((TextView) view.findViewById(R.id.txt_pc_list_title)).setText(searchText != null ? searchText : "");
		// These are the captions the adapter shows for each attribute key in DISPLAY_KEYS.
		HashMap<String, String> labels = new HashMap<String, String>();
		labels.put("master_BomCode", "Catalog");
		labels.put("link_Brand", "Brand");
		labels.put("link_Model", "Model");
		labels.put("master_BomStatusCode", "Status");
		adapter = new PartsCatalogSearchResultsDisplayAdapter((AppCompatActivity) getActivity(), results, labels, DISPLAY_KEYS);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				openCatalog(results.get(position));
			}
		});
		// Without search text, no request is made and the list stays empty.
		if (searchText != null) {
			search(searchText);
		}
		return view;
	}

	private void search(final String searchText) {
		final AppCompatActivity activity = (AppCompatActivity) getActivity();
		new AsyncTask<Void, Void, MizeResponse>() {
			@Override
			protected MizeResponse doInBackground(Void... params) {
				try {
					// Any failure here, such as a missing property, a network error or a parse
					// error, is caught and becomes a null response.
					String serviceUrl = PartsCatalogSpecs.getInstance().getServiceProperties(activity, "PARTS_CATALOG_SEARCH_URL");
					JSONObject post = new JSONObject();
					post.put("searchText", searchText);
					MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "POST", null, post.toString());
					return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(MizeResponse response) {
				// Old results are cleared before any check, so a failed or empty search leaves an
				// empty list.
				results.clear();
				if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
					if (response.getItems() != null) {
						Gson gson = new Gson();
						for (Object item : response.getItems()) {
							// Each item is serialized back to JSON and parsed again as HomeList,
							// because the response holds items as generic objects.
							results.add(gson.fromJson(gson.toJson(item), HomeList.class));
						}
					}
				} else if (response != null) {
					showMessages(response);
				} else if (isAdded()) {
					// A null response means the request or parsing threw, so a generic error
					// dialog is shown, but only while the fragment is attached.
					CommonUtilities.getInstance().showDialog(getActivity(), null, "Error", "The search could not be completed. Please try again.", "Ok");
				}
				// The task may finish after the fragment has left its activity, so the views are
				// updated only while it is attached.
				if (isAdded()) {
					adapter.updateResults(results);
					empty.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
				}
			}
		}.execute();
	}

	/**
	 * Looks up an attribute value by name, ignoring case, and returns the first match. It returns
	 * null when the item has no attributes or none matches.
	 */
	private static String attribute(HomeList homeList, String name) {
		if (homeList.getAttributes() != null) {
			for (Attributes attribute : homeList.getAttributes()) {
				if (attribute != null && name.equalsIgnoreCase(attribute.getName())) {
					return attribute.getValue();
				}
			}
		}
		return null;
	}

	void openCatalog(HomeList catalog) {
		openedId = attribute(catalog, "master_Id");
		openedTitle = attribute(catalog, "master_BomCode");
		// A catalog without master_Id cannot be loaded, so the tap does nothing.
		if (openedId == null) {
			return;
		}
		Bundle inBundle = new Bundle();
		inBundle.putString("PARTS_CATALOG_ID", openedId);
		new PartsCatalogTableContentsRetrieveTask(this).getPartsCatalogTableContents((AppCompatActivity) getActivity(), inBundle);
	}

	@Override
	public void onPartsCatalogTableContentsRetrieveTaskStarted() {
	}

	@Override
	public void onPartsCatalogTableContentsRetrieveTaskProgress(int progressValue) {
	}

	@Override
	public void onPartsCatalogTableContentsRetrieveTaskCompleted(MizeResponse response) {
		if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
			// An empty answer, or a fragment that is no longer attached, ends the flow without
			// navigating.
			if (response.getItems() == null || response.getItems().isEmpty() || !isAdded()) {
				return;
			}
			String tableOfContents;
			try {
				// Only the first item is kept, as a JSON object string. It is stored in the shared
				// PartInfoHolder's PartImageInfo, which is created on first use.
				tableOfContents = new JSONArray(new Gson().toJson(response.getItems())).getJSONObject(0).toString();
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
			PartImageInfo partImageInfo = PartInfoHolder.getInstance().getPartImageInfo();
			if (partImageInfo == null) {
				partImageInfo = new PartImageInfo();
				PartInfoHolder.getInstance().setPartImageInfo(partImageInfo);
			}
			partImageInfo.setPartsCatalogTableContentResponse(tableOfContents);
			PartsCatalogGlobalResultDisplayActivity activity = PartsCatalogGlobalResultDisplayActivity.getPartsCatalogGlobalResultDisplayActivityInstance();
			// The catalog is recorded as recent only after its contents loaded, and only when the
			// results activity instance and its database helper exist.
			if (activity != null && activity.getPartsCatalogDbHelper() != null) {
				activity.getPartsCatalogDbHelper().saveRecent(openedId, openedTitle);
			}
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.display_result, new PartsCatalogTableOfContentFragment(), PartsCatalogTableOfContentFragment.class.getName());
			// Adding to the back stack lets Back return to these search results.
			ft.addToBackStack(PartsCatalogTableOfContentFragment.class.getName());
			ft.commit();
		} else if (response != null) {
			showMessages(response);
		}
	}

	private void showMessages(MizeResponse response) {
		if (response.getMeta() != null && response.getMeta().getAppMessages() != null && response.getMeta().getAppMessages().size() > 0) {
			String message = "";
			for (int i = 0; i < response.getMeta().getAppMessages().size(); i++) {
				// Joins each message's short description, each followed by a newline. With no
				// messages, no dialog appears.
				message = message + response.getMeta().getAppMessages().get(i).getShortDesc() + "\n";
			}
			CommonUtilities.getInstance().showDialog(getActivity(), null, "Info", message, "Ok");
		}
	}
}
