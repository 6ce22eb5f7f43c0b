/*
 * Shows the keyword search screen: a history list read from a SQLite table, a search field and
 * buttons placed in the host activity's action bar, and entries for barcode scan and product
 * filter. The arguments bundle decides what happens at startup: it may run a search at once (quick
 * search, global search, saved product filter) or hand off to a lookup fragment. Searches go
 * through performSearch or goToResultsPage. These update the static keyword on
 * KCIndexWebViewActivity, add the saved product filter values to the shared extras bundle, and
 * replace the display_result container with a results fragment. Typing filters the history list
 * through getSearchList, and onDestroyView releases the history cursor and database helper.
 */
package com.selvimex.knowledgecenter.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.barcodescanner.CameraTestActivity;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.productfilter.ProductFilterSavedItems;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.adapter.KCCustomCursorAdapter;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.knowledgecenter.db.KCSQLiteHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.productfilter.common.ProductFilterHandler;

import java.util.List;

public class KCSearchKeyWordsFragment extends Fragment
{
	// Search History View

	private ListView listViewSearchHistory;
	/**
	 * History store taken from the host activity singleton; used for exist and favourite checks,
	 * saving new keywords, clearing all rows and loading the full history cursor.
	 */
	private KCDataBaseHelper mydbhelper;

	// Bottom bar
	View bottomBar;
	TextView index_open_icon, bottom_bar_search_icon;

	// Filter and Scan icon
	Bundle extras;
	LinearLayout scannerFilterLayout, filterLayout, scannerLayout, productFilterDetailsLayout;
	TextView filterIcon, scannerIcon, productFilterDetailsText, clearFilterIcon;
	TextView productFilterIcon;
	/**
	 * Built with Gson from the "search_request" argument; only read when go_to_results is 1, where
	 * its attributes supply the search text for the lookup fragment.
	 */
	SearchRequest searchRequest;
	RelativeLayout historyKeywordsLayout;
	// Action bar
	EditText search;
	Button buttonScan, buttonFavourite;
	private Typeface typeFace;

	// Saved product filter values
	private String kc_brandString, kc_categoryString, kc_modelString,kc_productSerialString;

	/**
	 * History cursor currently bound to the adapter; refreshList replaces it with a fresh
	 * full-history cursor.
	 */
	public Cursor cursor;

	/**
	 * typeSearch must be set by the arguments before any search runs, because performSearch and
	 * goToResultsPage compare it directly; only "global_search" leads to a results fragment.
	 */
	String typeSearch, json_name;
	
	String quickSearchText;
	
	GlobalFilterModel globalFilterModelObj;
	/**
	 * Created only when the history cursor is non-null, so every adapter use below is guarded or
	 * reached only through the list.
	 */
	private KCCustomCursorAdapter adapter;
	/**
	 * Opened here for the history filter queries and closed in onDestroyView.
	 */
	private KCSQLiteHelper dbHelper;
	private SQLiteDatabase database;
	
	/**
	 * is_quick_search and is_productFilterSavedDataDone each trigger a single search in
	 * onCreateView and are then reset to false.
	 */
	private boolean is_quick_search, is_productFilterSavedDataDone, isFromGlobalSearch;
	
	/**
	 * isoncreatedone is set once the view is built, and it gates the preference read in onResume.
	 */
	private boolean isProductFilterDataSaved,isoncreatedone;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.global_search_keywords_layout, container, false);

		// The same Bundle object is kept and later written to and handed to each child fragment as
		// its arguments, so keys set by earlier searches stay in it.
		extras = getArguments();
		// Stays 0 when there are no arguments, so the lookup handoff below is skipped.
		int goToResults = 0;
		if (extras != null)
		{
			typeSearch = extras.getString("type_of_search");
			searchRequest = new Gson().fromJson(extras.getString("search_request"),
					SearchRequest.class);
			json_name = extras.getString("json_name");
			goToResults = extras.getInt("go_to_results");
			is_productFilterSavedDataDone=extras.getBoolean("PRODUCTFILTER_DONE");
			is_quick_search=extras.getBoolean("IS_QUICK_SEARCH");	
			quickSearchText=extras.getString("search_text");
			isFromGlobalSearch = extras.getBoolean("isFromGlobalSearch");
		}
		// Needs the GlobalSearchResultDisplayActivity instance to exist before this fragment
		// creates its view.
		mydbhelper = GlobalSearchResultDisplayActivity.getInstance().getMyDBHelper();

		globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
		dbHelper = new KCSQLiteHelper(KnowledgeCenterSpecs.getInstance().getActivityInstance());
		database = dbHelper.getReadableDatabase();
		// If this cursor is null, no adapter is made: the history list stays empty and typing
		// filters nothing.
		cursor = mydbhelper.getEntireHistory(); 

		// One typeface is applied to every icon TextView and action bar button set up below.
		typeFace = Typeface.createFromAsset(
				KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

		listViewSearchHistory = (ListView) view.findViewById(R.id.list_history);
		scannerFilterLayout = (LinearLayout) view.findViewById(R.id.scanner_filter_layout);
		historyKeywordsLayout = (RelativeLayout) view.findViewById(R.id.history_keywords_layout);
		productFilterDetailsLayout = (LinearLayout) view.findViewById(R.id.product_filter_details_layout);
		filterLayout = (LinearLayout) view.findViewById(R.id.filter_layout);
		scannerLayout = (LinearLayout) view.findViewById(R.id.scanner_layout);
		filterIcon = (TextView) view.findViewById(R.id.filter_icon);
		filterIcon.setTypeface(typeFace);
				
		clearFilterIcon = (TextView) view.findViewById(R.id.clear_filter_icon);
		clearFilterIcon.setTypeface(typeFace);
		
		scannerIcon = (TextView) view.findViewById(R.id.scanner_icon);
		scannerIcon.setTypeface(typeFace);

		productFilterIcon = (TextView) view.findViewById(R.id.product_filter_icon);
		productFilterIcon.setTypeface(typeFace);

		productFilterDetailsText = (TextView) view.findViewById(R.id.product_filter_details_text);
		
		index_open_icon = (TextView) view.findViewById(R.id.kc_index_open_icon);
		index_open_icon.setTypeface(typeFace);
		bottom_bar_search_icon = (TextView) view.findViewById(R.id.kc_bottom_bar_search_icon);
		bottom_bar_search_icon.setTypeface(typeFace);
		
		// In the bottom bar the search tab is shown as selected and the index tab as dimmed.
		index_open_icon.setTextColor(getResources().getColor(R.color.bottom_bar_disable_color));
		bottom_bar_search_icon.setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));			
		bottom_bar_search_icon.setSelected(true);
		
		bottomBar = view.findViewById(R.id.bottomBar);
		// The bottom bar appears only when KC_SUMMERY_START_UP is enabled and the item source is
		// one of the four sources named here; the same test recurs in the editor action and in the
		// startup handling at the end.
		if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") &&
				(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")||
				KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") ||
				KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") ||
				KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))) {
			bottomBar.setVisibility(View.VISIBLE);
		}
		else{
			bottomBar.setVisibility(View.GONE);
		}
				
		// Goes back from the index tab; the slide transition is applied only if the fragment is
		// still attached after onBackPressed.
		index_open_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
				if(getActivity()!=null)
					getActivity().overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

			}
		});
		
		// Fills the filter summary from the model loaded just above, before any listener can
		// change it.
		setFilterDetailsText();
		
		// With the scanner entry hidden, the weight sum is lowered to 0.5 for the row that now has
		// one visible child.
		if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FORCE_HIDE_SCAN_ICON")){
			scannerLayout.setVisibility(View.GONE);
			scannerFilterLayout.setWeightSum(0.5f);
		}
		
		// Records display_result as the container for serial scan results, then starts the camera
		// with request code 1011, which onActivityResult handles.
		scannerLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// open scanner
				KnowledgeCenterSpecs.getInstance().setSerialScanContainerID(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						R.id.display_result);
				Intent cameraIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
				startActivityForResult(cameraIntent, 1011);
			}
		});

		// Starts the filter screen without asking for a result; onResume picks up any change by
		// reloading the model from GlobalFilterDetails.
		filterLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent startIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalFilterActivity.class);
				startActivity(startIntent);
			}
		});

		// The filter icon colour shows whether the current global filter is applied; onResume
		// repeats this check.
		if (globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied())
			productFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_selected_color));
		else
			productFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
		
		// Clearing the filter goes through a confirmation dialog in confirmConfirmClearAll rather
		// than acting at once.
		clearFilterIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmClearAll();				
			}
		});
		

		// The clear-history label gets its resource text here, and displayLocaleLabels may replace
		// it later.
		TextView clearHistoryText = (TextView) view.findViewById(R.id.txt_clear_history);
		SpannableString clearHistoryTextSS = new SpannableString(getResources()
				.getString(R.string.KC_LABEL_CLEAR_HISTORY));
		clearHistoryText.setText(clearHistoryTextSS);

		
		// Set before the action bar wiring so that later onResume calls re-read the saved product
		// filter flag.
		isoncreatedone=true;
		// The action bar custom view belongs to the host activity, and this fragment reuses its
		// back, clear, search, scan, favourite and refine views; each click listener set here
		// replaces the one set before.
		ActionBar actionbar = KnowledgeCenterSpecs.getInstance().getActivityInstance().getSupportActionBar();
		Button backArrowButton = (Button) ((actionbar.getCustomView()).findViewById(R.id.back_arrow));
		final Button buttnClearText = (Button) ((actionbar.getCustomView()).findViewById(R.id.button_clear_txt));

		search = (EditText) ((actionbar.getCustomView()).findViewById(R.id.searchfield));
		// The hint uses the localized LABEL_START_TYPING value when one exists, and START_TYPING
		// otherwise.
		setLocalizationForEditText(R.string.LABEL_START_TYPING, search,R.string.START_TYPING);

		buttonScan = (Button) ((actionbar.getCustomView()).findViewById(R.id.button_scan));
		buttonScan.setTypeface(typeFace);
		buttonScan.setVisibility(View.VISIBLE);
		search.setVisibility(View.VISIBLE);
		buttonFavourite = (Button) ((actionbar.getCustomView()).findViewById(R.id.button_favourite));
		buttonFavourite.setVisibility(View.GONE);

		CXBranding.getInstance().setSearchEditTxtColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), search);
		
		search.requestFocus();
		final InputMethodManager imm = (InputMethodManager) KnowledgeCenterSpecs.getInstance().getActivityInstance().getSystemService(
				KnowledgeCenterSpecs.getInstance().getActivityInstance().INPUT_METHOD_SERVICE);

		// Emptied on each build; it is made visible only in the go_to_results path.
		LinearLayout dynamicKeywordsLayout = (LinearLayout) ((actionbar.getCustomView()).findViewById(R.id.layout_dynamic_keywords_display));

		dynamicKeywordsLayout.removeAllViews();
		backArrowButton.setTypeface(typeFace);
		buttnClearText.setTypeface(typeFace);

		// The back arrow finishes the whole host activity, not just this fragment, and then hides
		// the keyboard.
		backArrowButton.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				KnowledgeCenterSpecs.getInstance().getActivityInstance().finish();
				imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
			}
		});
		
		/* Refine Search button stays hidden here */
		Button refineSearchButton = (Button) ((actionbar.getCustomView()).findViewById(R.id.button_refine_search_icon));
		refineSearchButton.setTypeface(typeFace);
		refineSearchButton.setVisibility(View.GONE);
		
		// Only the custom view is shown, with no title or home icon.
		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// This watcher only shows or hides the clear button according to whether the field is
		// empty.
		search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (search.getText().toString().length() == 0)
					buttnClearText.setVisibility(View.GONE);
				else
					buttnClearText.setVisibility(View.VISIBLE);

			}
		});

		// Emptying the field also fires the filter watcher with "", which makes getSearchList
		// return the full history again.
		buttnClearText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				search.setText("");
				buttnClearText.setVisibility(View.GONE);

			}
		});
		
		// Quick-search text is put into the field before any startup search, so performSearch
		// reads it from the field.
		if(quickSearchText!=null)
			search.setText(quickSearchText);
		
		// Runs before the editor listener, filter provider and history click listener are
		// attached, since it depends only on the field and extras.
		if(isFromGlobalSearch){
			performSearch();
		}
		

		// On IME search there are three branches. The four startup sources (when not opened from
		// work items) search even with an empty field. With FEATURE_SEARCH_CRITERIA_MANDATORY in
		// the knowledge center source, blank text shows a toast instead. Every other case
		// searches.
		search.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{

				if (actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					imm.hideSoftInputFromWindow(search.getWindowToken(), 0);					
					/* Start up page handling */
					if(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),"KC_SUMMERY_START_UP") && 
							(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")||
									KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") ||
									KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") ||
									KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) && 
									!extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)){

						if(search.getText()!=null)
						 performSearch();
					}else if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),"FEATURE_SEARCH_CRITERIA_MANDATORY")&&
							KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {

						// Trimming makes an entry such as "   " count as blank, so it gets the
						// toast.
						if(search.getText() != null && !search.getText().toString().trim().equalsIgnoreCase("")){
							performSearch();
						}else{
							Toast.makeText(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
								LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getActivityInstance(), R.string.KC_LABEL_ENTER_SEARCH_CRITERIA,
										R.string.KC_ENTER_SEARCH_CRITERIA),
								Toast.LENGTH_SHORT).show();
						}
					}else
						performSearch();					
				}
				// Returning false leaves the IME action to the default handling as well.
				return false;
			}
		});

		actionbar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// This item click listener does nothing; the one set further down replaces it.
		if (cursor != null)
		{
			adapter = new KCCustomCursorAdapter(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCSearchKeyWordsFragment.this, cursor);
			listViewSearchHistory.setAdapter(adapter);
			registerForContextMenu(listViewSearchHistory);
			listViewSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{

				}
			});
		}

		if (adapter != null)
		{
			// Each filter request runs getSearchList with the typed text as constraint, and the
			// cursor it returns replaces the adapter's current one.
			adapter.setFilterQueryProvider(new FilterQueryProvider()
			{
				public Cursor runQuery(CharSequence constraint)
				{
					return getSearchList(constraint);
				}
			});
		}

		// Every edit, including text set by code such as a scan or a history tap, filters the
		// history list again.
		search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (adapter != null)
					adapter.getFilter().filter(s.toString());
			}
		});

		// A tapped history row reopens results through its position in the adapter's current,
		// possibly filtered, cursor.
		listViewSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				goToResultsPage(position);
			}
		});

		// The dialog cannot be cancelled from outside it; Yes deletes every history row and then
		// reloads the list through refreshList.
		clearHistoryText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle("Warning !");
				builder.setMessage("Are you sure you want to clear History?")
						.setCancelable(false)
						.setPositiveButton("Yes", new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int id)
							{
								mydbhelper.deleteEntireHistory();
								refreshList();
								dialog.cancel();
							}
						})
						.setNegativeButton("No", new DialogInterface.OnClickListener()
						{

							public void onClick(final DialogInterface dialog, final int id)
							{
								dialog.cancel();
							}
						});

				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// go_to_results 1 skips the history screen. It takes the search_text attribute from
		// searchRequest, looks up its favourite flag and shows KCLookUpSearchFragment in
		// display_result with the shared extras. searchRequest must be non-null here.
		if (goToResults == 1)
		{
			buttonScan.setVisibility(View.INVISIBLE);
			
			dynamicKeywordsLayout.setVisibility(View.VISIBLE);
			dynamicKeywordsLayout.setClickable(true);

			String searchText = "";

			List<SearchRequestAttribute> attributes = searchRequest.getAttributes();

			// The name match ignores case: for attributes [brand=X, SEARCH_TEXT=pump], searchText
			// becomes "pump". With no match it stays "", and the loop stops at the first hit.
			for (int i = 0; i < attributes.size(); i++)
			{
				if (attributes.get(i).getName().equalsIgnoreCase("search_text"))
				{
					searchText = attributes.get(i).getValue();
					break; // break out of loop
				}
			}
			// The favourite flag stays 0 unless the keyword already exists in history.
			int is_favourite = 0;
			if (mydbhelper.isExist(searchText))
				is_favourite = mydbhelper.isFavourite(searchText);

			KCLookUpSearchFragment lookUp = new KCLookUpSearchFragment(searchRequest, json_name);

			extras.putInt("isFavourite", is_favourite);
			extras.putString("search_text", searchText);

			lookUp.setArguments(extras);

			getFragmentManager().beginTransaction().replace(R.id.display_result, lookUp).commit();
		}

		// The action bar scan button starts the same flow, with the same container and request
		// code, as the scanner entry in the page.
		buttonScan.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				// open scanner - CameraTestActivity
				KnowledgeCenterSpecs.getInstance().setSerialScanContainerID(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						R.id.display_result);
				Intent cameraIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), CameraTestActivity.class);
				startActivityForResult(cameraIntent, 1011);

			}
		});

		// A saved product filter result triggers one search, and the flag is cleared so the search
		// does not run twice.
		if (is_productFilterSavedDataDone) {
			performSearch();
			is_productFilterSavedDataDone=false;
		}
		
		// Quick Search
		if(is_quick_search){
			// The field already holds the quick-search text, so the clear button is shown before
			// searching.
			buttnClearText.setVisibility(View.VISIBLE);
			performSearch();
			is_quick_search=false;
		}
		
		CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance());		
		
		// With FEATURE_SCAN_ICON_IN_ACTIONBAR, the page scanner, filter and summary rows are
		// hidden and the history area fills the page with no margins; otherwise the action bar
		// scan button is made invisible.
		if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs
				.getInstance().getActivityInstance(),"FEATURE_SCAN_ICON_IN_ACTIONBAR")){
			scannerFilterLayout.setVisibility(View.GONE);
			productFilterDetailsLayout.setVisibility(View.GONE);
			historyKeywordsLayout.setBackgroundColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));

			LinearLayout.LayoutParams keywordsLayoutParams=new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			keywordsLayoutParams.setMargins(0, 0, 0, 0);
			historyKeywordsLayout.setLayoutParams(keywordsLayoutParams);
		}else
			buttonScan.setVisibility(View.INVISIBLE);
		
		// Localized labels override the resource texts set above, but only where a localized value
		// exists.
		displayLocaleLabels(view);
		
		/* Start up page handling */
		if(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),"KC_SUMMERY_START_UP") && 
				(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")||
						KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")||
						KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") ||
						KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) && 
						!extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)){
		
			// In startup mode only the history and the bottom bar stay visible, because the filter
			// and scanner entries are hidden.
			filterLayout.setVisibility(View.GONE);
			scannerFilterLayout.setVisibility(View.GONE);
		}
		
		return view;
	}

	/**
	 * Handles two request codes and ignores a null data intent for both. 1016 reloads the saved
	 * product filter values and searches. 1011 puts the scanned barcode into the field and
	 * searches, or on cancel shows the "failure" text as a toast.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// ProductFilter search
		if (requestCode == 1016 && data != null)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(
						KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
				ProductFilterSavedItems productFilterSavedItems = ProductFilterHandler.getInstance()
						.getSavedProductFilterItems(KnowledgeCenterSpecs.getInstance().getActivityInstance());

				kc_brandString = productFilterSavedItems.getBrand_value();
				kc_categoryString = productFilterSavedItems.getCategory_value();
				kc_modelString = productFilterSavedItems.getModel_value();
				kc_productSerialString = productFilterSavedItems.getProductSerial_value();

				performSearch();
			}
		}

		// Barcode scan
		if (requestCode == 1011 && data != null)
		{
			if (resultCode == Activity.RESULT_OK)
			{
				// The barcode goes into the field because performSearch reads its search text from
				// there.
				String m_barcodeString = data.getStringExtra("barcodeString");
				search.setText(m_barcodeString);
				performSearch();
			}
			else if (resultCode == Activity.RESULT_CANCELED)
			{
				String failureMassage = data.getStringExtra("failure");
				Toast.makeText(KnowledgeCenterSpecs.getInstance().getActivityInstance(), failureMassage, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
	
	/**
	 * Sets the hint from the localized label looked up by the localeKey string; if the lookup
	 * returns null, it falls back to the defaultKey resource string.
	 */
	private void setLocalizationForEditText(int localeKey, EditText editText, int defaultKey) {

		if (LocalizationHelper.getInstance().getLabelDisplayValue(
				KnowledgeCenterSpecs.getInstance().activityInstance
						.getResources().getString(localeKey)) != null) {

			editText.setHint(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							getResources().getString(localeKey)));

		} else {

			editText.setHint(KnowledgeCenterSpecs.getInstance().activityInstance
					.getResources().getString(defaultKey));
		}

	}


	/*
	 * Called when a search is triggered from the Global Search Keyword
	 * Display Page.
	 */
	private void performSearch()
	{
		// A search always hides the action bar scan button, whichever branch follows.
		buttonScan.setVisibility(View.GONE);
		String searchText = search.getText().toString().trim();
		
		int is_favourite = 0;
		// The first branch reads the same trimmed field text again. Otherwise a quick search uses
		// quickSearchText as given, untrimmed, for the history record and the keyword.
		if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && 
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_KNOWLEDGE_CENTER") && 
				!extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
			
			searchText = search.getText().toString().trim();
		} else if(is_quick_search){ 
			searchText = quickSearchText;
		}
		
		// An existing keyword keeps its stored favourite flag. A new one is saved with flag 0,
		// unless it is null or empty, so blank searches never enter history.
		if (mydbhelper.isExist(searchText))
			is_favourite = mydbhelper.isFavourite(searchText);
		else
		{	
			if (searchText!=null && !searchText.isEmpty()) {
			mydbhelper.saveKeyWord(searchText, is_favourite);
			}		
		}
		// Other sources replace the shared keyword. The four manual and fault sources append to it
		// when it is non-empty and not set from the index page: "engine" then "oil" gives "engine
		// oil". If isItFromIndexPage is true, it becomes just "oil" and the flag is cleared.
		if(!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
			
		KCIndexWebViewActivity.searchKeyword = searchText;
		KCIndexWebViewActivity.isItFromIndexPage = false;
		}else{
			if (KCIndexWebViewActivity.searchKeyword != null
					&& !KCIndexWebViewActivity.searchKeyword.isEmpty() &&
					KCIndexWebViewActivity.isItFromIndexPage == false)
				KCIndexWebViewActivity.searchKeyword = (KCIndexWebViewActivity.searchKeyword +" "+ searchText).trim();
			else{
				KCIndexWebViewActivity.searchKeyword = searchText;
				KCIndexWebViewActivity.isItFromIndexPage = false;
			}
		}
			
			
			// Only global_search builds a results fragment; other search types stop after the
			// history and keyword updates above.
			if (typeSearch.equalsIgnoreCase("global_search"))
			{
				CommonUtilities.hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
						R.id.searchfield);
				KCGlobalSearchResultsFragment searchResult = new KCGlobalSearchResultsFragment();
				isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(
						KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
				ProductFilterSavedItems productFilterSavedItems = ProductFilterHandler.getInstance()
						.getSavedProductFilterItems(KnowledgeCenterSpecs.getInstance().getActivityInstance());
				kc_brandString = productFilterSavedItems.getBrand_value();
				kc_categoryString = productFilterSavedItems.getCategory_value();
				kc_modelString = productFilterSavedItems.getModel_value();
				kc_productSerialString=productFilterSavedItems.getProductSerial_value();

				// The results fragment gets the favourite flag, the search text (for the four
				// manual sources, the combined keyword) and the current saved product filter
				// values, all in the shared extras.
				extras.putInt("isFavourite", is_favourite);
				if (!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") &&
					!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") &&
					!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") &&
					!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
					
					extras.putString("search_text", searchText);
				}else
					extras.putString("search_text", KCIndexWebViewActivity.searchKeyword);

				extras.putString("brandString", kc_brandString);
				extras.putString("categoryString", kc_categoryString);
				extras.putString("modelString", kc_modelString);
				extras.putString("productserialnumberString", kc_productSerialString);
				
				// The flag is written only when true; a false value leaves whatever the bundle
				// already holds.
				if(isFromGlobalSearch)
					extras.putBoolean("isFromGlobalSearch", isFromGlobalSearch);

				searchResult.setArguments(extras);

				// Replaces the history screen in display_result with the results for this search.
				getFragmentManager().beginTransaction().replace(R.id.display_result, searchResult).commit();
			}
		
	}

	/**
	 * Reopens results for a history row. The row is read by position from the list's current
	 * cursor, and the keyword is placed in the field first.
	 */
	public void goToResultsPage(int position)
	{
		// Relies on the adapter existing. Position is an index into the adapter's current cursor,
		// so after filtering it refers to the filtered rows.
		Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);

		String keyWord = cursor.getString(cursor.getColumnIndex("keyword"));
		// Setting the text also fires the filter watcher, which filters the history by this
		// keyword.
		search.setText(keyWord);
		
		// Same keyword combining as in performSearch: the four manual sources append to the
		// previous keyword unless it came from the index page.
		if(!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") && 
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") &&
				!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
			
			KCIndexWebViewActivity.searchKeyword = keyWord;
			KCIndexWebViewActivity.isItFromIndexPage = false;
		}else{
			if (KCIndexWebViewActivity.searchKeyword != null
					&& !KCIndexWebViewActivity.searchKeyword.isEmpty() &&
					KCIndexWebViewActivity.isItFromIndexPage == false)
				KCIndexWebViewActivity.searchKeyword = (KCIndexWebViewActivity.searchKeyword +" "+ keyWord).trim();
			else{
				KCIndexWebViewActivity.searchKeyword = keyWord;
				KCIndexWebViewActivity.isItFromIndexPage = false;
			}
		}
		
		// Unlike performSearch, this path does not check typeSearch, does not save to history and
		// does not set isFavourite, so extras keeps any earlier isFavourite value.
		CommonUtilities.hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
				R.id.searchfield);

		KCGlobalSearchResultsFragment searchResult = new KCGlobalSearchResultsFragment();
		isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(
				KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
		ProductFilterSavedItems productFilterSavedItems = ProductFilterHandler.getInstance()
				.getSavedProductFilterItems(KnowledgeCenterSpecs.getInstance().getActivityInstance());
		kc_brandString = productFilterSavedItems.getBrand_value();
		kc_categoryString = productFilterSavedItems.getCategory_value();
		kc_modelString = productFilterSavedItems.getModel_value();
		kc_productSerialString=productFilterSavedItems.getProductSerial_value();

		if(!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") &&
			!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") &&
			!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS") &&
			!KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
			
			extras.putString("search_text", keyWord);
		}else
			extras.putString("search_text", KCIndexWebViewActivity.searchKeyword);

	
		searchResult.setArguments(extras);

		// The filter values are written into the same extras bundle that was just set as the
		// fragment's arguments.
		extras.putString("brandString", kc_brandString);
		extras.putString("categoryString", kc_categoryString);
		extras.putString("modelString", kc_modelString);
		extras.putString("productserialnumberString", kc_productSerialString);


		getFragmentManager().beginTransaction().replace(R.id.display_result, searchResult).commit();
	}

	public Cursor getSearchList(CharSequence constraint)
	{
		// An empty or null constraint returns every history row. A non-empty one returns distinct
		// rows whose keyword contains it, so "ump" matches "pump", and % or _ in the text act as
		// LIKE wildcards. Both sort favourites first, then by keyword.
		SQLiteQueryBuilder sb = new SQLiteQueryBuilder();
		sb.setTables("searchhistory");

		// One projection entry holds three comma-joined columns; the _id column is what a
		// CursorAdapter needs to bind rows.
		String rawQuery[] = new String[] { "searchhistory.keyword,searchhistory._id,searchhistory.favourite" };

		if (constraint == null || constraint.length() == 0)
		{
			return sb.query(database, rawQuery, null, null, null, null, "favourite COLLATE NOCASE DESC, keyword ASC");

		}
		else
		{
			return database.query(true, "searchhistory", rawQuery,
					"keyword LIKE ?", new String[] { "%" + constraint.toString() + "%" }, null, null,
					"favourite COLLATE NOCASE DESC, keyword ASC", null);
		}
	}

	public void refreshList()
	{
		// Loads a fresh full-history cursor and swaps it in with changeCursor, which also closes
		// the previous cursor; any text filter is dropped.
		if(adapter!=null){
		adapter.notifyDataSetChanged();
		cursor = mydbhelper.getEntireHistory();
		adapter.changeCursor(cursor);
		}
		
		// Setting the adapter again makes the list rebuild its rows from the new cursor.
		if(listViewSearchHistory!=null&&adapter!=null)
		listViewSearchHistory.setAdapter(adapter);
	}

	public void goToResultsPage(String textToDisplay, int isFavourite)
	{

		// Shows results for a given text and favourite flag. It does not touch history or the
		// shared KCIndexWebViewActivity keyword, and it compares typeSearch with case-sensitive
		// equals.
		buttonScan.setVisibility(View.GONE);

		search.setText(textToDisplay);
		
		CommonUtilities.hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
				R.id.searchfield);
		
		if (typeSearch.equals("global_search"))
		{
			KCGlobalSearchResultsFragment searchResult = new KCGlobalSearchResultsFragment();
			isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(
					KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
			ProductFilterSavedItems productFilterSavedItems = ProductFilterHandler.getInstance()
					.getSavedProductFilterItems(KnowledgeCenterSpecs.getInstance().getActivityInstance());
			kc_brandString = productFilterSavedItems.getBrand_value();
			kc_categoryString = productFilterSavedItems.getCategory_value();
			kc_modelString = productFilterSavedItems.getModel_value();
			kc_productSerialString=productFilterSavedItems.getProductSerial_value();

			extras.putString("search_text", textToDisplay);
			extras.putInt("isFavourite", isFavourite);

			extras.putString("brandString", kc_brandString);
			extras.putString("categoryString", kc_categoryString);
			extras.putString("modelString", kc_modelString);
			//GlobalFilter
			extras.putString("productserialnumberString", kc_productSerialString);
			searchResult.setArguments(extras);

			getFragmentManager().beginTransaction().replace(R.id.display_result, searchResult).commit();
		}
	}

	
	@Override
	public void onResume()
	{
		// Reloads the global filter model, which the filter screen may have changed, then
		// refreshes the summary text, the icon colour and the scan layout.
		super.onResume();
		globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();
		setFilterDetailsText();
		if(isoncreatedone)
		isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(
				KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
		
		if (globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied())
			productFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_selected_color));
		else
			productFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
		
		if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs
				.getInstance().getActivityInstance(),"FEATURE_SCAN_ICON_IN_ACTIONBAR")){
			scannerFilterLayout.setVisibility(View.GONE);
			productFilterDetailsLayout.setVisibility(View.GONE);
			historyKeywordsLayout.setBackgroundColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
		}
		else
			buttonScan.setVisibility(View.INVISIBLE);

	}

	@Override
	public void onDestroyView()
	{
		// Detaching the cursor lets the adapter close it; the SQLite helper opened in onCreateView
		// is closed before the view is torn down.
		if (adapter != null)
			adapter.changeCursor(null);
		if (dbHelper != null)
			dbHelper.close();
		super.onDestroyView();
	}

	private void setFilterDetailsText() {

		// Joins the non-empty brand, category, series and model names with " / ", adding the
		// separator only after earlier text. For example, a null brand, category "Pumps" and model
		// "X1" give "Pumps / X1".
		if (globalFilterModelObj != null) {

			productFilterDetailsLayout.setVisibility(View.VISIBLE);

			String filterText = "";

			if (globalFilterModelObj.getBrandItem() != null && globalFilterModelObj.getBrandItem().getBrandName() != null && globalFilterModelObj.getBrandItem().getBrandName().length() != 0)
				filterText = globalFilterModelObj.getBrandItem().getBrandName();

			if (globalFilterModelObj.getCategoryItem() != null && globalFilterModelObj.getCategoryItem().getName() != null && globalFilterModelObj.getCategoryItem().getName().length() != 0) {
				if (filterText != null && !filterText.equalsIgnoreCase("")) {
					filterText = filterText + " / ";
				}
				filterText = filterText + globalFilterModelObj.getCategoryItem().getName();
			}

			if (globalFilterModelObj.getSeriesItem() != null && globalFilterModelObj.getSeriesItem().getSeriesName() != null && globalFilterModelObj.getSeriesItem().getSeriesName().length() != 0) {
				if (filterText != null && !filterText.equalsIgnoreCase("")) {
					filterText = filterText + " / ";
				}
				filterText = filterText + globalFilterModelObj.getSeriesItem().getSeriesName();
			}

			if (globalFilterModelObj.getModelItem() != null && globalFilterModelObj.getModelItem().getName() != null && globalFilterModelObj.getModelItem().getName().length() != 0) {
				if (filterText != null && !filterText.equalsIgnoreCase("")) {
					filterText = filterText + " / ";
				}
				filterText = filterText + globalFilterModelObj.getModelItem().getName();
			}

			// The summary row is hidden when no part has text or when there is no filter model.
			if (filterText == null || filterText.length() == 0)
				productFilterDetailsLayout.setVisibility(View.GONE);
			else
				productFilterDetailsText.setText(filterText);
		} else
			productFilterDetailsLayout.setVisibility(View.GONE);
	}
		
		// Clear Filter
	public void confirmClearAll() {
		
		// Yes clears the model in GlobalFilterDetails and the stored GLOBAL_FILTER_MODEL
		// preference, hides the summary and resets the icon colour; it does not rerun any search.
		final AlertDialog alert = new AlertDialog.Builder(
				KnowledgeCenterSpecs.getInstance().getActivityInstance())
				.create();
		String labelYes = KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_YES);
		String labelNo = KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_CANCEL);
		
		alert.setCancelable(false);
		alert.setMessage(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.CLEAR_FILTER));

		alert.setButton(DialogInterface.BUTTON_POSITIVE, labelYes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alert.dismiss();
						globalFilterModelObj = null;
						GlobalFilterDetails.getInstance().setGlobalFilterModel(globalFilterModelObj);
						CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "GLOBAL_FILTER_MODEL","");						

						productFilterDetailsLayout.setVisibility(View.GONE);
						productFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
					}
				});
		alert.setButton(DialogInterface.BUTTON_NEGATIVE, labelNo,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Cancel
						alert.dismiss();
					}
				});
		alert.show();
		
	}

	 private void displayLocaleLabels(View view){

		// Each label is replaced only when the localization lookup returns non-null, so otherwise
		// the layout's own text stays; the search hint is set again by the same rule.
		TextView scanner_text = (TextView) view.findViewById(R.id.scanner_text);
		TextView filter_text = (TextView) view.findViewById(R.id.filter_text);
		TextView txt_history = (TextView) view.findViewById(R.id.txt_history);
		TextView txt_clear_history = (TextView) view.findViewById(R.id.txt_clear_history);

		if (LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.LABEL_START_TYPING)
				) != null) {

			search.setHint(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.LABEL_START_TYPING)));
		}

		if (LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_SCAN_BARCODE)
				) != null) {

			scanner_text.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_SCAN_BARCODE)));
		}

		if (LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_PRODUCT_FILTER)
				) != null) {

			filter_text.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_PRODUCT_FILTER)));
		}

		if (LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECENTS_HISTORY)
				) != null) {

			txt_history.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECENTS_HISTORY)));
		}

		if (LocalizationHelper.getInstance()
				.getLabelDisplayValue(
						KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_CLEAR)
				) != null) {

			txt_clear_history.setText(LocalizationHelper.getInstance()
					.getLabelDisplayValue(
							KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_CLEAR)));
		}


	}




}
