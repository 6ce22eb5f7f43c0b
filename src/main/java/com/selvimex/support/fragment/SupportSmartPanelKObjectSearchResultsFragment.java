/*
 * Shows knowledge-object search results for the text passed in the fragment arguments and loads
 * further pages as the list is scrolled to its end. A chosen result opens in a web view, or its
 * file is downloaded and handed to an external viewer. onCreateView binds the widgets and runs
 * _initialSetup. That method takes the "Knowledge" result attributes from the local database, or
 * fetches them through attributesListener, which stores them and then calls getSearchData. Each
 * search response reaches globalSearchListener1, which merges pages into supportList and rebuilds
 * the adapter. resultAttr must be set before any search, because both the request and the response
 * handling read it.
 */
package com.selvimex.support.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.activity.SupportSmartPanelActivity;
import com.selvimex.support.adapter.SupportSearchKOResultsDisplayAdapter;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.db.SupportDataBaseHelper;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the scroll callback itself, so onScroll drives paging for listViewSupport.
 */
public class SupportSmartPanelKObjectSearchResultsFragment extends Fragment implements
		AbsListView.OnScrollListener, Access_Control_Key_Constants {

	LinearLayout searchResultContainer;
	SupportSearchKOResultsDisplayAdapter globalSearchResultsDisplayAdapter;
	ListView listViewSupport;
	CheckBox hideSummary;
	/**
	 * mPdiPageIndex starts at 1. A page-1 response replaces the list and higher pages append to
	 * it. mFocusedIndex is the position restored after the adapter is rebuilt.
	 */
	protected int mPdiPageIndex = 1, mFocusedIndex = 0;
	Bundle extras;
	TextView txt_no_of_records, skipfromResult;;
	public Typeface typeFace;
	private SupportDataBaseHelper mydbhelper;
	/**
	 * mSearckKey comes from the "search_text" argument. numberofRecords holds the server's total
	 * record count as text for the adapter.
	 */
	String mSearckKey, numberofRecords = "";

	/**
	 * Last first-visible position seen while the list was at its end, so onScroll only fetches
	 * when that position has moved down.
	 */
	int prevVisibleItem;

	/**
	 * Result attribute definitions for the "Knowledge" entity. They are sent with every search and
	 * turned into the name-to-label map, so they must be non-null before a response arrives.
	 */
	ResultAttribute[] resultAttr;
	/**
	 * Every loaded page in order. A clicked row's position indexes straight into this list.
	 */
	private ArrayList<HomeList> supportList;
	HomeList[] searchList;

	/**
	 * Receives responses both for the first page and for each page requested while scrolling.
	 */
	final GlobalSearchListener globalSearchListener1 = new GlobalSearchListener() {

		@Override
		public void onSearchTaskStarted() {

		}

		@Override
		public void onSearchTaskCompleted(MizeResponse response) {
			// Only a status of SUCCESS, in any case, is treated as results. Any other status with
			// a meta goes to handleFailureCase.
			if (response != null && response.getMeta() != null
					&& response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
				searchList = null;

				// The total comes from the response meta, so it counts all matches, not only this
				// page.
				numberofRecords = String.valueOf(response.getMeta().getTotalRecords());
				txt_no_of_records.setText("Records " + response.getMeta().getTotalRecords());

				if (response.getItems() != null) {
					// Convert Object to json string
					String jsonString = new Gson().toJson(response.getItems());
					// The items are serialized and parsed again to map the generic response items
					// onto HomeList objects.
					searchList = new Gson().fromJson(jsonString, HomeList[].class);

					if (supportList == null) {
						supportList = new ArrayList<HomeList>();
					}
					// A page-1 response starts a fresh list, so a repeated first load does not
					// append to old results. Later pages keep appending.
					if (supportList.size() >= 1 && mPdiPageIndex == 1) {
						supportList = new ArrayList<HomeList>();
					}
					if (searchList != null && searchList.length > 0) {
						for (int loop = 0; loop < searchList.length; loop++) {
							supportList.add(searchList[loop]);
						}
					}
					if (supportList != null) {
						// Used to represent the labels to search attribute names

						HashMap<String, String> labelMap = new HashMap<String, String>();

						// Maps each attribute name to its display label for the adapter.
						for (int k = 0; k < resultAttr.length; k++) {
							labelMap.put(resultAttr[k].getName(), resultAttr[k].getLabel());
						}

						String json = null;
						try {
							// Reads the card layout asset in one read sized by available(). If
							// this throws, json stays null and the adapter receives null.
							InputStream is = SupportSpecs.getInstance().getActivityInstance()
									.getAssets().open("ko_result_card.json");
							int size = is.available();
							byte[] buffer = new byte[size];
							is.read(buffer);
							is.close();
							json = new String(buffer, "UTF-8");

						} catch (IOException ex) {
							ex.printStackTrace();
						}

						// A new adapter is built from the whole list on every response, which
						// resets the scroll. The selection below puts it back.
						globalSearchResultsDisplayAdapter = new SupportSearchKOResultsDisplayAdapter(
								SupportSpecs.getInstance().getActivityInstance(), supportList, labelMap,
								json, numberofRecords);

						listViewSupport.setAdapter(globalSearchResultsDisplayAdapter);

						searchResultContainer.setVisibility(View.VISIBLE);

						// Worked example: 30 items selects position 30, the end of the list. 40
						// items sets mFocusedIndex to 20 and selects 18, and 60 items selects 38.
						// Lists under 20 items select mFocusedIndex.
						if (supportList.size() > 20 && supportList.size() < 40) {
							listViewSupport.setSelection(supportList.size());
						} else if (supportList.size() >= 20) {
							mFocusedIndex = supportList.size() - 20;
							listViewSupport.setSelection(mFocusedIndex - 2);
						} else {
							listViewSupport.setSelection(mFocusedIndex);
						}
						listViewSupport.setDivider(null);
						listViewSupport.setDividerHeight(0);
						registerForContextMenu(listViewSupport);
					}

				} else {
					// A successful response without items still shows the first app message, if
					// there is one.
					if (response.getMeta() != null) {
						handleFailureCase(response.getMeta());
					}

				}
			} else {
				// A null response, or one without meta, is dropped without any message.
				if (response != null && response.getMeta() != null) {
					handleFailureCase(response.getMeta());
				}

			}
		}

	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.support_knowledgeobject_search_results_layout,
				container, false);
		// The steps are ordered because _initialSetup needs both mydbhelper and the bound widgets.
		setUpActionBar();
		mydbhelper = new SupportDataBaseHelper(getActivity());

		_initializeWidgets(rootView);
		_initialSetup();
		return rootView;
	}

	private void setUpActionBar() {

		// Uses static views of SupportSmartPanelActivity. Back finishes the activity held by
		// SupportSpecs, and the apply button is hidden on this screen.
		SupportSmartPanelActivity.backArrowIcon_smartpanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SupportSpecs.getInstance().getActivityInstance().finish();
			}
		});

		SupportSmartPanelActivity.apply.setVisibility(View.GONE);
	}

	/**
	 * @Description - Initial setup
	 */
	private void _initialSetup() {

		// Copies the brand, category and model codes of the global product filter into the fields,
		// but only codes that are not empty.
		GlobalFilterModel mGlobalFilterModel = GlobalFilterDetails.getInstance()
				.getGlobalFilterModel();

		if (mGlobalFilterModel != null) {

			if (mGlobalFilterModel.getBrandItem() != null
					&& mGlobalFilterModel.getBrandItem().getCode().length() != 0) {
				selected_product_filter_brand = mGlobalFilterModel.getBrandItem().getCode();
			}

			if (mGlobalFilterModel.getCategoryItem() != null
					&& mGlobalFilterModel.getCategoryItem().getCategoryCode().length() != 0) {
				selected_product_filter_category = mGlobalFilterModel.getCategoryItem()
						.getCategoryCode();
			}

			if (mGlobalFilterModel.getModelItem() != null
					&& mGlobalFilterModel.getModelItem().getModelCode().length() != 0) {
				selected_product_filter_model = mGlobalFilterModel.getModelItem().getModelCode();
			}
		}

		SharedPreferences sharedPreferences = SupportSpecs.getInstance().getActivityInstance()
				.getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
		// When the preference has never been saved, summaries start hidden.
		boolean isHideSummary = sharedPreferences.getBoolean("IS_HIDE_SUMMARY", true);

		hideSummary.setChecked(isHideSummary);
		hideSummary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

				// Saves the new state first, so it is kept even when no results are loaded yet.
				CommonUtilities.getInstance().savePreference(
						SupportSpecs.getInstance().getActivityInstance(), "IS_HIDE_SUMMARY",
						isChecked);
				// The adapter exists only once results have been loaded
				if (globalSearchResultsDisplayAdapter != null) {
					globalSearchResultsDisplayAdapter.updateShowSummary(isChecked);
				}
				listViewSupport.invalidate();
			}
		});

		// Resets paging, so the first response counts as page 1 and replaces any earlier list.
		mPdiPageIndex = 1;
		mSearckKey = "";
		// Without arguments no search is started and mSearckKey stays empty.
		if (getArguments() != null) {
			mSearckKey = getArguments().getString("search_text");

			// Check the attributes are there in DB
			if (mydbhelper.isEntityDefAttributesSaved("Knowledge")) {
				// get the attributes from db
				resultAttr = mydbhelper
						.getResultDefAttributes("Knowledge");
				getSearchData();

			} else {
				// get attributes
				if (ConnectionManager.getInstance().isInternetAvailable((SupportSpecs.getInstance().getActivityInstance()))) {
					Attributes attributes = new Attributes(attributesListener);
					Bundle bundle = new Bundle();
					bundle.putString("entityName", "Knowledge");
					attributes.getAttributes((SupportSpecs.getInstance().getActivityInstance()),
							bundle);
				} else {
					showNoInternetConnectionDialog();
				}

			}

		}

		listViewSupport.setOnScrollListener(this);
		listViewSupport.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position,
					long id) {

				// Position 0 is handled apart from the other rows. Every other position reads its
				// attributes from the supportList entry at the same index.
				if (position == 0) {
					TextView tv = (TextView) view.findViewById(R.id.koresult_image_text);

					tv.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

						}
					});
				} else {

					com.selvimex.domain.home.Attributes[] attributes = supportList.get(position).getAttributes();
					String access_url = null, contenttype = null, source = null;

					// Picks out the URL, content type and source by name. Other names are ignored,
					// a missing name leaves its value null, and a repeated name keeps its last
					// value.
					for (int count = 0; count < attributes.length; count++) {
						String name = attributes[count].getName();
						String value = attributes[count].getValue();

						switch (name) {

						case "accessURL":
							access_url = value;
							break;

						case "contentType":
							contenttype = value;
							break;

						case "source":
							source = value;
							break;
						}
					}

					// Stored in fields because AsynkTaskClass reads them from its background
					// thread.
					selected_contentType = contenttype;
					selected_accessUrl = access_url;

					// Only when this feature is included and the source is docushare is the file
					// downloaded directly. Every other case opens in the web view.
					if (AccessControlManager.getInstance().isFeatureIncluded(
							SupportSpecs.getInstance().getActivityInstance(),
							"FEATURE_KC_SUPPORT_DOCSHARE_WITHOUT_WEBVIEW")) {

						if ("docushare".equalsIgnoreCase(source)) {
							// A null or application/octet-stream type shows the file-not-supported
							// dialog instead of downloading, since the viewer is chosen by this
							// type.
							if (selected_contentType == null
									|| selected_contentType
											.equalsIgnoreCase("application/octet-stream")) {
								showDialog_fileNotSupported();
							} else {
								AsynkTaskClass loadTilesTask = new AsynkTaskClass(
										SupportSpecs.getInstance().getActivityInstance());
								loadTilesTask.execute();
							}

						} else {
							openInWebView(access_url, contenttype, source);
						}
					} else {
						openInWebView(access_url, contenttype, source);
					}
				}
			}

		});

		// Skip opens SupportNewActivity and finishes the current activity, so back does not return
		// to these results.
		skipfromResult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SupportSpecs.getInstance().getActivityInstance(),
						SupportNewActivity.class);
				SupportSpecs.getInstance().getActivityInstance().startActivity(i);
				SupportSpecs.getInstance().getActivityInstance().finish();
			}
		});

	}

	/**
	 * @Description - Initialized the widgets
	 * @param rootView
	 */
	private void _initializeWidgets(View rootView) {

		searchResultContainer = (LinearLayout) rootView.findViewById(R.id.searchResultContainer);
		txt_no_of_records = (TextView) rootView.findViewById(R.id.txt_no_of_records);
		// Loads the icon font from assets into the public typeFace field.
		typeFace = Typeface.createFromAsset(SupportSpecs.getInstance().getActivityInstance()
				.getAssets(), "fonts/ccmize.ttf");

		listViewSupport = (ListView) rootView.findViewById(R.id.listViewResults);
		hideSummary = (CheckBox) rootView.findViewById(R.id.hideSummary);
		skipfromResult = (TextView) rootView.findViewById(R.id.btnResultSkip);
	}

	private void openInWebView(String accessURL, String contentType, String source) {

		// The web view gets the access URL, content type, source and base URL as separate extras.
		// IS_KO is sent as false.
		String base_url = SupportSpecs.getInstance().support_service_properties
				.getProperty("base.url");
		Bundle extras = new Bundle();
		extras.putString("ACCESS_URL", accessURL);
		extras.putString("CONTENT_TYPE", contentType);
		extras.putString("SOURCE_TYPE", source);
		extras.putString("BASE_URL", base_url);
		extras.putString("WEBVIEW_TITLE", SupportSpecs.getInstance().getActivityInstance()
				.getString(R.string.support));
		extras.putBoolean("IS_KO", false);

		Intent nxtActivity = new Intent(SupportSpecs.getInstance().getActivityInstance(),
				WebViewActivity.class);
		nxtActivity.putExtras(extras);
		startActivity(nxtActivity);
	}

	private void showDialog_fileNotSupported() {

		CommonUtilities.getInstance().showDialog(
				SupportSpecs.getInstance().getActivityInstance(),
				null,
				SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_INFO),
				SupportSpecs.getInstance().getActivityInstance()
						.getString(R.string.SUPPORT_FILE_NOT_SUPPORTED),
				SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_OK));
	}

	private void showNoInternetConnectionDialog() {
		CommonUtilities.getInstance().showDialog(
				SupportSpecs.getInstance().getActivityInstance(),
				null,
				SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_INFO),
				SupportSpecs.getInstance().getActivityInstance()
						.getString(R.string.SUPPORT_NETWORK_MSG),
				SupportSpecs.getInstance().getActivityInstance().getString(R.string.SUPPORT_OK));
	}

	/**
	 * Shows only the short description of the first app message. If that list is empty, nothing is
	 * shown.
	 */
	public void handleFailureCase(ResponseMeta responseMeta) {
		// check what is the failure
		if (responseMeta != null && responseMeta.getAppMessages().size() > 0) {

			CommonUtilities.getInstance().showDialog(
					SupportSpecs.getInstance().activityInstance,
					null,
					SupportSpecs.getInstance().activityInstance
							.getString(R.string.SUPPORT_INFO),
					responseMeta.getAppMessages().get(0).getShortDesc(),
					SupportSpecs.getInstance().activityInstance
							.getString(R.string.SUPPORT_OK));
		}
	}

	private void getSearchData() {
		if (ConnectionManager.getInstance().isInternetAvailable(SupportSpecs.getInstance().getActivityInstance())) {
			// The first page uses the three-argument getSearchResult with false. Scroll pages use
			// the two-argument form.
			GloabalSearch globalSearch = new GloabalSearch(mSearckKey, resultAttr,
					globalSearchListener1);
			Bundle bundle = new Bundle();
			bundle.putString("entityName", "Knowledge");
			bundle.putInt("pageIndex", mPdiPageIndex);
			globalSearch.getSearchResult(SupportSpecs.getInstance().getActivityInstance(), bundle,
					false);
		} else {
			showNoInternetConnectionDialog();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// loadMore is true once the last visible row reaches the end of the list. totalPageCount
		// is whole tens of loaded rows, so 20 items gives 2 and 25 also gives 2.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		int totalPageCount = totalItemCount / 10;

		// Worked example: with 20 items and mPdiPageIndex 1, scrolling down to the end requests
		// page 2. With 25 items and index 3, 3 > 2, so nothing is fetched.
		if (loadMore && totalItemCount > 0) {

			// A fetch needs the first visible position to have increased. prevVisibleItem is
			// updated on any change while the list is at its end.
			if (prevVisibleItem != firstVisibleItem) {
				if (prevVisibleItem < firstVisibleItem) {
					if (mPdiPageIndex <= totalPageCount) {
						// The index is raised before the request, so the response is treated as a
						// later page and appended.
						mPdiPageIndex = mPdiPageIndex + 1;
						GloabalSearch globalSearch = new GloabalSearch(mSearckKey, resultAttr,
								globalSearchListener1);
						Bundle bundle = new Bundle();
						bundle.putString("entityName", "Knowledge");
						bundle.putInt("pageIndex", mPdiPageIndex);

						globalSearch.getSearchResult(SupportSpecs.getInstance().activityInstance,
								bundle);

					}
				}
				prevVisibleItem = firstVisibleItem;
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * Used in the download's finally block so that closing a stream cannot throw out of it.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Selected item and product filter values */
	private String selected_accessUrl = "", selected_contentType = null,
			selected_product_filter_brand = "", selected_product_filter_category = "",
			selected_product_filter_model = "";

	/**
	 * AsyncTask to download the selected docushare file
	 */
	private class AsynkTaskClass extends AsyncTask<String, Void, String> {
		/**
		 * The dialog is created with the activity passed in, then shown as non-cancelable in
		 * onPreExecute.
		 */
		private ProgressDialog dialog;
		String contentAsString;
		/**
		 * Set only after the whole copy completes. onPostExecute opens a file only when it is
		 * true.
		 */
		boolean downloaded;

		public AsynkTaskClass(AppCompatActivity profile_page) {

			dialog = new ProgressDialog(profile_page);
		}

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Downloading file, please wait...");
			dialog.setCancelable(false);
			this.dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			InputStream is = null;

			try {

				String base_url = SupportSpecs.getInstance().support_service_properties
						.getProperty("base.url");

				// The access URL is appended directly to base.url, so it is expected to be a path
				// relative to that base.
				URL url = new URL(base_url + selected_accessUrl);
				HttpURLConnection conn;

				conn = (HttpURLConnection) url.openConnection();
				// Reads time out after 10 seconds, and connecting after 15 seconds.
				conn.setReadTimeout(10000 /* milliseconds */);
				conn.setConnectTimeout(15000 /* milliseconds */);
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				// Starts the query
				conn.connect();
				conn.getResponseCode();

				is = conn.getInputStream();

				// Every download goes to the same fixed name under the app's external files
				// directory. Any earlier file is deleted first, so each download replaces the
				// last.
				String dir1 = SupportSpecs.getInstance().activityInstance
						.getExternalFilesDir("/download")
						+ "/Files";
				File f = new File(dir1);
				File file = new File(f, "docusharefile");
				if (file.exists()) {
					file.delete();
				}

				// mkdirs returns false when the directory already exists, so isDirectory also
				// accepts an existing folder.
				boolean isDirectoryCreated = f.mkdirs();
				if (isDirectoryCreated || f.isDirectory()) {

					InputStream input = null;
					BufferedInputStream in = null;
					FileOutputStream outStream = null;
					try {

						input = conn.getInputStream();
						in = new BufferedInputStream(input, 5 * 1024); // 5kb
						// buffer
						outStream = new FileOutputStream(f
								+ "/docusharefile");

						// Copies in 1 KB chunks until read returns -1.
						byte[] byteBuffer = new byte[1024];
						int byteRead = -1;
						while ((byteRead = input.read(byteBuffer)) != -1) {
							outStream.write(byteBuffer, 0, byteRead);
						}
						in.close();
						outStream.close();
						downloaded = true;
						input.close();
						conn.disconnect();
					} catch (Exception e) {

						e.printStackTrace();
					} finally {
						closeQuietly(in);
						closeQuietly(outStream);
						closeQuietly(input);
						conn.disconnect();
					}
				}

				// Makes sure that the InputStream is closed after the app is
				// finished using it.
				if (is != null) {
					is.close();
				}

			} catch (IOException e) {
				e.printStackTrace();
			}

			// onPostExecute decides from the downloaded flag, not from this returned string.
			return contentAsString;
		}

		@Override
		protected void onPostExecute(String result) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			// When the download failed, the progress dialog closes and nothing is opened or
			// reported.
			if (!downloaded) {
				return;
			}
			String dir1 = SupportSpecs.getInstance().getActivityInstance()
					.getExternalFilesDir("/download")
					+ "/Files";
			File f = new File(dir1 + "/docusharefile");

			try {

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The content URI comes from FileProvider with the authority packageName +
				// ".provider", which must match a provider declared for the app. The MIME type is
				// the clicked item's content type.
				intent.setDataAndType(FileProvider.getUriForFile(SupportSpecs.getInstance().getActivityInstance(), SupportSpecs.getInstance().getActivityInstance().getPackageName() + ".provider", f), selected_contentType);
				// NO_HISTORY keeps the viewer out of the back stack once the user leaves it; the
				// read grant lets it open the content URI.
				intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

				Intent chooser = Intent.createChooser(intent, "Choose to open");

				// resolveActivity checks whether any installed app can view this type. Both
				// branches launch a chooser, differing only in title.
				if (intent.resolveActivity(SupportSpecs.getInstance().getActivityInstance()
						.getPackageManager()) != null) {
					startActivity(chooser);
				} else {
					startActivity(Intent.createChooser(intent, "No App found"));
				}

			} catch (ActivityNotFoundException e) {

			}
		}
	}

	/**
	 * Completes the attributes fetch from _initialSetup and then starts the first search.
	 */
	AttributesListener attributesListener = new AttributesListener() {

		@Override
		public void onAttributesTaskStarted() {

		}

		@Override
		public void onAttributesTaskCompleted(MizeResponse attributesResponse) {

			// A null response or null items leaves resultAttr unchanged, and no search starts.
			if (attributesResponse != null && attributesResponse.getItems() != null) {
				// Convert Object to json string
				String result = new Gson().toJson(attributesResponse.getItems());
				if (attributesResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

					String entity = "Knowledge";
					SavedSearchDetailItem[] sSearch = new Gson().fromJson(result,
							SavedSearchDetailItem[].class);

					// Only the first returned item's entity definition is used.
					SearchEntityDefn defnSearchResult = sSearch[0].getSearchEntityDefn();

					// If there is no attribute array, the definition carries them as a JSON
					// string, which is parsed into a ResultDefinition.
					if (defnSearchResult.getResultAttributes() == null) {
						ResultDefinition defn = new Gson().fromJson(
								defnSearchResult.getResultDefn(), ResultDefinition.class);
						ResultAttribute[] attributes = defn.getAttributes();

						resultAttr = attributes;

						// need to save in db
						if (resultAttr != null) {
							// Saved under "Knowledge", so the next visit takes the database path
							// in _initialSetup.
							mydbhelper.saveEntityDefAttributes(entity, resultAttr);
						}
						getSearchData();

					} else {
						ResultAttribute[] attributes = defnSearchResult.getResultAttributes();
						resultAttr = attributes;
						// need to save in db
						if (resultAttr != null) {
							mydbhelper.saveEntityDefAttributes(entity, resultAttr);
						}
						getSearchData();
					}
				} else {
					// A non-success status clears the attributes and starts no search.
					resultAttr = null;
				}
			}
		}
	};
}
