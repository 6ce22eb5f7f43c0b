/*
 * Abstract inbox screen that loads a card-display definition from a search response and hosts a
 * list view built from it. onCreateView starts a request to the "URL" argument; its onPostExecute
 * parses the first hit's _source, calls initializeUI to settle the entity name and filter
 * visibility, then builds MZInboxListView with the attribute array from getAttributes. Row clicks,
 * the floating button and the search icon call the subclass hooks getDetails, launchNew and
 * launchGlobalSearch. The refine icon opens FilterResultsActivity with request 2448, and
 * onActivityResult swaps in that activity's filtered list and selection maps.
 */
package com.selvimex.components.inbox;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.common.GetElasticRespAsyncTask;
import com.selvimex.common.MZInboxListCountlistener;
import com.selvimex.components.R;
import com.selvimex.components.common.MZDatabaseHelper;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.dywidgets.MZInboxListView;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.FilterResultsActivity;
import com.selvimex.productfilter.activity.GlobalFilterActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import models.InboxCardObject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MZInboxFragment extends Fragment implements
        AbsListView.OnScrollListener {
    public final String  NAME         = "name";
    public final String  TYPE         = "type";
    public final String  LABEL        = "label";
    public final String  HIDDEN       = "hidden";
    public final String  ALIGNMENT    = "alignment";
    public final String  LABELCODE    = "labelCode";
    public final String  DOMAINPATH   = "domainPath";
    public final String  DISPLAYTYPE  = "displayType";

    public final String TYPE_STRING = "String";
	private MZDatabaseHelper mDatabaseHelper;
	private FloatingActionButton fab;
	/**
	 * One-based page counter, set back to 1 in onCreateView and after each filter result, and
	 * raised only by onScroll.
	 */
	protected int mPdiPageIndex = 1;

	protected int mFocusedIndex = 0;
	protected String mSearckKey = "";
	private TextView fab_icon_plus,squareText;
	public TextView globalFilterIcon, textView_new, globalSearchIcon;
	public Typeface typeFace;
	public ProgressDialog prDialog;
	/**
	 * Filter selections sent to FilterResultsActivity as JSON and replaced from its result; if any
	 * of the three is non-empty, the refine icon is highlighted.
	 */
	HashMap<String, String> selFacetMap = new HashMap<String, String>();
	HashMap<String, String> selQueryMap = new HashMap<String, String>();
	ArrayList<String> selQueryAttrList = new ArrayList<String>();
	ResultAttribute[] resultAttr;
	List<String> facetAttrs;
	/**
	 * Record total parsed from RESULT_COUNT and sent back out as the TOTAL_COUNT string extra.
	 */
	Long totalNumRecors = 0L;
	public boolean oncretealreadyCalled;
	private TextView textViewNoOfRecords;
	/**
	 * Empty after each onCreateView and filled only by onActivityResult; its first element
	 * supplies the facets for the next refine intent.
	 */
	private ArrayList<HomeList> inboxList;
	boolean isFrmFacetSearch;
	private String sortingParameter = "";
	private String sortingOder = "";
	public InboxCardObject inboxCardObject;
	private LinearLayout layoutlist;
	/**
	 * Last firstVisibleItem seen at the end of the list, so repeated scroll callbacks at the same
	 * position do not advance the page twice.
	 */
	private int prevVisibleItem;
	private String inboxJsonStr = null;
	private int pageSize = 10;
	/**
	 * Static, so one value is shared by every instance of every subclass.
	 */
	public static boolean isLongPress = false;
	/**
	 * Both entity-name fields start from the "entityName" argument; only this one is rewritten by
	 * initializeUI.
	 */
	String entityNameFromMeta = "";
	String entityNameFromBundle = "";
	TextView textView_smartBloxIcon, textView_refineSearchIcon,textView_inboxTitle,textView_numRecords;
	HomeList[] searchList;
	View v;
	MZInboxListView mzInboxListView;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Instance fields outlive a destroyed view, so the paging state is reset each time the
		// view is rebuilt.
		mPdiPageIndex = 1;
		mFocusedIndex = 0;
		v = inflater.inflate(R.layout.mzinbox_layout, container, false);
		// Icon font applied to every icon TextView on this screen, including the ones in the
		// options menu.
		typeFace = Typeface.createFromAsset(getActivity().getAssets(),
				"fonts/ccmize.ttf");
		textView_smartBloxIcon = (TextView)v.findViewById(R.id.textView_smartBloxIcon);
		textView_inboxTitle = (TextView)v.findViewById(R.id.textView_inboxTitle);
		textView_numRecords= (TextView)v.findViewById(R.id.textView_numRecords);
		textView_refineSearchIcon = (TextView)v.findViewById(R.id.textView_refineSearchIcon);
		layoutlist=(LinearLayout)v.findViewById(R.id.layoutlist);
		fab = (FloatingActionButton) v.findViewById(R.id.fab);
		fab_icon_plus = (TextView) v.findViewById(R.id.fab_icon_plus);
		fab_icon_plus.setTypeface(typeFace);

		inboxList	= new ArrayList<>();
		textView_smartBloxIcon.setTypeface(typeFace);
		textView_refineSearchIcon.setTypeface(typeFace);
		// Stays hidden until initializeUI finds that the first card format has filtering enabled.
		textView_refineSearchIcon.setVisibility(View.GONE);
		prDialog = new ProgressDialog(getActivity());


		// The arguments must carry "entityName" and "URL"; the isEmpty checks later expect a
		// non-null entity name.
		entityNameFromMeta = getArguments().getString("entityName");
		entityNameFromBundle = getArguments().getString("entityName");

		// Anonymous subclass whose onPostExecute runs on the main thread once the response string,
		// or null, arrives.
		GetElasticRespAsyncTask task=new GetElasticRespAsyncTask((AppCompatActivity) getActivity(),false, null)
		{
			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				Log.e("Response",""+s);
				try {
					// A null response is thrown deliberately, so it takes the catch path and shows
					// the "Failed to load !" view.
					if(s==null) throw new Exception();
					// Expects the shape {"hits":{"total":n,"hits":[{"_source":{...}}]}}; a missing
					// "hits" throws into the catch, while an absent or non-numeric total gives -1
					// and takes the no-results branch.
					JSONObject jsonObj=new JSONObject(s).getJSONObject("hits");

					if(jsonObj!=null && jsonObj.optInt("total",-1)>0)
					{
						JSONArray array= jsonObj.getJSONArray("hits");
						JSONObject jsonObject = array.getJSONObject(0);
						JSONObject orgJsonObject = jsonObject.getJSONObject("_source");

						inboxCardObject = new Gson().fromJson(orgJsonObject.toString(), InboxCardObject.class);
						// Must run before the list is built, because it may rewrite
						// entityNameFromMeta, which the else branch below passes on.
						initializeUI(v, s);

						// A non-empty argument name wins; otherwise the name that initializeUI
						// resolved from the card format or the work-queue swap is used.
						if(!entityNameFromBundle.isEmpty()){
							mzInboxListView=new MZInboxListView((AppCompatActivity) getActivity(),orgJsonObject.toString(),entityNameFromBundle,getAttributes().toString(),"mz_inbox_database.db",false);

						}else {
							mzInboxListView=new MZInboxListView((AppCompatActivity) getActivity(),orgJsonObject.toString(),entityNameFromMeta,getAttributes().toString(),"mz_inbox_database.db",false);

						}

						layoutlist.addView(mzInboxListView.getSwiperefresh());
						// Header text becomes "Records - n" whenever the list view reports a new
						// count.
						mzInboxListView.mzInboxListCountlistener=new MZInboxListCountlistener() {
							@Override
							public void updateCount(String count) {
								textView_numRecords.setText("Records - " + count);
							}
						};
						mzInboxListView.getInboxListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								// The position indexes the list view's own HomeList data, not
								// inboxList.
								getDetails(mzInboxListView.getHomeList().get(position));
							}
						});

						textView_refineSearchIcon.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent mIntent = null;
								mIntent = new Intent(getActivity(), FilterResultsActivity.class);
								String facetsStr = "";
								// Facets and the zeroth item are attached only after a previous
								// filter result has filled inboxList; on the first open
								// FACET_RES_JSON is "".
								if (inboxList != null && inboxList.size() > 0) {
									facetsStr = new Gson().toJson(
											inboxList.get(0).getFacets())
											.toString();
									mIntent.putExtra(
											"ZEROTH_HOME_LIST",
											new Gson().toJson(inboxList.get(0)));
								}
								mIntent.putExtra("FACET_RES_JSON", facetsStr);
								// The same search key goes out under both SEARCH_KEY and KEY_WORD.
								mIntent.putExtra("SEARCH_KEY", mSearckKey);
								mIntent.putExtra("PAGE_SIZE", pageSize);
								mIntent.putExtra("RESULT_ATTR_ARRAY", new Gson()
										.toJson(resultAttr));
								mIntent.putExtra("FACET_ATTR_ARRAY", new Gson()
										.toJson(facetAttrs));
								mIntent.putExtra("KEY_WORD", mSearckKey);
								mIntent.putExtra("SEL_FACET_MAP", new Gson()
										.toJson(selFacetMap));
								mIntent.putExtra("SEL_QUERY_MAP", new Gson()
										.toJson(selQueryMap));
								mIntent.putExtra("SEL_QUERY_ATTR_LIST", new Gson()
										.toJson(selQueryAttrList));
								mIntent.putExtra("TOTAL_COUNT", ""
										+ totalNumRecors);
								if (!entityNameFromBundle.isEmpty()) {
									mIntent.putExtra("ENTITY_NAME",
											entityNameFromBundle);
								} else {
									mIntent.putExtra("ENTITY_NAME",
											entityNameFromMeta);
								}
								// Request code 2448 is the one onActivityResult checks for.
								startActivityForResult(mIntent, 2448);
							}
						});

					}
					else{
						// Total of zero or less: the no-results layout with its default message
						// fills the list area.
						LinearLayout container1 = (LinearLayout) inflater.inflate(
								R.layout.inbox_no_results_layout, null);
						TextView label = (TextView) container1.findViewById(R.id.error_msg_icon);
						label.setTypeface(typeFace);
						layoutlist.addView(container1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
					}
				}
				catch (Exception e){
					// Any parse, Gson or view-building failure above lands here and replaces the
					// list area with a failure message.
					LinearLayout container1 = (LinearLayout) inflater.inflate(R.layout.inbox_no_results_layout, null);
					TextView label = (TextView) container1.findViewById(R.id.error_msg_txt);
					TextView iconView=(TextView)container1.findViewById(R.id.error_msg_icon);
					iconView.setTypeface(typeFace);
					label.setText("Failed to load !");
					layoutlist.addView(container1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				}
			}
		};
		// The first parameter is the request URL from the fragment arguments.
		task.execute(getArguments().getString("URL"),"");
		fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchNew();
			}
		});

		return v;
	}

	/**
	 * Builds the attribute descriptors passed, as a string, to MZInboxListView. Order:
	 * master_Number, master_EntityCode, product model, product serial, an optional criteria entry,
	 * then requester type code and requester code. For example, on a "dev" installation the array
	 * has 7 entries and on others 6. A JSONException returns whatever was appended so far.
	 */
	private JSONArray getAttributes() {
		JSONArray jsonArray=new JSONArray();
		try {
			//MASTER NUMBER
			JSONObject jsonObject_masterC = new JSONObject();
			jsonObject_masterC.put("name", "master_Number");
			jsonObject_masterC.put("type", "STRING");
			jsonObject_masterC.put("displayType", "STRING");
			jsonArray.put(jsonObject_masterC);

			//ENTITY CODE
			JSONObject jsonObject_masterEntityCode = new JSONObject();
			jsonObject_masterEntityCode.put("name", "master_EntityCode");
			jsonObject_masterEntityCode.put("type", "STRING");
			jsonObject_masterEntityCode.put("displayType", "STRING");
			jsonObject_masterEntityCode.put("isRequired", "N");
			jsonObject_masterEntityCode.put("isRequiredForUpdate", "N");
			jsonArray.put(jsonObject_masterEntityCode);

			//PRODUCT MODEL
			JSONObject jsonObject_serviceProductModel = new JSONObject();
			jsonObject_serviceProductModel.put("name", "service_Product_Model");
			jsonObject_serviceProductModel.put("type", "STRING");
			jsonObject_serviceProductModel.put("displayType", "LOOKUP");
			jsonObject_serviceProductModel.put("isRequired", "N");
			jsonObject_serviceProductModel.put("isRequiredForUpdate", "N");
			jsonArray.put(jsonObject_serviceProductModel);

			//PRODUCT SERIAL
			JSONObject jsonObject_masterService_Product_Serial = new JSONObject();
			jsonObject_masterService_Product_Serial.put("name", "service_Product_Serial");
			jsonObject_masterService_Product_Serial.put("type", "STRING");
			jsonObject_masterService_Product_Serial.put("displayType", "LOOKUP");
			jsonObject_masterService_Product_Serial.put("isRequired", "N");
			jsonObject_masterService_Product_Serial.put("isRequiredForUpdate", "N");
			jsonArray.put(jsonObject_masterService_Product_Serial);


			//Extra criteria entry for dev installations
			String baseInstallationCode = CommonUtilities.getInstance().getBaseInstance(getActivity());
			// The selected installation code takes priority; the base instance is consulted only
			// when it is null, so a non-dev selected code ignores the base instance entirely.
			if(CXCloudSelectedInstance.getInstance().getSelectedInstallationCode()!=null) {
				if (CXCloudSelectedInstance.getInstance().getSelectedInstallationCode().equalsIgnoreCase("ccdev") || CXCloudSelectedInstance.getInstance().getSelectedInstallationCode().equalsIgnoreCase("dev")) {
					// Unlike the others, this entry has no name or type, only criteria and catalog
					// fields.
					JSONObject jsonObject_masterLocationTypeCode = new JSONObject();
					jsonObject_masterLocationTypeCode.put("criteriaCondition", "and");
					jsonObject_masterLocationTypeCode.put("filterCatalog", "");
					jsonObject_masterLocationTypeCode.put("resultCatalog", "");
					jsonObject_masterLocationTypeCode.put("isRequired", "N");
					jsonObject_masterLocationTypeCode.put("isRequiredForUpdate", "N");
					jsonArray.put(jsonObject_masterLocationTypeCode);
				}
			}
			else if(baseInstallationCode!=null){
				if (baseInstallationCode.equalsIgnoreCase("ccdev") || baseInstallationCode.equalsIgnoreCase("dev")) {
					JSONObject jsonObject_masterLocationTypeCode = new JSONObject();
					jsonObject_masterLocationTypeCode.put("criteriaCondition", "and");
					jsonObject_masterLocationTypeCode.put("filterCatalog", "");
					jsonObject_masterLocationTypeCode.put("resultCatalog", "");
					jsonObject_masterLocationTypeCode.put("isRequired", "N");
					jsonObject_masterLocationTypeCode.put("isRequiredForUpdate", "N");
					jsonArray.put(jsonObject_masterLocationTypeCode);
				}
			}

			//REQUESTER TYPE CODE
			JSONObject jsonObject_masterRequesterBeTypeCode = new JSONObject();
			jsonObject_masterRequesterBeTypeCode.put("name", "master_Requester_Be_TypeCode");
			jsonObject_masterRequesterBeTypeCode.put("type", "STRING");
			jsonObject_masterRequesterBeTypeCode.put("displayType", "CATALOG");
			jsonObject_masterRequesterBeTypeCode.put("displayReference", "PurchaseOrderLocationType");

			//REQUESTER CODE
			JSONObject jsonObject_masterRequesterBeCode = new JSONObject();
			jsonObject_masterRequesterBeCode.put("name", "master_Requester_Be_Code");
			jsonObject_masterRequesterBeCode.put("type", "STRING");
			jsonObject_masterRequesterBeCode.put("displayType", "LOOKUP");
			jsonObject_masterRequesterBeCode.put("displayReference", "BusinessEntity");

			// The two requester entries are built first and appended here, so they always come
			// after the optional criteria entry.
			jsonArray.put(jsonObject_masterRequesterBeTypeCode);
			jsonArray.put(jsonObject_masterRequesterBeCode);

		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonArray;
	}

	/**
	 * Shows a single-button information dialog with the network message, using the registration
	 * title and OK label strings.
	 */
	private void showNoInternetConnectionDialog() {
		CommonUtilities.getInstance().showDialog(
				getActivity(),
				null,
				getActivity().getString(R.string.REGISTRATION_INFO),
				getActivity().getString(
						R.string.Label_netWorkMsg),
				getActivity().getString(
						R.string.REGISTRATION_OK));

	}


	/**
	 * Runs only after initializeUI has called setHasOptionsMenu(true), so the search and filter
	 * icons appear once a response has been parsed.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu,
			MenuInflater inflater) {
		inflater.inflate(R.menu.mzinbox_menu, menu);
		// Both menu items must use LinearLayout action views that contain the icon TextViews
		// looked up below.
		LinearLayout searchView = (LinearLayout) menu.findItem(
				R.id.global_search).getActionView();

		LinearLayout filterView = (LinearLayout) menu.findItem(
				R.id.search_productfilter).getActionView();

		globalSearchIcon = (TextView) searchView
				.findViewById(R.id.text_search_icon);
		globalSearchIcon.setTypeface(typeFace);
		globalSearchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchGlobalSearch();
			}
		});


		globalFilterIcon = (TextView) filterView
				.findViewById(R.id.button_filter);
		globalFilterIcon.setTypeface(typeFace);
		globalFilterIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						GlobalFilterActivity.class);
				startActivity(intent);
			}
		});
		

		oncretealreadyCalled = true;


		// Branding tints both icons with the action-bar arrow color.
		CXBranding.getInstance().setActionBarBackArrowColor(getActivity(),
				globalSearchIcon);

		CXBranding.getInstance().setActionBarBackArrowColor(getActivity(),
				globalFilterIcon);

	}


	/**
	 * Parses the same response again and sets the entity name, refine-icon visibility and menu
	 * flag; any exception is printed and the fields keep whatever was set before it.
	 */
	private void initializeUI(View view, String orginalJsonStr) {
		try {
			JSONObject jsonObj1=new JSONObject(orginalJsonStr).getJSONObject("hits");
			JSONArray array= jsonObj1.getJSONArray("hits");
			JSONObject jsonObject = array.getJSONObject(0);
			JSONObject jsonObj = jsonObject.getJSONObject("_source");

			inboxCardObject = new Gson().fromJson(jsonObj.toString(),
					InboxCardObject.class);

			// Falls back to the trimmed inboxEntityName of the first card display format, and
			// keeps the current name if that is null.
			if(!entityNameFromBundle.isEmpty()){
				entityNameFromMeta = entityNameFromBundle;
				
			} else{
				entityNameFromMeta = inboxCardObject.getCardDisplayFormat()[0].getInboxEntityName()!=null ? inboxCardObject.getCardDisplayFormat()[0].getInboxEntityName().trim() : entityNameFromMeta;
			}
			
			if(inboxCardObject.getCardDisplayFormat()[0].getFilterEnable()){
				textView_refineSearchIcon.setVisibility(View.VISIBLE);
			} else {
				textView_refineSearchIcon.setVisibility(View.GONE);
			}
			
			// Lets onCreateOptionsMenu run for this fragment.
			setHasOptionsMenu(true);
			
			// Non-technician users see the regular service order work queue
			if(entityNameFromMeta.equalsIgnoreCase("TechServiceOrderWQ")){
				// The session type code is checked first; only if it is null is the business
				// entity's type code used. Any value other than "Technician" (case-insensitive)
				// maps to ServiceOrderWQ, and if every code is null the name stays unchanged.
				if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTypeCode()==null){ 
					if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity()!=null){
						if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode()!=null){
							if(!CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getBusinessEntity().getTypeCode().equalsIgnoreCase("Technician")){
								entityNameFromMeta = "ServiceOrderWQ";
							}
						}
					}
				} else {
					if(CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTypeCode()!=null){
						if(!CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTypeCode().equalsIgnoreCase("Technician")){
							entityNameFromMeta = "ServiceOrderWQ";
						}
					}
				}
			}
		} catch (Exception e) {
			System.out.println("jdoe initializeUI: "+e);
		}

	}

	/**
	 * Subclass hooks: search icon, floating button and row click, in that order.
	 */
	protected abstract void launchGlobalSearch();
	
	protected abstract void launchNew();
	public abstract void getDetails(HomeList hl);

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the options menu so the icons are re-created with this fragment's handlers.
		getActivity().invalidateOptionsMenu();
		CommonUtilities.getInstance().isRedirectedFromSB = false;
		NavigationHandler.getInstance().setCurrentFragment(this);
	}

	// Advances the page index once the list is scrolled to its end
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
		// Example: pageSize 10 and 20 items give totalPages 2; with first 15 and 5 visible, 20 >=
		// 20 sets loadMore, and if prevVisibleItem was 10 the page moves from 1 to 2. The index
		// can reach totalPages + 1, and no data is fetched here.
		boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
		int totalPages = totalItemCount / pageSize;

		if (loadMore && totalItemCount > 0) {
			// Only forward movement to a new first item raises the page, but the position is
			// recorded for backward movement too.
			if (!(prevVisibleItem == firstVisibleItem)) {
				if (prevVisibleItem < firstVisibleItem) {
					if (mPdiPageIndex <= totalPages) {
						mPdiPageIndex = mPdiPageIndex + 1;

					}
				}
				prevVisibleItem = firstVisibleItem;
			}
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// isFrmFacetSearch is set even when the expected extras below are missing.
		if (requestCode == 2448 && resultCode == Activity.RESULT_OK
				&& data != null) {
			isFrmFacetSearch = true;
			// SEL_QUERY_ATTR_LIST is not required; if absent, Gson returns null for it, which the
			// null checks further down allow for.
			if (data.hasExtra("SEARCH_RES_JSON")
					&& data.hasExtra("RESULT_COUNT")
					&& data.hasExtra("SEL_FACET_MAP")
					&& data.hasExtra("SEL_QUERY_MAP")) {

				String newListJSON = data.getExtras().getString(
						"SEARCH_RES_JSON");
				
				inboxList = new Gson().fromJson(newListJSON,
						new TypeToken<List<HomeList>>() {
						}.getType());
				// Keeps an array copy of the new list alongside inboxList.
				searchList = new HomeList[inboxList.size()];
				searchList = inboxList.toArray(searchList);
				textView_numRecords.setText("Records " + data.getExtras().getString("RESULT_COUNT"));
				try{
					// A missing or non-numeric count leaves the previous total in place.
					totalNumRecors = Long.parseLong(data.getExtras().getString("RESULT_COUNT").trim());
				}
				catch (Exception e){

				}

				// Deserialized against the runtime HashMap class, so Gson treats the map as raw.
				selFacetMap = new Gson().fromJson(data.getExtras().getString(
						"SEL_FACET_MAP"), selFacetMap.getClass());
				selQueryMap = new Gson().fromJson(data.getExtras().getString(
						"SEL_QUERY_MAP"), selQueryMap.getClass());
				selQueryAttrList = new Gson().fromJson(data.getExtras()
						.getString("SEL_QUERY_ATTR_LIST"), ArrayList.class);

				// The adapter shows the filtered rows, and paging starts over from page 1.
				mzInboxListView.getMZlistAdaper().updateResults(inboxList);
				mPdiPageIndex = 1;

				// Any non-empty selection colors the refine icon with the selected-tab color;
				// otherwise it goes gray.
				if ((selFacetMap != null && selFacetMap.size() > 0)
						|| (selQueryMap != null && selQueryMap.size() > 0)
						|| (selQueryAttrList != null && selQueryAttrList.size() > 0)) {
					textView_refineSearchIcon.setTextColor(getActivity().getResources().getColor(
							R.color.CC_selected_tab_Color));
				} else {
					textView_refineSearchIcon.setTextColor(getActivity().getResources().getColor(R.color.gray));
				}

			}
		}
	}

	// Read data through InputStream
	private String readStream(InputStream in) {
		// Lines are joined without separators, so "a\nb" becomes "ab"; on an IOException the text
		// read so far is returned.
		BufferedReader reader = null;
		StringBuffer response = new StringBuffer();
		try {
			reader = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return response.toString();
	}
	
	/**
	 * Shows a blocking spinner before the request, fetches in the background and dismisses the
	 * spinner afterwards. The fetched text is kept in server_response, and doInBackground returns
	 * null, so onPostExecute always receives null.
	 */
	class GetJSonAsyncTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		String server_response;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("Loading pleasewait...");
			progressDialog.setCancelable(false);
			// Show progressdialog
			if (!getActivity().isFinishing() && null != progressDialog)
				progressDialog.show();
		}


		@Override
		protected String doInBackground(String... arg0) {
			// When the feature is included, the bundled inboxdisplay.json asset is used instead of
			// the network.
			if (AccessControlManager.getInstance().isFeatureIncluded(
					getActivity(),
					"FEATURE_KCMA_CLIENT")) {
				server_response = CommonUtilities
						.getInstance()
						.getJsonFromLoaddedAssets(getActivity(),
								"inboxdisplay.json");

			} else {
				URL url;
				HttpURLConnection urlConnection = null;
				try {
					url = new URL(arg0[0]);

					urlConnection = (HttpURLConnection) url.openConnection();

					// Only HTTP 200 reads the body; any other code leaves server_response
					// unchanged.
					int responseCode = urlConnection.getResponseCode();

					if (responseCode == HttpURLConnection.HTTP_OK) {
						server_response = readStream(urlConnection
								.getInputStream());
						Log.v("CatalogClient", server_response);
					}

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(String list) {
			super.onPostExecute(list);
			// Dismisses only a dialog that is still showing, since onPreExecute may have skipped
			// showing it for a finishing activity.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

	}


}
