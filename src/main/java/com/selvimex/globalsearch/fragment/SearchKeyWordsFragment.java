/*
 * Drives the global search entry screen: a search field and buttons in the action bar's custom
 * view, a smart-block spinner, filter and scanner controls, and a list of past keywords read from
 * a local SQLite history table. Typing refilters the history list through getSearchList. A
 * keyboard search, a barcode scan or a tapped history row records or looks up the keyword, then
 * either replaces the display_result container with a GlobalSearchResultsFragment or, for three
 * smart blocks, starts a dedicated results activity and finishes the host. State is shared through
 * static fields of GlobalSearchResultDisplayActivity (the chosen smart-block code, its index and
 * the label list) and through the GlobalFilterDetails singleton, which onResume reads again after
 * the filter screen. The fragment's own argument Bundle is extended on each search and handed on
 * as the results fragment's arguments.
 */
package com.selvimex.globalsearch.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.clientmeta.ClientMeta;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.globalsearch.adapter.CustomCursorAdapter;
import com.selvimex.globalsearch.adapter.GlobalSearchSBEntryAdapter;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.globalsearch.db.MySQLiteHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.syncengine.DataObject;
import com.selvimex.syncengine.SyncHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeyWordsFragment extends Fragment{
	 /**
	  * Created in onCreateView only when the history cursor is non-null, so every later use checks
	  * it for null first.
	  */
	 private CustomCursorAdapter adapter;
     /**
      * Opened readable in onCreateView from this fragment's own MySQLiteHelper and used only by
      * getSearchList; the helper is closed in onDestroyView.
      */
     private SQLiteDatabase database;
     private MySQLiteHelper dbHelper;
	 String  json_name;
	 TextView filterIcon;
	 TextView clearFilterIcon;
	 TextView scannerIcon;
	 TextView productFilterIcon;
	 LinearLayout filterLayout;
	 LinearLayout scannerLayout;
	 LinearLayout productFilterDetailsLayout;
	 TextView productFilterDetailsText;
	 private Typeface typeFace;
	 LinearLayout scannerFilterLayout;
	 RelativeLayout historyKeywordsLayout;

	 GlobalFilterModel globalFilterModelObj;

	 // module label list array
	 private String[] modules = {"Knowledge Center", "Parts Catalog", "Parts Order", "Parts Support", "Registration",
	 "Product Support", "Warranty", "Service Order", "Service Quote", "Service Plan"};
	 private  int selectedModuleIndex = -1;
	 /**
	  * Label of the chosen smart block, taken from gsSBLabels; it is the module key for the
	  * history lookups and inserts in performSearch.
	  */
	 private String selected_search_module;
	 private String clinetMetaMenuString;
	 private String clinetMetaSearcherString;

	 ClientMeta menuMeta[];
	 ClientMeta searcherMeta[];

	 /**
	  * Filled in step with smartBlockEntityNameList by handleSmartBlocksList, so the same index
	  * pairs a label with its entity name; neither list is ever cleared, so each call appends.
	  */
	 private ArrayList<String> smartBlockLabelList = new ArrayList<String>();
	 private ArrayList<String> smartBlockEntityNameList = new ArrayList<String>();

	 MizeResponse mizeMenuResponse;

	 MizeResponse mizeSearcherResponse;

	 /**
	  * The fragment's own argument Bundle. Each search adds keys to it and passes it on as the
	  * results fragment's arguments, so keys from an earlier search stay unless they are
	  * overwritten.
	  */
	 Bundle extras;

	 Button buttonScan;
	 Button buttonFavourite;
	 /**
	  * History rows for the list adapter; refreshList replaces it, and onDestroyView closes it
	  * directly only when no adapter took it over.
	  */
	 public Cursor cursor;

	 private String searchCardJson;
	 /**
	  * Parsed once from the global_search_card.json asset; initSmartBlockToSearch takes the first
	  * element of one of its arrays for each module. It stays null if parsing fails.
	  */
	 private JSONObject searchCardJsonObj;

	 EditText search;
	 String typeSearch;
	 SearchRequest searchRequest;
	 private ListView listViewSearchHistory;

	 Spinner spSearchModuleSelector;

	 /**
	  * Taken from the host activity rather than created here, so it serves the saves, lookups and
	  * deletes of history rows and is not closed by this fragment.
	  */
	 private MyDataBaseHelper mydbhelper;

	 @SuppressWarnings("deprecation")
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	 Bundle savedInstanceState) {
		 final View rootView = inflater.inflate(
		 R.layout.search_keywords_global_layout, container, false);

		 retrieveClientMeta();

		 // Without arguments, typeSearch, searchRequest and json_name stay null and go_to_results
		 // stays 0.
		 extras= getArguments();
		 int go_to_results = 0;
		 if(extras != null) {
			 typeSearch = extras.getString("type_of_search");
			 searchRequest = new Gson().fromJson(extras.getString("search_request"), SearchRequest.class);
			 json_name = extras.getString("json_name");
			 go_to_results = extras.getInt("go_to_results");

			 // Turns the stored smart-block code, upper-cased, into its spinner index through
			 // gsSBLabelSrc, so a module chosen before this view was built is selected again.
			 if (!GlobalSearchResultDisplayActivity.smartBlockToSearch.isEmpty()) {
				 GlobalSearchResultDisplayActivity.smartBlockIndex = GlobalSearchResultDisplayActivity.gsSBLabelSrc.get(GlobalSearchResultDisplayActivity.smartBlockToSearch.toUpperCase());
			 }

			 // An index of -1 means no module is chosen yet, and selected_search_module then stays
			 // null.
			 if (GlobalSearchResultDisplayActivity.smartBlockIndex != -1) {
				 selected_search_module = GlobalSearchResultDisplayActivity.gsSBLabels.get(GlobalSearchResultDisplayActivity.smartBlockIndex);
			 }
		 }

		 searchCardJson = CommonUtilities.
		 		getInstance().
		 		getJsonFromLoaddedAssets(GlobalSearchResultDisplayActivity.getInstance(), "global_search_card.json");
		 try {
		 // On a parse error the stack trace is printed and searchCardJsonObj stays null.
		 searchCardJsonObj  = new JSONObject(searchCardJson); } catch (JSONException e) { e.printStackTrace();
		 }
		 mydbhelper = GlobalSearchResultDisplayActivity.getInstance().getMydbhelper();
		 dbHelper = new MySQLiteHelper(getActivity());
		 database = dbHelper.getReadableDatabase();
		 // This cursor comes from the activity's helper, while database below belongs to this
		 // fragment; the list shows the full history until a filter query swaps in a cursor from
		 // getSearchList.
		 cursor = mydbhelper.getEntireHistory();
		
		 globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
		 typeFace = Typeface.createFromAsset(GlobalSearchResultDisplayActivity.getInstance().getAssets(),
		 "fonts/ccmize.ttf");
		 listViewSearchHistory = (ListView)
		 rootView.findViewById(R.id.list_history);
		 scannerFilterLayout = (LinearLayout) rootView.findViewById(R.id.scanner_filter_layout);
		 historyKeywordsLayout = (RelativeLayout) rootView.findViewById(R.id.history_keywords_layout);
		 productFilterDetailsLayout = (LinearLayout) rootView.findViewById(R.id.product_filter_details_layout);
		 filterLayout = (LinearLayout) rootView.findViewById(R.id.filter_layout);
		 scannerLayout = (LinearLayout) rootView.findViewById(R.id.scanner_layout);
		 filterIcon = (TextView) rootView.findViewById(R.id.filter_icon);
		 filterIcon.setTypeface(typeFace);
		 clearFilterIcon = (TextView) rootView.findViewById(R.id.clear_filter_icon);
		 clearFilterIcon.setTypeface(typeFace);
		 scannerIcon = (TextView) rootView.findViewById(R.id.scanner_icon);
		 scannerIcon.setTypeface(typeFace);
		 productFilterIcon = (TextView) rootView.findViewById(R.id.product_filter_icon);
		 productFilterIcon.setTypeface(typeFace);
		 productFilterDetailsText = (TextView) rootView.findViewById(R.id.product_filter_details_text);
		 spSearchModuleSelector = (Spinner) rootView.findViewById(R.id.spModuleSelector);
		 // Needs productFilterDetailsLayout and productFilterDetailsText, so it runs only after
		 // the view lookups above.
		 setFilterDetailsText();
		 GlobalSearchSBEntryAdapter gsSBEntryAdapter = new GlobalSearchSBEntryAdapter(GlobalSearchResultDisplayActivity.getInstance(), GlobalSearchResultDisplayActivity.gsSBLabels);
		 spSearchModuleSelector.setAdapter(gsSBEntryAdapter);
		 // Restores the earlier choice in the spinner before the listener is attached.
		 if (GlobalSearchResultDisplayActivity.smartBlockIndex != -1) {
			 spSearchModuleSelector.setSelection(GlobalSearchResultDisplayActivity.smartBlockIndex);
		 }
		 spSearchModuleSelector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					 @Override
					 public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						 // Each pick updates the label, the smart-block code (the first element of
						 // the gsSBHashMap entry at that position) and the index together, and
						 // initSmartBlockToSearch later routes the search by that code.
						 selected_search_module = GlobalSearchResultDisplayActivity.gsSBLabels.get(position);
						 GlobalSearchResultDisplayActivity.smartBlockToSearch = (String) GlobalSearchResultDisplayActivity.gsSBHashMap.get(position).get(0);
						 GlobalSearchResultDisplayActivity.smartBlockIndex = position;
					 }
					 @Override
					 public void onNothingSelected(AdapterView<?> parent) {
						 // Do nothing
					 }           
			 	});
		 // Both scanner entry points use request code 1011, which onActivityResult handles by
		 // searching for the scanned text.
		 scannerLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(GlobalSearchResultDisplayActivity.getInstance(),
				 CameraTestActivity.class);
				 startActivityForResult(intent, 1011);
			 }
		 });
		 // Started without expecting a result; onResume picks up any filter chosen there from
		 // GlobalFilterDetails.
		 filterLayout.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 Intent intent = new Intent(GlobalSearchResultDisplayActivity.getInstance(),
				 GlobalFilterActivity.class);
				 startActivity(intent);
			 }
		 });
		 // The icon colour marks whether a product filter is applied; onResume and confirmClearAll
		 // keep it in step.
		 if(globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied()){
			 productFilterIcon.setTextColor(GlobalSearchResultDisplayActivity.getInstance().getResources().getColor(R.color.product_filter_selected_color));
		 }else{
			 productFilterIcon.setTextColor(GlobalSearchResultDisplayActivity.getInstance().getResources().getColor(R.color.product_filter_unselected_color));
		 }
		 clearFilterIcon.setOnClickListener(new View.OnClickListener() {
			 @Override
				 public void onClick(View arg0) {
				 confirmClearAll();
			 }
		 });
		 TextView clearHistory = (TextView) rootView.findViewById(R.id.txt_clear_history);
		 clearHistory.setText(new SpannableString(getResources().getString(R.string.LABEL_CLEAR_HISTORY)));
		 // The field and buttons live in the action bar's custom view, which must already be set
		 // on the host activity; these lookups fail without it.
		 final ActionBar actionBar =
		 GlobalSearchResultDisplayActivity.getInstance().getSupportActionBar();
		 final Button back_button = (Button)
		 actionBar.getCustomView().findViewById(R.id.back_arrow);
		 final Button buttnClearText = (Button)
		 actionBar.getCustomView().findViewById(R.id.button_clear_txt);
		 search = (EditText)
		 actionBar.getCustomView().findViewById(R.id.searchfield);
		 buttonScan = (Button)
		 actionBar.getCustomView().findViewById(R.id.button_scan);
		 buttonScan.setTypeface(typeFace);
		 buttonScan.setVisibility(View.VISIBLE);

		 search.setVisibility(View.VISIBLE);
		 buttonFavourite = (Button)
		 actionBar.getCustomView().findViewById(R.id.button_favourite);
		 buttonFavourite.setVisibility(View.GONE);
		 CXBranding.getInstance().setSearchEditTxtColor(GlobalSearchResultDisplayActivity.getInstance(),
		 search);

		 search.requestFocus();
		 final InputMethodManager imm = (InputMethodManager)
		 GlobalSearchResultDisplayActivity.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);

		 LinearLayout displayLayout = (LinearLayout)
		 actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
		 // Clears keyword chips that a results screen may have left in the shared action bar
		 // layout.
		 displayLayout.removeAllViews();
		 back_button.setTypeface(typeFace);
		 buttnClearText.setTypeface(typeFace);
		 // Finishes the whole host activity, not just this fragment, and hides the keyboard.
		 back_button.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 GlobalSearchResultDisplayActivity.getInstance().finish();
		 imm.hideSoftInputFromWindow(search.getWindowToken(), 0);	
		 }
		 });
		 // The text is set before any TextWatcher is added, so neither the clear-button watcher
		 // nor the history filter runs for this first value; onResume re-sets the text later,
		 // which triggers both.
		 if(getArguments().containsKey("mSearckKey")){
		 if(getArguments().getString("mSearckKey")!=null){
				 search.setText(getArguments().getString("mSearckKey"));
			 }
		 }
		 search.addTextChangedListener(new TextWatcher() {
		 @Override
		 public void onTextChanged(CharSequence s, int start, int before, int count) {
			 }
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {

				}
				
		 @Override
				public void afterTextChanged(Editable s) {
					// The clear button is shown only while the field holds text.
					if(search.getText().toString().length()==0){
						buttnClearText.setVisibility(View.GONE);
					}else{
						buttnClearText.setVisibility(View.VISIBLE);
					}
					
				}
			});
		 buttnClearText.setOnClickListener(new View.OnClickListener() {
		 @Override
				public void onClick(View v) {
		 search.setText("");
		 buttnClearText.setVisibility(View.GONE);
		 }
		 });

		 search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			 @Override
			 public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				 // Only the keyboard's search action starts a search; returning false lets the
				 // editor go on with its default handling.
				 if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					 imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
					 performSearch();
				 }
				 return false;
			 }
		 });
		  // Replaces all display options, leaving the custom view as the only content shown in the
		  // action bar.
		  actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		 if(cursor!=null){
			 System.out.println("dev aaaaaaaaaaaaa");
			 adapter = new CustomCursorAdapter(GlobalSearchResultDisplayActivity.getInstance(), this,
					 cursor, GlobalSearchResultDisplayActivity.gsSBLabels);
			 listViewSearchHistory.setAdapter(adapter);
			 registerForContextMenu(listViewSearchHistory);
			 // ListView keeps a single item-click listener, so this logging one is replaced by the
			 // listener set further down.
			 listViewSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
				 public void onItemClick(AdapterView<?> arg0, View arg1,
						 int itemPosition, long arg3) {
					 System.out.println("dev Item Position: "+itemPosition);
				 }

			 });	
			 System.out.println("dev bbbbbbbbbbbbbb");
		 }

		 if(adapter!=null){
			 // CursorAdapter filtering runs runQuery off the main thread and then swaps the
			 // returned cursor into the list.
			 adapter.setFilterQueryProvider(new FilterQueryProvider() {
				 public Cursor runQuery(CharSequence constraint) {
					 System.out.println("dev "+constraint.toString());
					 return getSearchList(constraint);
				 }
			 });	
		 }

		 search.addTextChangedListener(new TextWatcher() {
			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
			 }
				
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count,
					 int after) {
			 }
				
			 @Override
			 public void afterTextChanged(Editable s) {
				 System.out.println("dev  "+s.toString());
				 // Every edit refilters the history; typing "pum" gives a cursor of rows whose
				 // keyword contains "pum".
				 if(adapter!=null){
				 adapter.getFilter().filter(s.toString());
				 }
			 }
		 });	

		 // This is the listener that stays; a tap opens the results for that history row.
		 listViewSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				 goToResultsPage(position);
			 }
		 });	

		 clearHistory.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				 builder.setTitle("Warning !");
				 builder.setMessage("Are you sure you want to clear History?")
				 .setCancelable(false)
				 .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface arg0, int
							 flag) {
						 // After the rows are deleted, refreshList requeries so the list empties
						 // at once.
						 mydbhelper.deleteEntireHistory();
						 refreshList();
						 arg0.cancel();
					 }
				 })
				 .setNegativeButton("No", new DialogInterface.OnClickListener() {
					 @Override
					 public void onClick(DialogInterface arg0, int which) {
						 arg0.cancel();
					 }
				 });
				 AlertDialog alert = builder.create();
				 alert.show();
			 }
		 });

		 // A value of 1 is used when returning from results with a prior search: the scan button
		 // hides and the keyword chip layout is shown.
		 if (go_to_results == 1) {
		 buttonScan.setVisibility(View.INVISIBLE);
		 displayLayout.setVisibility(View.VISIBLE);
		 displayLayout.setClickable(true);
		 List<SearchRequestAttribute> attributes = searchRequest.getAttributes();
		 String searchString = "";
		 int i;
		 // Takes the value of the first attribute named search_text, ignoring case; if none
		 // matches, the empty string is used.
		 for	(i = 0; i < attributes.size(); i++) {
		 if	(attributes.get(i).
		 		getName().
		 		equalsIgnoreCase("search_text")) {
		 searchString = attributes.get(i).getValue();
		 break;
		 }
		 }

		 if (mydbhelper.isExist(searchString, selected_search_module)) {
		 mydbhelper.isFavourite(searchString, selected_search_module);
			 }
		 }

		 buttonScan.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
		 Intent intent = new Intent(GlobalSearchResultDisplayActivity.getInstance(),
		 CameraTestActivity.class);
		 startActivityForResult(intent, 1011);
		 }
		 });

		 // With this feature, scanning moves to the action bar button, the scanner and filter
		 // strip and the filter details are hidden, and the history fills the screen with no
		 // margins. Without it, the action bar button is made INVISIBLE, keeping its space.
		 if(AccessControlManager.getInstance().
		 isFeatureIncluded(GlobalSearchResultDisplayActivity.getInstance(),
		 "FEATURE_SCAN_ICON_IN_ACTIONBAR")) {

		 scannerFilterLayout.setVisibility(View.GONE);
		 productFilterDetailsLayout.setVisibility(View.GONE);
		 historyKeywordsLayout.setBackgroundColor(GlobalSearchResultDisplayActivity.getInstance().getResources().getColor	(R.color.white));
		 LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		 p.setMargins(0,0,0, 0);// get rid of margins
		 historyKeywordsLayout.setLayoutParams(p);

		 } else {
		 buttonScan.setVisibility(View.INVISIBLE);
		 }

		 return rootView;
		 }

	/**
	 * Loads the menu client meta (sync type 4) and then the searcher client meta (sync type 3),
	 * each from the stored copy for the session's tenant or else through an asynchronous sync.
	 * When the searcher meta is ready, handleSmartBlocksList combines it with whatever menuMeta
	 * holds then; if the menu sync has not yet returned, menuMeta is null and no smart blocks are
	 * added.
	 */
	private void retrieveClientMeta(){
		List<DataObject> clinetMetaList = SyncHandler.getInstance().getClientMetaMenuData(getActivity(), ""+CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant().getTenantId());
		// Logic to load ClientMeta List
		if(clinetMetaList!=null && !(clinetMetaList != null && clinetMetaList.size()==0)) {
			clinetMetaMenuString = clinetMetaList.get(0).getData();
			mizeMenuResponse = new Gson().fromJson(clinetMetaMenuString, MizeResponse.class);
			try{
				Gson gson = new Gson();
				if (mizeMenuResponse != null && mizeMenuResponse.getMeta() != null && mizeMenuResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeMenuResponse.getItems() != null) {
					menuMeta = gson.fromJson(gson.toJson(mizeMenuResponse.getItems()), ClientMeta[].class);
				}}catch(Exception e){
				e.printStackTrace();
			}

		} else {
			// The Handler is made on the calling thread, so onReceiveResult runs there after the
			// sync finishes.
			SyncHandler.getInstance().syncClientMeta(getActivity(), 4, "Web", new ResultReceiver(new Handler()) {
								 @Override
								 protected void onReceiveResult(int resultCode, Bundle resultData) {
									 // If the result has no intent_service_result, the string
									 // keeps its earlier value; Gson turns a null string into a
									 // null response, so nothing is set then.
									 super.onReceiveResult(resultCode, resultData);
									 if (resultData != null && resultData.containsKey("intent_service_result") &&
											 resultData.getString("intent_service_result") != null) {
										 clinetMetaMenuString = resultData.getString("intent_service_result");
									 }
										 try{
											 mizeMenuResponse = new Gson().fromJson(clinetMetaMenuString, MizeResponse.class);
											 if (mizeMenuResponse != null && mizeMenuResponse.getMeta() != null) {
												 Gson gson = new Gson();
												 if(mizeMenuResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
														 && mizeMenuResponse.getItems()!=null){
													 menuMeta = new Gson().fromJson(gson.toJson(mizeMenuResponse.getItems()), ClientMeta[].class);
												 }
											 }
										 }catch(Exception e){
											 e.printStackTrace();
										 }
								 }
			 				});
		}

		// Logic to load searcher ClientMeta List
		List<DataObject> clinetMetaSearcherList = SyncHandler.getInstance().getClientMetaSearcherData(getActivity(), ""+CommonUtilities.getInstance().getUserSessionInfo(getActivity()).getTenant().getTenantId());
		// Same rule as the menu branch: a non-null, non-empty stored list is used as is.
		if(clinetMetaSearcherList!=null && !(clinetMetaSearcherList != null && clinetMetaSearcherList.size()==0)) {
			clinetMetaSearcherString = clinetMetaSearcherList.get(0).getData();
			mizeSearcherResponse = new Gson().fromJson(clinetMetaSearcherString, MizeResponse.class);
			try{
				Gson gson = new Gson();
				if (mizeSearcherResponse != null && mizeSearcherResponse.getMeta() != null && mizeSearcherResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && mizeSearcherResponse.getItems() != null) {
					Log.i("SmartBlocks", "Calendar Service");
					searcherMeta = gson.fromJson(gson.toJson(mizeSearcherResponse.getItems()), ClientMeta[].class);
					// Called only after searcherMeta is set, and with menuMeta as it stands at
					// that moment.
					handleSmartBlocksList(menuMeta,searcherMeta);

				}}catch(Exception e){
				e.printStackTrace();
			}
		} else {
			SyncHandler.getInstance().syncClientMeta(getActivity(), 3, "Web", new ResultReceiver(new Handler()) {
								 @Override
								 protected void onReceiveResult(int resultCode, Bundle resultData) {
									 super.onReceiveResult(resultCode, resultData);
									 if (resultData != null && resultData.containsKey("intent_service_result") &&
											 resultData.getString("intent_service_result") != null) {
										 clinetMetaSearcherString = resultData.getString("intent_service_result");
									 }
										 try{
											 mizeSearcherResponse = new Gson().fromJson(clinetMetaSearcherString, MizeResponse.class);
											 if (mizeSearcherResponse != null && mizeSearcherResponse.getMeta() != null) {
												 Gson gson = new Gson();
												 if(mizeSearcherResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")
														 && mizeSearcherResponse.getItems()!=null){
													 searcherMeta = new Gson().fromJson(gson.toJson(mizeSearcherResponse.getItems()), ClientMeta[].class);
													 handleSmartBlocksList(menuMeta,searcherMeta);
												 }
											 }
										 }catch(Exception e){
											 e.printStackTrace();
										 }
								 }
							 });
		}
	}

	/**
	 * Appends a (label, entity name) pair from a searcher entry each time an active menu entry, or
	 * a child of any menu entry, has an entity key equal to the searcher's code, ignoring case.
	 * For example, a searcher entry with code SB_X matched by one active menu entry and by one
	 * child of another menu entry is appended twice. Null or empty arrays add nothing, and the
	 * counts are logged at the end.
	 */
	private void handleSmartBlocksList(ClientMeta[] menuMeta, ClientMeta[] searcherMeta){
		if(searcherMeta != null && searcherMeta.length > 0 ){
			for(int i=0; i < searcherMeta.length;i++){
				if(menuMeta != null && menuMeta.length > 0) {
					for (int j = 0; j < menuMeta.length; j++) {
						String parentLabelName = "";
						String parentEntityName = "";
						// Searcher entries with a null or non-positive order sequence are skipped
						// for every menu entry.
						if(searcherMeta[i].getOrderSequence() !=null
								&& searcherMeta[i].getOrderSequence()>0){

							// A parent match also records the searcher's entity key, which then
							// stops a child whose entity key equals it from being added again
							// under the same menu entry.
							if(menuMeta[j].getIsActive().equalsIgnoreCase("y")
									&& menuMeta[j].getEntityKey() != null
									&& menuMeta[j].getEntityKey().equalsIgnoreCase(searcherMeta[i].getCode())){
								parentLabelName = searcherMeta[i].getLabelName();
								parentEntityName = searcherMeta[i].getEntityKey();
								Log.i("SmartBlocks","Parent Label Name: "+parentLabelName);
								Log.i("SmartBlocks","Parent EntityName: "+parentEntityName);
								smartBlockLabelList.add(parentLabelName);
								smartBlockEntityNameList.add(parentEntityName);
							}

							// Children are checked even when the parent did not match;
							// parentEntityName is then empty, so any child whose key equals the
							// searcher code is added.
							if(menuMeta[j].getChildrens()!= null
									&& menuMeta[j].getChildrens().size() >0){
								for (int k=0 ; k<menuMeta[j].getChildrens().size();k++){
									if(menuMeta[j].getChildrens().get(k).getEntityKey() != null
											&& menuMeta[j].getChildrens().get(k).getEntityKey()
											.equalsIgnoreCase(searcherMeta[i].getCode())
											&& !menuMeta[j].getChildrens().get(k).getEntityKey()
											.equalsIgnoreCase(parentEntityName)){
										Log.i("SmartBlocks","searcherMeta[i].getCode(): "+searcherMeta[i].getCode());
										Log.i("SmartBlocks","menuMeta[j].getChildrens().get(k).getEntityKey()): "+menuMeta[j].getChildrens().get(k).getEntityKey());
										String labelName = searcherMeta[i].getLabelName();
										parentEntityName = searcherMeta[i].getEntityKey();
										smartBlockLabelList.add(labelName);
										smartBlockEntityNameList.add(parentEntityName);
									}
								}
							}

						}
					}

				}
			}
		}
		Log.i("SmartBlocks","smartBlockLabelList: "+smartBlockLabelList.size());
		Log.i("SmartBlocks","smartBlockEntityNameList: "+smartBlockEntityNameList.size());
	}

	/**
	 * Trims the field, stores the keyword in history if new and non-empty, reads its favourite
	 * flag if it already exists, then for a global search hands off to initSmartBlockToSearch and
	 * shows the results fragment. An empty query is not stored but still starts a search.
	 */
	private void performSearch(){
		buttonScan.setVisibility(View.GONE);
		String	query_keyword = search.getText().toString().trim();
		// Existing keywords are not saved again, so each keyword and module pair is stored once
		// through this path; new ones start with favourite 0.
		boolean isAlreadyExist = mydbhelper.isExist(query_keyword, selected_search_module);
		int isFavourite = 0;
		if (isAlreadyExist) {
			isFavourite	= mydbhelper.isFavourite(query_keyword, selected_search_module);
		} else if (query_keyword != null && !query_keyword.isEmpty()) {
			mydbhelper.saveKeyWord(query_keyword, selected_search_module, 0);
		}
		// Only global_search leads anywhere; for lookup_search no action is taken.
		if (typeSearch.equalsIgnoreCase("global_search")) 	{
			CommonUtilities.hideSoftKeyboard(GlobalSearchResultDisplayActivity.getInstance(), R.id.searchfield);
			GlobalSearchResultsFragment globalSearchRsltFrag = new GlobalSearchResultsFragment();
			extras.putInt("isFavourite", isFavourite);
			extras.putString("search_text", query_keyword);
			// This may start another activity and finish the host, or add module-specific keys to
			// extras before they become the results fragment's arguments.
			initSmartBlockToSearch(query_keyword);
			globalSearchRsltFrag.setArguments(extras);
			getFragmentManager().
					beginTransaction().
					replace(R.id.display_result, globalSearchRsltFrag).
					commit();
		} else if (typeSearch.equalsIgnoreCase("lookup_search")) {
		}
	}

	/**
	 * Routes by the upper-cased smart-block code. SB_PARTS_CATALOG, SB_KNOWLEDGE_CENTER and
	 * SB_ENHANCED_SCHEMATICS start their own results activity by class name in this app's package
	 * and finish the host. Every other listed code writes entityName, SB_TITLE, LABEL_SB_NAME,
	 * sb_name and search_card_json into extras, where search_card_json is the first element of the
	 * named array in the card JSON. For SB_WARRANTY, for example, entityName becomes "Claim" and
	 * search_card_json the first object of the "warranty" array. A code with no case leaves extras
	 * as they were.
	 */
	private void initSmartBlockToSearch(String query_keyword) {
		try {
			switch (GlobalSearchResultDisplayActivity.smartBlockToSearch.toUpperCase()) {
			 case "SB_PARTS_CATALOG" :
				 try {
					 Intent intent = new Intent("com.selvimex.activity_parts_catalog_global_search_results_activity");
					 intent.setClassName(getActivity().getPackageName(),
							 "com.selvimex.partscatalog.activity.PartsCatalogGlobalResultDisplayActivity");
					 Bundle b = new Bundle();
					 b.putString("type_of_search", "global_search");
					 b.putString("entityName",
							 "EPCSearch");
					 b.putString("search_text", query_keyword);
					 b.putBoolean("isFromGlobalSearch", true);
					 intent.putExtras(b);
					 startActivity(intent);
				 } finally {
					 getActivity().finish();
				 }
			 break;
			case "SB_KNOWLEDGE_CENTER":
				try {
					Intent intent = new Intent("com.selvimex.activity_knowledge_center_global_search_results_activity");
					intent.setClassName(getActivity().getPackageName(),
							"com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity");
					Bundle b = new Bundle();
					b.putString("type_of_search", "global_search");
					b.putBoolean("PRODUCTFILTER_DONE", false);
					b.putString("search_text", query_keyword);
					b.putBoolean("IS_QUICK_SEARCH", false);
					b.putBoolean("isFromGlobalSearch", true);
					intent.putExtras(b);
					startActivity(intent);
				} finally {
					getActivity().finish();
				}
			break;
			case "SB_ENHANCED_SCHEMATICS":
				try {
					Intent intent = new Intent("com.selvimex.activity_schematics_global_search_results_activity");
					intent.setClassName(getActivity().getPackageName(),
							"com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity");

					Bundle b = new Bundle();
					b.putString("type_of_search", "global_search");
					b.putString("search_text", query_keyword);
					b.putBoolean("isFromGlobalSearch", true);
					intent.putExtras(b);
					startActivity(intent);
				} finally {
					getActivity().finish();
				}
			break;
			// Codes from here on only fill extras; performSearch then shows
			// GlobalSearchResultsFragment with them.
			case "SB_PARTS_ORDER":
				extras.putString("entityName", "PurchaseOrder");
				extras.putString("SB_TITLE", "Parts Order");
				extras.putString("LABEL_SB_NAME", "PRTS");
				extras.putString("sb_name", "PURCHASE_ORDER");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("partsorder").get(0).
				 		toString());
			break;
			case "SB_PARTS_SUPPORT" :
			 	extras.putString("entityName", "PartsSupport");
			 	extras.putString("SB_TITLE", "Parts Support");
			 	extras.putString("sb_name", "SB_PARTS_SUPPORT");
			 	extras.putString("LABEL_SB_NAME" , "PRT_SPRT");
			 	// SB_PARTS_SUPPORT and SB_SUPPORT both take their card from the "support" array.
			 	extras.putString("search_card_json", searchCardJsonObj.getJSONArray("support").get(0).
			 		toString());
			break;
			case "SB_REGISTRATION":
				extras.putString("entityName", "ProductRegistration");
				extras.putString("SB_TITLE", "Registration");
				extras.putString("sb_name", "SB_REGISTRATION");
				extras.putString("LABEL_SB_NAME", "REGIST");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("registration").get(0).
				 		toString());
			break;
			case "SB_SUPPORT":
				extras.putString("entityName", "ProductSupport");
				extras.putString("SB_TITLE", "Product Support");
				extras.putString("sb_name", "sb_support");
				extras.putString("LABEL_SB_NAME", "PRD_SPRT");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("support").get(0).
				 		toString());
			break;
			case "SB_WARRANTY":
				extras.putString("entityName", "Claim");
				extras.putString("SB_TITLE", "Warranty");
				extras.putString("sb_name", "SB_WARRANTY");
				extras.putString("LABEL_SB_NAME", "WRTY");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("warranty").get(0).
				 		toString());
			break;
			case "SB_SERVICE_ORDER":
				extras.putString("entityName", "ServiceOrder");
				extras.putString("SB_TITLE", "Service Order");
				extras.putString("LABEL_SB_NAME", "SO");
				extras.putString("sb_name", "SERVICE_ORDER");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("serviceorder").
				 		get(0).toString());
			break;
			case "SB_SERVICE_QUOTE":
				extras.putString("entityName", "ServiceQuote");
				extras.putString("SB_TITLE", "Service Quote");
				extras.putString("LABEL_SB_NAME", "SO_QUOTE");
				extras.putString("sb_name", "SERVICE_QUOTE");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("servicequote").
				 		get(0).toString());
			break;
			// SB_PDI and SB_FORMS share one set of values, with LABEL_SB_NAME put as null.
			case "SB_PDI" :
			case "SB_FORMS":
			 	extras.putString("entityName", "PDI");
			 	extras.putString("SB_TITLE", "PDI");
			 	extras.putString("LABEL_SB_NAME", null);
			 	extras.putString("sb_name", "sb_forms");
			 	extras.putString("search_card_json", searchCardJsonObj.getJSONArray("PDI").get(0).
			 		toString());
			break;
			case "SB_INSPECTION":
				extras.putString("entityName", "InspectionForm");
				extras.putString("SB_TITLE", "Inspection");
				extras.putString("LABEL_SB_NAME", null);
				extras.putString("sb_name", "SB_INSPECTION");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("Inspection").
				 		get(0).toString());
			break;
			case "SB_SERVICE_PLAN":
				extras.putString("entityName", "ServicePlan");
				extras.putString("SB_TITLE", "Service Plan");
				extras.putString("LABEL_SB_NAME", null);
				extras.putString("sb_name", "SB_SERVICE_PLAN");
				extras.putString("search_card_json", searchCardJsonObj.getJSONArray("Service Plan").
						get(0).toString());
			break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the scanner started with code 1011; a null data Intent is ignored for any result
	 * code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1011) {


			if (null != data) {

				if (resultCode == Activity.RESULT_OK) {
					String getQRCode = data.getStringExtra("barcodeString");
					search.setText(getQRCode);
					// The scanned text goes through the same path as a typed search, so it is
					// saved to history and routed by the chosen smart block.
					performSearch();

				} else if (resultCode == Activity.RESULT_CANCELED) {
					String getErrorCode = data.getStringExtra("failure");
					// On cancel, the scanner's failure extra is shown as a toast.
					Toast.makeText(GlobalSearchResultDisplayActivity.getInstance(), getErrorCode,
					Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reads the filter again because it may have been changed or cleared in
		// GlobalFilterActivity while this fragment was paused.
		globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
		setFilterDetailsText();
		if(globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied()){
		productFilterIcon.setTextColor(GlobalSearchResultDisplayActivity.getInstance().getResources().getColor(R.color.product_filter_selected_color));
		}else{
			productFilterIcon.setTextColor(GlobalSearchResultDisplayActivity.getInstance().getResources().getColor(R.color.product_filter_unselected_color));
		}

		// Runs after setFilterDetailsText so that, with the action bar scan feature on, the
		// details layout shown there is hidden again.
		if(AccessControlManager.getInstance().
		isFeatureIncluded(GlobalSearchResultDisplayActivity.getInstance(),
		"FEATURE_SCAN_ICON_IN_ACTIONBAR")) {

			scannerFilterLayout.setVisibility(View.GONE);
			productFilterDetailsLayout.setVisibility(View.GONE);
			historyKeywordsLayout.setBackgroundColor(GlobalSearchResultDisplayActivity.getInstance().getResources().getColor(R.color.white));
		} else {
		buttonScan.setVisibility(View.INVISIBLE);
		}
	    // Setting the same text fires both TextWatchers, so the history list is refiltered for the
	    // current text and the clear button matches it; the caret is then placed at the end.
	    search.setText(search.getText());
		search.setSelection(search.getText().length());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (adapter != null) {
			// changeCursor closes the cursor the adapter holds, so the separate close below is
			// only for a cursor that never reached an adapter.
			adapter.changeCursor(null);
			adapter = null;
		} else if (cursor != null) {
			cursor.close();
		}
		// Closes the database used by getSearchList; the activity-owned mydbhelper is left open.
		dbHelper.close();
	}

	/**
	 * The keyword is read from the list adapter's current cursor at this position. Only search_text is
	 * updated in extras, so isFavourite and the smart-block keys keep their values from earlier
	 * searches.
	 */
	public void goToResultsPage(int position) {
		// getItem returns the adapter's cursor already placed at this row, so the filtered list
		// and the keyword always agree.
		Cursor cursor = (Cursor) adapter.getItem(position);
		cursor.moveToPosition(position);
		String searchKeyword = cursor.getString(cursor.getColumnIndex("keyword"));
		search.setText(searchKeyword);
		CommonUtilities.hideSoftKeyboard(GlobalSearchResultDisplayActivity.getInstance(), R.id.searchfield);
		// Unlike the three-argument overload, typeSearch is not checked and no module activity is
		// started.
		GlobalSearchResultsFragment globalSearchRsltFrag = new GlobalSearchResultsFragment();
		extras.putString("search_text",searchKeyword);
		globalSearchRsltFrag.setArguments(extras);
		getFragmentManager().
		beginTransaction().
		replace(R.id.display_result, globalSearchRsltFrag).
		commit();

	}

	/**
	 * Follows performSearch but takes the favourite flag from the caller and neither reads nor
	 * writes the history table; history_type is not read.
	 */
	public void goToResultsPage(String keyword, String history_type, int isFavourite) {
		buttonScan.setVisibility(View.GONE);
		search.setText(keyword);
		CommonUtilities.hideSoftKeyboard(GlobalSearchResultDisplayActivity.getInstance(), R.id.searchfield);
		if (typeSearch.equals("global_search")) 	{
			GlobalSearchResultsFragment globalSearchRsltFrag = new GlobalSearchResultsFragment();
			extras.putString("search_text", keyword);
			extras.putInt("isFavourite", isFavourite);
			initSmartBlockToSearch(keyword);
			globalSearchRsltFrag.setArguments(extras);
			getFragmentManager().
			beginTransaction().
			replace(R.id.display_result, globalSearchRsltFrag).
			commit();
		} else if (typeSearch.equals("lookup_search")) {
		}
	}

	/**
	 * Returns keyword, smartblock, _id and favourite rows from searchhistory; _id is needed by the
	 * cursor adapter. Favourites sort first, then keywords alphabetically. With text, rows are
	 * distinct and the keyword must contain it anywhere, so "val" matches both "valve" and
	 * "interval". With null or empty text, every row is returned.
	 */
	public Cursor getSearchList (CharSequence constraint) {
		SQLiteQueryBuilder query = new SQLiteQueryBuilder();
		query.setTables("searchhistory");
		String[] args = new String[1];
		// One string holding all four columns; SQLite receives it as the whole select list.
		String result =
		"searchhistory.keyword,searchhistory.smartblock,searchhistory._id,searchhistory.favourite";
		args[0] = result;

		if (constraint != null && constraint.length() != 0) {
			// the typed text is bound as an argument, not spliced into the SQL
			return database.query(true, "searchhistory", args,
					"keyword LIKE ?",
					new String[]{"%" + constraint.toString() + "%"}, null, null, "favourite COLLATE NOCASE DESC, keyword ASC", null
			);
		} else {
			// Through SQLiteQueryBuilder with no selection, so the query is not distinct.
			return query.query(
					database,
					args,
					null,
					null,
					null,
					null,
					"favourite COLLATE NOCASE DESC, keyword ASC"
			);
		}
	}
	/**
	 * Requeries the full history whatever text is in the field and swaps the new cursor in;
	 * changeCursor closes the old one. Nothing happens when no adapter was created.
	 */
	public void refreshList() {
		if(adapter!=null){
			adapter.notifyDataSetChanged();
			cursor = mydbhelper.getEntireHistory();
			adapter.changeCursor(cursor);
		}
		if(listViewSearchHistory!=null){
			if(adapter!=null){
			listViewSearchHistory.setAdapter(adapter);
			}
		
		}
		
	}

	/**
	 * Builds the filter summary as brand, category, series and model joined by " / ", using only
	 * the parts that are present and non-empty, so a brand A and a series S1 give "A / S1". The
	 * layout is hidden when no part is present or no filter model exists.
	 */
	private void setFilterDetailsText() {
		if(globalFilterModelObj!= null){
			productFilterDetailsLayout.setVisibility(View.VISIBLE);
			String globalSearchFilterTextStr = "";

			if(globalFilterModelObj.getBrandItem() != null && globalFilterModelObj.getBrandItem().getBrandName() != null && globalFilterModelObj.getBrandItem().getBrandName().length() != 0) {
				globalSearchFilterTextStr = globalSearchFilterTextStr + globalFilterModelObj.getBrandItem().getBrandName();
			}
			if(globalFilterModelObj.getCategoryItem() != null && globalFilterModelObj.getCategoryItem().getName() != null && globalFilterModelObj.getCategoryItem().getName().length() != 0) {
				// A separator is added only when something is already in the string, so the
				// summary never starts with " / ".
				if(globalSearchFilterTextStr != null && !globalSearchFilterTextStr.equalsIgnoreCase("")) {
					globalSearchFilterTextStr = globalSearchFilterTextStr + " / ";
				}
				globalSearchFilterTextStr = globalSearchFilterTextStr + globalFilterModelObj.getCategoryItem().getName();
			}
			if(globalFilterModelObj.getSeriesItem() != null && globalFilterModelObj.getSeriesItem().getSeriesName() != null && globalFilterModelObj.getSeriesItem().getSeriesName().length() != 0) {
				if(globalSearchFilterTextStr != null && !globalSearchFilterTextStr.equalsIgnoreCase("")) {
					globalSearchFilterTextStr = globalSearchFilterTextStr + " / ";
				}
				globalSearchFilterTextStr = globalSearchFilterTextStr + globalFilterModelObj.getSeriesItem().getSeriesName();
			}
			if(globalFilterModelObj.getModelItem() != null && globalFilterModelObj.getModelItem().getName() != null && globalFilterModelObj.getModelItem().getName().length() != 0) {
				if(globalSearchFilterTextStr != null && !globalSearchFilterTextStr.equalsIgnoreCase("")){
					globalSearchFilterTextStr = globalSearchFilterTextStr + " / ";
				}
				globalSearchFilterTextStr = globalSearchFilterTextStr + globalFilterModelObj.getModelItem().getName();
			}
			if(globalSearchFilterTextStr == null || globalSearchFilterTextStr.length() == 0) {
				productFilterDetailsLayout.setVisibility(View.GONE);
			}else{
				productFilterDetailsText.setText(globalSearchFilterTextStr);
			}
		}else{
			productFilterDetailsLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Asks for confirmation in a dialog that cannot be dismissed by tapping outside; confirming
	 * removes the filter everywhere it is kept.
	 */
	public void confirmClearAll(){
		final AlertDialog alertDialog = new AlertDialog.Builder(GlobalSearchResultDisplayActivity.getInstance()).create();
		String yes = GlobalSearchResultDisplayActivity.getInstance().getResources().getString(R.string.yes);
		String cancel = GlobalSearchResultDisplayActivity.getInstance().getString(R.string.cancel);
		alertDialog.setCancelable(false);
		alertDialog.setMessage(GlobalSearchResultDisplayActivity.getInstance().getResources().getString(R.string.CLEAR_ALL_FILTERS));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, yes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				// The field is set to null first so the singleton, the saved GLOBAL_FILTER_MODEL
				// preference (emptied) and the screen all end up with no filter; the next onResume
				// then hides the details again.
				globalFilterModelObj = null;
				GlobalFilterDetails.getInstance().setGlobalFilterModel(globalFilterModelObj);
				CommonUtilities.getInstance().savePreference(GlobalSearchResultDisplayActivity.getInstance(), "GLOBAL_FILTER_MODEL", "");
				productFilterDetailsLayout.setVisibility(View.GONE);
				productFilterIcon.setTextColor(GlobalSearchResultDisplayActivity.getInstance().getResources().getColor(R.color.product_filter_unselected_color));
			}
		});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
