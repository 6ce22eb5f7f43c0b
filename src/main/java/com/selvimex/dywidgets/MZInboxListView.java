/*
 * Shows a paged, pull-to-refresh list of records for one entity, filled from a search service.
 * Construction parses the card display format, opens a database helper for the given database
 * name, inflates the layout and starts the first load. A load uses the entity's result and facet
 * attributes from the database when both are stored. Otherwise, when online, it fetches the entity
 * definition, stores it, then searches. Each search posts a JSON request for one page, and the
 * response listener appends the items and rebuilds the adapter. Scrolling to the end asks for the
 * next page, and a refresh goes back to page 1.
 */
package com.selvimex.dywidgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.MZInboxDatabaseHelper;
import com.selvimex.common.MZInboxListAsynctaskPost;
import com.selvimex.common.MZInboxListCountlistener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.dyadapters.MZInboxListAdapter;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.InboxCardObject;

import org.json.JSONException;

/**
 * Registers itself as the ListView's scroll listener in initValues, so onScroll drives paging.
 */
public class MZInboxListView implements AbsListView.OnScrollListener {

	AppCompatActivity mzContext;
	ListView listView;
	private SwipeRefreshLayout swiperefresh;
	private ArrayList<HomeList> inboxHomeList;
	MZInboxListAdapter adapter;
	String entityName;
	/**
	 * First visible position recorded the last time the end of the list was in view; a new page is
	 * asked for only when this position grows.
	 */
	int prevVisibleItem = 0;
	String attributesObj;
	LayoutInflater mzInfalter;
	String displayFormatJson;
	private InboxCardObject inboxCardObject;
	String dataBaseName;
	private MZInboxDatabaseHelper dbHelper;
	private boolean isMyproducts;

	/* Property */
	public final String NAME = "name";
	/**
	 * These keys, with NAME above, are the JSON field names written for each attribute in the
	 * search request.
	 */
	public final String TYPE = "type";
	public final String LABEL = "label";
	public final String HIDDEN = "hidden";
	public final String ALIGNMENT = "alignment";
	public final String LABELCODE = "labelCode";
	public final String DOMAINPATH = "domainPath";
	public final String DISPLAYTYPE = "displayType";
	public final String DISPLAYREFERENCE = "displayReference";
	public final String TYPE_STRING = "String";
	/**
	 * Facet attribute names, taken from the database or from the definition response.
	 */
	List<String> facetAttrs;

	/**
	 * One-based page sent as pageIndex. A value of 1 makes loadInboxListItems replace the list
	 * instead of appending to it.
	 */
	protected int mPdiPageIndex = 1;
	/**
	 * onScroll and loadInboxListItems use a literal 10, so they assume this page size.
	 */
	private int pageSize = 10;
	protected int mFocusedIndex = 0;
	protected String mSearckKey = "";

	List<SearchRequestAttribute> criteriaAttributes;
	ResultAttribute[] resultAttr;
	/**
	 * Public and assigned by the caller; it gets the total record count after each successful
	 * search.
	 */
	public MZInboxListCountlistener mzInboxListCountlistener;

	/**
	 * Construction already starts loading through initValues, so the request is under way when
	 * this returns.
	 */
	public MZInboxListView(AppCompatActivity context,
			String displayFormatJson, String entityName, String attrobj, String dataBaseName,boolean isMyProducts) {
		this.mzContext = context;

		mzInfalter = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.entityName = entityName;
		this.attributesObj = attrobj;
		this.displayFormatJson = displayFormatJson;
		this.dataBaseName = dataBaseName;
		this.isMyproducts = isMyProducts;
		initValues();
	}

	private void initValues() {

		// The parsed card format is handed to every adapter built in loadInboxListItems.
		inboxCardObject = new Gson().fromJson(displayFormatJson,
				InboxCardObject.class);

		dbHelper = new MZInboxDatabaseHelper(mzContext, dataBaseName);
		// Inflated without a parent; callers get the list and refresh layout through the getters
		// to place them.
		View view = mzInfalter.inflate(R.layout.mzinboxlist_layout, null);
		listView = (ListView) view.findViewById(R.id.listviewInbox);
		listView.setOnScrollListener(this);
		swiperefresh = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefresh);

		swiperefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Going back to page 1 makes the next response replace the shown items rather than
				// append to them.
				mPdiPageIndex = 1;
				updateInboxList();
			}
		});
		swiperefresh.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		updateInboxList();

	}

	/**
	 * The cached path does not check connectivity here, because getInboxList checks it before
	 * sending. Offline with nothing cached, only the refresh spinner is stopped.
	 */
	private void updateInboxList() {

		// Both attribute sets must be stored; if either is missing, the definition is fetched
		// again from the server.
		if (dbHelper.isEntityDefAttributesSaved(entityName)
				&& dbHelper.isFacetAttrSaved(entityName)) {
			resultAttr = dbHelper.getResultDefAttributes(entityName);
			facetAttrs = dbHelper.getFacetAttributes(entityName);

			getInboxList("", mPdiPageIndex);

		} else if (ConnectionManager.getInstance().isInternetAvailable(
				mzContext)) {
			// The definition response arrives in attributesListener, which stores it and then
			// starts the search.
			Attributes attrs = new Attributes(attributesListener);
			Bundle b = new Bundle();
			b.putString("entityName", entityName);
			attrs.getAttributes(mzContext, b);
		} else {
			swiperefresh.setRefreshing(false);
		}
	}

	public ListView getInboxListView() {
		return listView;
	}

	public SwipeRefreshLayout getSwiperefresh() {
		return swiperefresh;
	}

	public MZInboxListAdapter getMZlistAdaper() {
		// Null until the first successful page load creates an adapter.
		return adapter == null ? null : adapter;
	}

	public ArrayList<HomeList> getHomeList() {
		return inboxHomeList == null ? null : inboxHomeList;
	}

	/**
	 * Tries four sources in order: the definition's resultDefn JSON string, the definition's
	 * resultAttributes, the first item's resultDefn and the first item's resultAttributes. Each
	 * source that is found stores its attributes and starts a search for the current page; when
	 * none is found, no search starts.
	 */
	AttributesListener attributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {

		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse mizeResponse) {

			if (mizeResponse != null && mizeResponse.getItems() != null) {
				Gson gson = new Gson();
				// Items are turned back into JSON so Gson can map them onto typed
				// SavedSearchDetailItem objects.
				String jsonRes = gson.toJson(mizeResponse.getItems());
				if (mizeResponse.getMeta().getStatus()
						.equalsIgnoreCase("SUCCESS")) {

					SavedSearchDetailItem[] savedSearchDetailItem = new Gson()
							.fromJson(jsonRes, SavedSearchDetailItem[].class);

					// Only the first item of the response is looked at.
					SearchEntityDefn searchEntityDefn = savedSearchDetailItem != null
							&& savedSearchDetailItem.length > 0
							&& savedSearchDetailItem[0] != null ? savedSearchDetailItem[0]
							.getSearchEntityDefn() : null;

					if (searchEntityDefn != null
							&& searchEntityDefn.getResultDefn() != null) {

						ResultDefinition resultDefinition = new Gson()
								.fromJson(searchEntityDefn.getResultDefn(),
										ResultDefinition.class);

						resultAttr = resultDefinition.getAttributes();

						if (resultAttr != null) {
							dbHelper.saveEntityDefAttributes(entityName,
									resultAttr);
							// Facets are stored only when the list is non-empty; an empty list
							// keeps the earlier facetAttrs.
							if (searchEntityDefn.getFacetAttrs() != null
									&& searchEntityDefn.getFacetAttrs().size() > 0) {
								facetAttrs = searchEntityDefn.getFacetAttrs();
								dbHelper.saveFacetAttrs(entityName,
										searchEntityDefn.getFacetAttrs());
							}

						}

						// The search starts even when resultAttr is null; the request then carries
						// an empty result attribute array.
						getInboxList("", mPdiPageIndex);

					}

					else if (searchEntityDefn != null) {
						// Reached when the definition exists but has no resultDefn string.
						if (searchEntityDefn.getResultAttributes() != null) {
							resultAttr = searchEntityDefn.getResultAttributes();
							if (resultAttr != null) {
								dbHelper.saveEntityDefAttributes(entityName,
										resultAttr);
							}
						}

						if (searchEntityDefn.getFacetAttrs() != null
								&& searchEntityDefn.getFacetAttrs().size() > 0) {
							facetAttrs = searchEntityDefn.getFacetAttrs();
							dbHelper.saveFacetAttrs(entityName,
									searchEntityDefn.getFacetAttrs());
						}

						getInboxList("", mPdiPageIndex);
					} else if (savedSearchDetailItem != null
							&& savedSearchDetailItem.length > 0
							&& savedSearchDetailItem[0] != null) {

						// With no definition, the same two fields are read from the first item
						// itself.
						if (savedSearchDetailItem[0].getResultDefn() != null) {

							ResultDefinition resultDefinition = new Gson()
									.fromJson(savedSearchDetailItem[0]
											.getResultDefn(),
											ResultDefinition.class);

							resultAttr = resultDefinition.getAttributes();

							if (resultAttr != null) {
								dbHelper.saveEntityDefAttributes(entityName,
										resultAttr);
								if (savedSearchDetailItem[0].getFacetAttrs() != null
										&& savedSearchDetailItem[0]
												.getFacetAttrs().size() > 0) {
									facetAttrs = savedSearchDetailItem[0]
											.getFacetAttrs();
									dbHelper.saveFacetAttrs(
											entityName,
											savedSearchDetailItem[0]
													.getFacetAttrs());
								}

							}
							getInboxList("", mPdiPageIndex);
						} else if (savedSearchDetailItem[0]
								.getResultAttributes() != null) {
							resultAttr = savedSearchDetailItem[0]
									.getResultAttributes();
							if (resultAttr != null) {

								dbHelper.saveEntityDefAttributes(entityName,
										resultAttr);
							}

							if (savedSearchDetailItem[0].getFacetAttrs() != null
									&& savedSearchDetailItem[0].getFacetAttrs()
											.size() > 0) {
								facetAttrs = savedSearchDetailItem[0]
										.getFacetAttrs();
								dbHelper.saveFacetAttrs(entityName,
										savedSearchDetailItem[0]
												.getFacetAttrs());
							}

							getInboxList("", mPdiPageIndex);
						}

					}

				} else {
					// A non-success status clears the result attributes and stops the spinner
					// without searching.
					resultAttr = null;
					swiperefresh.setRefreshing(false);
				}
			}
		}
	};

	/**
	 * Builds a request shaped like
	 * {"entityName":…,"pageIndex":2,"pageSize":10,"attributes":[…],"resultDefn":{"attributes":[…]}}
	 * and posts it to /generic/searchResults when online.
	 */
	private void getInboxList(String key, int mPdiPageIndex2) {

		org.json.JSONObject jsonroot = null;
		String listReqjson = null;

		try {
			jsonroot = new org.json.JSONObject();

			org.json.JSONArray attributes = new org.json.JSONArray();

			if (criteriaAttributes != null && criteriaAttributes.size() > 0) {
				for (int i = 0; i < criteriaAttributes.size(); i++) {
					org.json.JSONObject attributeObject = new org.json.JSONObject();
					attributeObject.put(NAME, criteriaAttributes.get(i)
							.getName());
					attributeObject.put(TYPE, criteriaAttributes.get(i)
							.getType());
					attributeObject.put(DISPLAYTYPE, criteriaAttributes.get(i)
							.getDisplayType());
					attributeObject.put(DISPLAYREFERENCE,
							criteriaAttributes.get(i).getDisplayReference());

					attributes.put(attributeObject);
				}

			} else {

				// With no criteria, a single placeholder entry (criteriaCondition "and", not
				// required) stands in for the criteria.
				org.json.JSONObject attributeObject = new org.json.JSONObject();
				attributeObject.put("criteriaCondition", "and");
				attributeObject.put("isRequired", "N");
				attributeObject.put("isRequiredForUpdate", "N");
				attributes.put(attributeObject);

			}

			// For result Definition

			org.json.JSONObject resultDefn = new org.json.JSONObject();
			org.json.JSONArray resultAttributes = new org.json.JSONArray();

			// A JSONException while adding result attributes is printed, and the request keeps the
			// attributes added before it.
			try {

				if (resultAttr != null) {

					for (int i = 0; i < resultAttr.length; i++) {
						org.json.JSONObject attributeObject = new org.json.JSONObject();

						attributeObject.put(NAME, resultAttr[i].getName());
						attributeObject.put(TYPE, resultAttr[i].getType());
						attributeObject.put(LABEL, resultAttr[i].getLabel());
						attributeObject
								.put(HIDDEN, resultAttr[i].getHidden());
						attributeObject.put(ALIGNMENT,
								resultAttr[i].getAlignment());
						attributeObject.put(LABELCODE,
								resultAttr[i].getLabelCode());
						attributeObject.put(DOMAINPATH,
								resultAttr[i].getDomainPath());
						attributeObject.put(DISPLAYTYPE,
								resultAttr[i].getDisplayType());

						resultAttributes.put(attributeObject);
					}

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			// In my-products mode, each status code from access control adds one OR criterion. For
			// example, two codes add two entries named master_StatusCode, one with each value,
			// after the criteria or placeholder entry.
			if (isMyproducts) {
				List<String> masterStatusCodes = AccessControlManager
						.getInstance().getListOfSearchStatus(mzContext,
								"MY_PRODUCTS_SEARCH_STATUS");
				String[] masterStatusCodesArr = new String[masterStatusCodes
						.size()];
				for (int i = 0; i < masterStatusCodes.size(); i++) {
					masterStatusCodesArr[i] = masterStatusCodes.get(i);
					org.json.JSONObject attributeObject = new org.json.JSONObject();
					attributeObject.put(NAME, "master_StatusCode");
					attributeObject.put("criteriaCondition", "or");
					attributeObject.put("value",
							masterStatusCodesArr[i]);
					attributes.put(attributeObject);
				}
			}

			resultDefn.put("attributes", resultAttributes);

			jsonroot.put("entityName", entityName);
			jsonroot.put("pageIndex", mPdiPageIndex2);
			jsonroot.put("pageSize", pageSize);
			jsonroot.put("attributes", attributes);
			jsonroot.put("resultDefn", resultDefn);

			// If any step above throws, the exception is printed and listReqjson stays null.
			listReqjson = jsonroot.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Offline, no request is sent.
		if (ConnectionManager.getInstance().isInternetAvailable(mzContext)) {
			Bundle b = new Bundle();
			// Page index and size travel in the bundle as well as inside the JSON.
			b.putInt("PAGE_INDEX", mPdiPageIndex2);
			b.putInt("PAGE_SIZE", pageSize);
			b.putString("LIST_REQ_JSON", listReqjson);
			b.putString("SERVICE_URL", "/generic/searchResults");
			MZInboxListAsynctaskPost asyncttask = new MZInboxListAsynctaskPost(
					mzContext, b, partsOrderListAsyncTaskListner);
			asyncttask.executeOnExecutor(MizeAsyncTask.THREAD_POOL);
		}
	}

	/**
	 * Handles each search response, on success and on failure.
	 */
	AsyncTaskListener partsOrderListAsyncTaskListner = new AsyncTaskListener() {

		@Override
		public void OnTaskStarted() {
		}

		@Override
		public void OnTaskInProgress(int downloadProgress) {

		}

		@Override
		public void OnTaskCompleted(MizeResponse mizeResponse) {

			Gson gson = new Gson();

			if (mizeResponse != null) {

				if (mizeResponse.getMeta() != null
						&& mizeResponse.getMeta().getTotalRecords() != null) {
					String pdiCount = " Records - "
							+ mizeResponse.getMeta().getTotalRecords()
									.toString();

				}

				if (mizeResponse.getMeta() != null
						&& mizeResponse.getMeta().getStatus() != null
						&& mizeResponse.getMeta().getStatus()
								.equalsIgnoreCase("SUCCESS")) {

					if (mizeResponse.getItems() != null) {

						String jsonRes = gson.toJson(mizeResponse.getItems());

						// The count goes to the listener as a string; any exception from that
						// call, including a listener that was never set, is swallowed so the items
						// still load.
						if (mizeResponse.getMeta().getTotalRecords() != null) {
							try {
								mzInboxListCountlistener
										.updateCount(Long.toString(mizeResponse
												.getMeta().getTotalRecords()));
							} catch (Exception e) {
							}
						}

						if (swiperefresh.isRefreshing()) {
							swiperefresh.setRefreshing(false);
						}
						
						loadInboxListItems(jsonRes);
												
					}
				} else {
					// On failure the spinner stops, and the error dialog shows only when the list
					// has no adapter or zero rows, so a failed later page does not interrupt
					// results already shown.
					swiperefresh.setRefreshing(false);
					if (listView.getAdapter() != null) {
						if (listView.getAdapter().getCount() <= 0) {

							handleServiceFailure(mizeResponse.getMeta());
						}
					} else
						handleServiceFailure(mizeResponse.getMeta());

				}
			}
		}	
	};

	/**
	 * Each call rebuilds the adapter over the whole accumulated list rather than notifying the old
	 * adapter.
	 */
	private void loadInboxListItems(String jsnstr) {

		Gson gson = new Gson();
		HomeList[] homeLists = gson.fromJson(jsnstr, HomeList[].class);

		if (inboxHomeList == null) {
			inboxHomeList = new ArrayList<HomeList>();
		}

		// A page-1 response, such as after a refresh, starts a fresh list instead of appending to
		// the old one.
		if (inboxHomeList.size() >= 1 && mPdiPageIndex == 1) {

			inboxHomeList = new ArrayList<HomeList>();
		}

		if (homeLists != null && homeLists.length > 0) {
			for (int i = 0; i < homeLists.length; i++) {
				inboxHomeList.add(homeLists[i]);
			}
		}

		// The label map is keyed by attribute name, and stays empty when resultAttr is not set.
		if (inboxHomeList != null) {
			HashMap<String, String> homeListAttributes = new HashMap<String, String>();

			for (int j = 0; resultAttr != null && j < resultAttr.length; j++) {
				homeListAttributes.put(resultAttr[j].getName(),
						resultAttr[j].getLabel());
			}

			adapter = new MZInboxListAdapter(mzContext, inboxHomeList,
					homeListAttributes, inboxCardObject);

			listView.setAdapter(adapter);

			// Sizes from 11 to 19 select the position past the end, and sizes from 10 up otherwise
			// keep the row ten back minus two. For example, 20 items give mFocusedIndex 10 and
			// selection 8, and 30 items give 20 and 18. Below 10 items the last stored
			// mFocusedIndex is used.
			if (inboxHomeList.size() > 10 && inboxHomeList.size() < 20) {
				listView.setSelection(inboxHomeList.size());
			} else if (inboxHomeList.size() >= 10) {
				mFocusedIndex = inboxHomeList.size() - 10;
				listView.setSelection(mFocusedIndex - 2);
			} else {
				listView.setSelection(mFocusedIndex);
			}
			// Dividers are removed after every rebuild.
			listView.setDivider(null);
			listView.setDividerHeight(0);
		}
	}

	/**
	 * Joins every short description, each ending in a newline, into one "Info" dialog; with no
	 * messages, no dialog is shown.
	 */
	private void handleServiceFailure(ResponseMeta meta) {

		String message = "";
		if (meta != null && meta.getAppMessages() != null
				&& meta.getAppMessages().size() > 0) {
			for (int i = 0; i < meta.getAppMessages().size(); i++) {
				AppMessage appmsg = meta.getAppMessages().get(i);
				message = message + appmsg.getShortDesc() + "\n";

			}
			CommonUtilities.getInstance().showDialog(mzContext, null, "Info",
					message, "Ok");
		}
	}

	/**
	 * With 10 items loaded, maxPage is 1. When firstVisibleItem 3 and visibleItemCount 7 reach the
	 * end, prevVisibleItem 0 is below 3 and page 1 ≤ 1, so page 2 is requested. Later events at
	 * position 3 are skipped. With 20 items, page 3 follows the same way. A short page of 5 (25
	 * items) leaves maxPage 2 while the index is 3, so paging stops.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Requests the next page once the end of the list is visible while scrolling down
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		// Counts full pages of ten already loaded, which is the bound for asking for another page.
		int maxPage = totalItemCount / 10;

		if (loadMore && totalItemCount > 0) {
			if (prevVisibleItem != firstVisibleItem) {
				if (prevVisibleItem < firstVisibleItem) {
					if (mPdiPageIndex <= maxPage) {
						mPdiPageIndex = mPdiPageIndex + 1;
						getInboxList(mSearckKey, mPdiPageIndex);
					}
				}
				// Recorded on any change, even scrolling up, so only fresh downward movement can
				// start the next page.
				prevVisibleItem = firstVisibleItem;
			}
		}
	}

	/**
	 * Required by the interface; scroll state is not used.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
