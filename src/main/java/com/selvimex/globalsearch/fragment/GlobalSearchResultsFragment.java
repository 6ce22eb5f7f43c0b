/*
 * Shows a paged list of global search results for one entity inside the search result activity. It
 * also turns the action bar into a row of removable keyword chips with a favourite toggle.
 * onCreateView reads the arguments and wires the action bar. It then either loads cached result
 * attributes from the local database helper and searches at once, or fetches them through
 * Attributes, whose listener stores them and then searches. getSearchData and onScroll both send a
 * GloabalSearch request whose listener merges each returned page into productList and rebuilds the
 * adapter. mPdiPageIndex is the shared page counter: swipe-to-refresh, keyword edits, the editor
 * action and onResume reset it to 1 so the next response replaces the list, and tapping a chip,
 * the chip bar or the clear button swaps in SearchKeyWordsFragment with the same arguments.
 */
package com.selvimex.globalsearch.fragment;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;
import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.SBNavUtils;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.globalsearch.adapter.GlobalSearchResultsDisplayAdapter;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.widget.MZSelector;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as its own list scroll listener, registered at the end of onCreateView, so that onScroll
 * can request further pages as the user reaches the bottom of the list.
 */
public class GlobalSearchResultsFragment extends Fragment implements  AbsListView.OnScrollListener,Access_Control_Key_Constants{

    /**
     * Entity named in the arguments. It is the database key for cached result attributes, and it
     * is the request entity unless getRequestEntityName picks one from privileges.
     */
    private String entityName;
    /**
     * Replaced by a new adapter on every successful search response, never updated in place.
     */
    GlobalSearchResultsDisplayAdapter globalSearchResultsDisplayAdapter;
    private TextView txt_no_of_records;
    private LinearLayout searchResultContainer;
    private ListView listViewRegistration;

    /**
     * All results loaded so far across pages; a list position indexes straight into it, which the
     * item click handler relies on.
     */
    private ArrayList<HomeList> productList;

    /**
     * Current keywords as one space-separated string; chip deletion rebuilds it, and together with
     * SBTitle it is the database key for the favourite flag.
     */
    private String mSearckKey;
    private MyDataBaseHelper mydbhelper;
    private TextView txt_sb_name;
    private String labelSBName;
    private String SBName;

    /**
     * Mirrors the favourite flag stored for mSearckKey and SBTitle; the favourite button reads it
     * to decide which way to toggle.
     */
    private boolean isFavourite;
    private ImageView img_polygon;
    private Typeface typeFace;
    private Button buttonFavourite;
    private String SBTitle;
    private ActionBar actionBar;
    /**
     * Card layout JSON from the arguments, handed unchanged to every new adapter.
     */
    private String searchCardJson;

    private SwipeRefreshLayout swipe_to_refresh;
    private TextView txt_sb_img;
    /**
     * firstVisibleItem from the last onScroll call that reached the end of the list; compared
     * against to detect downward scrolling.
     */
    private int prevVisibleItem;

    /**
     * The arguments bundle, reused as the arguments of SearchKeyWordsFragment whenever the user
     * goes back to editing keywords.
     */
    private Bundle extras;


    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * inputs come through the arguments bundle instead.
     */
    public GlobalSearchResultsFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.global_search_results_layout, container, false);
        // The database helper and the asset manager come from the activity's static instance, so
        // that activity must already exist when this view is created.
        mydbhelper= GlobalSearchResultDisplayActivity.getInstance().getMydbhelper();
        searchResultContainer= (LinearLayout) view.findViewById(R.id.searchResultContainer);
        txt_no_of_records= (TextView) view.findViewById(R.id.txt_no_of_records);
        // Icon font: the ICON_ string resources put on the buttons are glyphs in this font, so
        // every view showing one gets this typeface.
        typeFace= Typeface.createFromAsset(GlobalSearchResultDisplayActivity.getInstance().getAssets(), "fonts/ccmize.ttf");
        listViewRegistration= (ListView) view.findViewById(R.id.listViewResults);
        swipe_to_refresh= (SwipeRefreshLayout) view.findViewById(R.id.gbl_srch_swipe_to_refresh);
        // A pull reloads from page 1 so the response replaces the list. The list is disabled
        // meanwhile, and handleSwipeToRefresh re-enables it and clears hideProgressBar once a
        // response or failure arrives.
        swipe_to_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

            @Override
            public void onRefresh() {

                mPdiPageIndex = 1;
                CommonUtilities.getInstance().hideProgressBar = true;
                listViewRegistration.setEnabled(false);
                getSearchData();
            }
        });

        swipe_to_refresh.setColorSchemeResources(MZSelector.getInstance().getSwipeToRefreshColors());

        // Pages are numbered from 1; onScroll increments from here.
        mPdiPageIndex = 1;
        txt_sb_img = (TextView) view.findViewById(R.id.txt_sb_img);
        txt_sb_img.setTypeface(typeFace);
        img_polygon= (ImageView) view.findViewById(R.id.global_search_img_polygon);

        // Empty default so the isEmpty checks below see no keywords when there are no arguments.
        mSearckKey="";
        if (getArguments() != null) {
            extras = getArguments();
            entityName=extras.getString("entityName");
            mSearckKey=extras.getString("search_text");
            searchCardJson=extras.getString("search_card_json");
            labelSBName=extras.getString("LABEL_SB_NAME");
            SBName=extras.getString("sb_name");

            SBTitle=extras.getString("SB_TITLE");
            // Bundle.getInt returns 0 for a missing key, so only an explicit 1 marks the search as
            // favourite.
            int fav=getArguments().getInt("isFavourite");
            if(fav==1){
                isFavourite=true;
            }
            else{
                isFavourite=false;
            }

        }

        txt_sb_name= (TextView) view.findViewById(R.id.txt_sb_name);
        // Uses the localized label for LABEL_SB_NAME when one exists, otherwise the raw SB_TITLE
        // argument.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(labelSBName)!= null) {
            txt_sb_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue(labelSBName));
        }else{
            txt_sb_name.setText(extras.getString("SB_TITLE"));
        }

        /*ActionBar action bar for back arrow, edit text  for search and clear button*/
        actionBar= GlobalSearchResultDisplayActivity.getInstance().getSupportActionBar();
        // These views live in the activity's action bar custom view, not in this fragment's
        // layout, so each new instance of this fragment re-sets their listeners.
        final Button backArrow= (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
        final EditText editText= (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
        final Button buttonClear= (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);

        buttonFavourite= (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
        final LinearLayout layoutDynamicKeywordsGlobalSearch= (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);

        layoutDynamicKeywordsGlobalSearch.setGravity(Gravity.CENTER_VERTICAL);
        // The text field is hidden and the chip bar shown in its place; the handlers that open
        // SearchKeyWordsFragment hide the chip bar again.
        editText.setVisibility(View.GONE);
        layoutDynamicKeywordsGlobalSearch.setVisibility(View.VISIBLE);
        CXBranding.getInstance().setDynamicLayoutBGColor(GlobalSearchResultDisplayActivity.getInstance(),layoutDynamicKeywordsGlobalSearch);


        buttonFavourite.setTypeface(typeFace);
        //Weight of the keyword layout in the actionbar depends on whether the favourite button is shown

        if(mSearckKey.isEmpty()){
            buttonFavourite.setVisibility(View.GONE);
            layoutDynamicKeywordsGlobalSearch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,1.0f));

        }
        else{
            buttonFavourite.setVisibility(View.VISIBLE);
            layoutDynamicKeywordsGlobalSearch.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT,.8f));
        }
        // Initial icon state. The branding call comes after the default yellow or white colour, so
        // any colour it applies takes precedence; the same order is used wherever the icon
        // changes.
        if(isFavourite){
            buttonFavourite.setText(getResources().getString(R.string.ICON_FAVOURITE));
            buttonFavourite.setTextColor(getResources().getColor(R.color.yellow));
            CXBranding.getInstance().setFavouriteIconSelectedColor(getActivity(), buttonFavourite);
        }
        else{
            buttonFavourite.setText(getResources().getString(R.string.ICON_NOT_FAVOURITE));
            buttonFavourite.setTextColor(getResources().getColor(R.color.white));
            CXBranding.getInstance().setFavouriteIconUnSelectedColor(getActivity(), buttonFavourite);
        }
        // Toggles the icon first, then setFavourite writes the new flag to the database and
        // updates isFavourite, which the next click reads.
        buttonFavourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isFavourite){
                    buttonFavourite.setText(getResources().getString(R.string.ICON_NOT_FAVOURITE));
                    buttonFavourite.setTextColor(getResources().getColor(R.color.white));
                    CXBranding.getInstance().setFavouriteIconUnSelectedColor(getActivity(), buttonFavourite);
                    setFavourite(false);
                }
                else{
                    buttonFavourite.setText(getResources().getString(R.string.ICON_FAVOURITE));
                    buttonFavourite.setTextColor(getResources().getColor(R.color.yellow));
                    CXBranding.getInstance().setFavouriteIconSelectedColor(getActivity(), buttonFavourite);
                    setFavourite(true);
                }
            }
        });



        // Chip bar: a horizontal scroll view wrapping one row layout that holds one chip per
        // keyword, so long searches scroll sideways.
        HorizontalScrollView dynamicScrollView=new HorizontalScrollView(GlobalSearchResultDisplayActivity.getInstance());
        dynamicScrollView.setHorizontalScrollBarEnabled(false);
        final LinearLayout  linearLayout=new LinearLayout(GlobalSearchResultDisplayActivity.getInstance());
        if(mSearckKey!=null && !mSearckKey.isEmpty()){
            // Splits on runs of whitespace, e.g. "red  pump 42" gives three chips: "red", "pump"
            // and "42".
            final String []splitted=mSearckKey.split("\\s+");
            for(int i=0;i<splitted.length;i++){
                LinearLayout.LayoutParams LL_Params =new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.MATCH_PARENT);
                LL_Params.setMargins(5, 0, 20, 0);
                final LinearLayout linearLayout_inS =new LinearLayout(GlobalSearchResultDisplayActivity.getInstance());
                // The chip's id is its index in splitted, which lets the delete handler blank the
                // right slot even after earlier chips were removed.
                linearLayout_inS.setId(i);
                linearLayout_inS.setLayoutParams(LL_Params);
                linearLayout_inS.setBackgroundColor(Color.WHITE);
                linearLayout_inS.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout_inS.setGravity(Gravity.CENTER_VERTICAL);
                linearLayout_inS.setPadding(5, 5, 5, 5);
                linearLayout_inS.setBackgroundResource(R.drawable.round_corner_in_global_search_keyword_display);
                CXBranding.getInstance().setDynamicKeyWordsBGColor(GlobalSearchResultDisplayActivity.getInstance(),linearLayout_inS);


                LinearLayout.LayoutParams TV_Params =new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                TV_Params.setMargins(10, 5, 5, 5);
                TextView textView=new TextView(GlobalSearchResultDisplayActivity.getInstance());
                textView.setText(splitted[i]);

                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(getResources().getColor(R.color.search_keyword_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(GlobalSearchResultDisplayActivity.getInstance(),textView);
                textView.setLayoutParams(TV_Params);

                TextView textView_Delete=new TextView(GlobalSearchResultDisplayActivity.getInstance());

                textView_Delete.setText(GlobalSearchResultDisplayActivity.getInstance().getResources().getString(R.string.ICON_CLOSE_CIRCLE));

                textView_Delete.setTextColor(getResources().getColor(R.color.search_keyword_cross_color));

                CXBranding.getInstance().setDynamicKeyWordsTextColor(GlobalSearchResultDisplayActivity.getInstance(),textView_Delete);
                textView_Delete.setTypeface(typeFace);
                textView_Delete.setGravity(Gravity.CENTER);
                textView_Delete.setLayoutParams(TV_Params);

                textView_Delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blanks this keyword, removes its chip and rejoins the rest. Deleting
                        // "pump" from "red pump 42" yields " red 42"; the leading space is trimmed
                        // below before the database lookup.
                        splitted[linearLayout_inS.getId()]=null;
                        linearLayout.removeView(linearLayout_inS);
                        mSearckKey="";
                        for(int i=0;i<splitted.length;i++){
                            if(splitted[i]!=null)
                                mSearckKey=(mSearckKey)+" "+splitted[i];
                        }

                        // Removing the last chip leaves nothing to search, so the keyword entry
                        // fragment replaces this one.
                        if(linearLayout.getChildCount()==0){
                            editText.setText("");
                            layoutDynamicKeywordsGlobalSearch.setVisibility(View.GONE);

                            Fragment fragment=new SearchKeyWordsFragment();
                            fragment.setArguments(extras);

                            // Insert the fragment by replacing any existing fragment
                            FragmentManager fragmentManager = getFragmentManager();
                            fragmentManager.beginTransaction().replace(R.id.display_result, fragment).commit();

                        }
                        else{
                            // The reduced keyword string becomes a search of its own: if the
                            // database has it, its stored favourite flag is read, otherwise it is
                            // saved with flag 0, and the button is redrawn to match.
                            if (mSearckKey!=null && !mSearckKey.isEmpty()) {
                                int isfav;
                                mSearckKey=mSearckKey.trim();
                                if(mydbhelper.isExist(mSearckKey,SBTitle)){
                                    isfav=mydbhelper.isFavourite(mSearckKey,SBTitle);
                                }
                                else{
                                    mydbhelper.saveKeyWord(mSearckKey.trim(),SBTitle,0);
                                    isfav=0;
                                }
                                if( isfav==0){
                                    isFavourite=false;
                                    buttonFavourite.setText(getResources().getString(R.string.ICON_NOT_FAVOURITE));
                                    buttonFavourite.setTextColor(getResources().getColor(R.color.white));
                                    CXBranding.getInstance().setFavouriteIconUnSelectedColor(getActivity(), buttonFavourite);
                                }else{
                                    isFavourite=true;
                                    buttonFavourite.setText(getResources().getString(R.string.ICON_FAVOURITE));
                                    buttonFavourite.setTextColor(getResources().getColor(R.color.yellow));
                                    CXBranding.getInstance().setFavouriteIconSelectedColor(getActivity(), buttonFavourite);
                                }

                            }
                            // Restart paging so the response for the reduced keywords replaces the
                            // current list.
                            mPdiPageIndex = 1;
                            getSearchData();

                        }

                    }
                });
                linearLayout_inS.addView(textView);
                linearLayout_inS.addView(textView_Delete);

                // Tapping a chip's text opens editing of the whole keyword string, with the cursor
                // placed after the last character.
                linearLayout_inS.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editText.setText(mSearckKey);
                        editText.setSelection(mSearckKey.length());
                        layoutDynamicKeywordsGlobalSearch.setVisibility(View.GONE);

                        Fragment fragment=new SearchKeyWordsFragment();
                        fragment.setArguments(extras);

                        // Insert the fragment by replacing any existing fragment
                        FragmentManager fragmentManager = getFragmentManager();
                        fragmentManager.beginTransaction().replace(R.id.display_result, fragment).commit();
                    }
                });


                linearLayout.addView(linearLayout_inS);
            }
            // Built only when there is at least one keyword; without keywords the else branch adds
            // a padded empty row instead.
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            dynamicScrollView.addView(linearLayout);
            layoutDynamicKeywordsGlobalSearch.addView(dynamicScrollView);

        }
        else{
            // With no keywords, an empty row padded by 35 on each side goes into the chip bar, so
            // the bar still has content for its click handler.
            LinearLayout.LayoutParams LL_Params =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT);
            LL_Params.setMargins(0, 0, 0, 0);

            final LinearLayout linearLayout_innerLinearLayout =new LinearLayout(GlobalSearchResultDisplayActivity.getInstance());

            linearLayout_innerLinearLayout.setLayoutParams(LL_Params);
            linearLayout_innerLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout_innerLinearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout_innerLinearLayout.setPadding(35,35,35,35);
            linearLayout.addView(linearLayout_innerLinearLayout);
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            layoutDynamicKeywordsGlobalSearch.addView(linearLayout);
        }

        // Tapping anywhere on the chip bar also returns to keyword editing with the current
        // string.
        layoutDynamicKeywordsGlobalSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText(mSearckKey);
                editText.setSelection(mSearckKey.length());
                layoutDynamicKeywordsGlobalSearch.setVisibility(View.GONE);

                Fragment fragment=new SearchKeyWordsFragment();
                fragment.setArguments(extras);

                // Insert the fragment by replacing any existing fragment
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.display_result, fragment).commit();
            }
        });




        /*APPLYING TYPEFACE TO BACK BUTTON AND CLEAR BUTTON*/
        backArrow.setTypeface(typeFace);

        // Clear empties the field and goes back to keyword entry without changing mSearckKey or
        // the stored favourite.
        buttonClear.setTypeface(typeFace);
        buttonClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
                layoutDynamicKeywordsGlobalSearch.setVisibility(View.GONE);
                Fragment fragment=new SearchKeyWordsFragment();
                fragment.setArguments(extras);
                // Insert the fragment by replacing any existing fragment
                FragmentManager fragmentManager = getFragmentManager();
                fragmentManager.beginTransaction().replace(R.id.display_result, fragment).commit();
            }

        });

        // Back closes the whole search result activity rather than popping this fragment.
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalSearchResultDisplayActivity.getInstance().finish();
            }
        });


        // Runs a new search for the typed text from page 1; returning false lets the default
        // editor action handling run as well.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                mSearckKey = editText.getText().toString();
                mPdiPageIndex = 1;
                getSearchData();

                return false;
            }
        });
        // Result attributes are needed before searching. Cached ones are used at once. Otherwise,
        // when online, they are fetched and attributesListener stores them and starts the search;
        // offline only the dialog appears. Any exception here is caught, so the item click and
        // scroll listeners below are still set.
        try{
            if(getArguments() != null)
            {

                if(mydbhelper.isEntityDefAttributesSaved(entityName)){
                    resultAttr =mydbhelper.getResultDefAttributes(entityName);
                    getSearchData();
                }
                else if (ConnectionManager.getInstance().isInternetAvailable(GlobalSearchResultDisplayActivity.getInstance())) {

                    Attributes attributes = new Attributes(attributesListener);
                    Bundle bundle = new Bundle();
                    bundle.putString("entityName", entityName);
                    attributes.getAttributes(GlobalSearchResultDisplayActivity.getInstance(), bundle);

                }
                else{

                    showNoInternetConnectionDialog();
                }

            }
        }
        catch(Exception e){

        }
        // Reads master_Id and the status from the tapped item's attribute name/value pairs. Null
        // values are skipped, and whichever of master_StatusCode and master_StatusCodeName comes
        // later in the array sets the status passed on.
        listViewRegistration.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                String masterId = null,masterStatusCode=null;
                com.selvimex.domain.home.Attributes[] attributes = productList.get(position).getAttributes();
                for (int i = 0; i < attributes.length; i++) {

                    String  name = attributes[i].getName();
                    String value = attributes[i].getValue();
                    if (value!=null) {
                        switch (name) {
                            case "master_Id": masterId = value;
                                break;
                            case "master_StatusCode": masterStatusCode = value;
                                break;
                            case "master_StatusCodeName": masterStatusCode = value;
                                break;

                        }
                    }


                }
                // Opens the record for this entity; -1 is passed as given.
                new SBNavUtils().openItemFromSB((AppCompatActivity) getActivity(), SBName, masterId, -1, masterStatusCode);

            }
        });
        // Registers onScroll, which drives loading of further pages.
        listViewRegistration.setOnScrollListener(this);
        return view;
    }
    /**
     * 1-based page to request next; a response arriving while it is 1 replaces productList instead
     * of extending it.
     */
    private int mPdiPageIndex = 1;
    /**
     * List position selected after the adapter is rebuilt; onResume resets it to 0.
     */
    private int mFocusedIndex = 0;

    private void showNoInternetConnectionDialog(){
        CommonUtilities.getInstance()
                .showDialog(
                        GlobalSearchResultDisplayActivity.getInstance(),
                        null,
                        GlobalSearchResultDisplayActivity.getInstance().getString(
                                R.string.REGISTRATION_INFO),
                        GlobalSearchResultDisplayActivity.getInstance().getString(
                                R.string.Label_netWorkMsg),
                        GlobalSearchResultDisplayActivity.getInstance().getString(
                                R.string.REGISTRATION_OK));

    }
    /**
     * Result attribute definitions from the cache or the attributes request; sent with every
     * search and turned into a name-to-label map for the adapter.
     */
    private ResultAttribute[] resultAttr;
    /**
     * Items of the latest response page only; productList keeps the total.
     */
    HomeList[]searchList;
    /**
     * Handles every search response from getSearchData and onScroll: success appends or replaces
     * results; otherwise the failure path runs and the refresh indicator stops.
     */
    final GlobalSearchListener globalSearchListener1=new GlobalSearchListener(){
        @Override
        public void onSearchTaskStarted() {
        }

        @Override
        public void onSearchTaskCompleted(MizeResponse response) {
            try
            {

                if(response != null){
                    if(response != null && response.getMeta() != null && response.getMeta().getStatus()!= null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        searchList=null;
                        // Shows the server's total record count, not the number loaded so far.
                        txt_no_of_records.setText("Records"+" "+response.getMeta().getTotalRecords());

                        if(response.getItems() != null)
                        {
                            // The items are serialized and parsed again with Gson to turn the
                            // generic item list into typed HomeList objects.
                            String jsonString = new Gson().toJson(response.getItems());

                            searchList = new Gson().fromJson(jsonString, HomeList[].class);
                            if (productList == null) {
                                productList = new ArrayList<>();
                            }

                            // The first page replaces any previously loaded results
                            if (productList.size() >= 1 && mPdiPageIndex == 1) {
                                productList = new ArrayList<>();
                            }
                            if (searchList != null && searchList.length>0){
                                for (int i = 0; i < searchList.length; i++) {
                                    productList.add(searchList[i]);
                                }
                            }
                            if (productList != null) {
                                // Maps each result attribute name to its display label for the
                                // adapter; stays empty when resultAttr is null.
                                HashMap<String,String> hashMap=new HashMap<>();
                                for(int i=0;resultAttr!=null && i<resultAttr.length;i++){
                                    hashMap.put(resultAttr[i].getName(),resultAttr[i].getLabel());
                                }
                                String cardJsonString=searchCardJson;
                                // A new adapter on every page resets the list to the top, so a
                                // selection is set below to keep the user near the newly loaded
                                // rows.
                                globalSearchResultsDisplayAdapter = new GlobalSearchResultsDisplayAdapter(GlobalSearchResultDisplayActivity.getInstance(),
                                        productList,hashMap,cardJsonString);
                                listViewRegistration.setAdapter(globalSearchResultsDisplayAdapter);
                                searchResultContainer.setVisibility(View.VISIBLE);

                                handleSwipeToRefresh();
                                // Selection per list size: 15 selects 15; 20 sets mFocusedIndex to
                                // 10 and selects 8; 30 selects 18; below 10 it selects
                                // mFocusedIndex, which is 0 after onResume or the value left by an
                                // earlier page.
                                if (productList.size() > 10 && productList.size() < 20) {
                                    listViewRegistration.setSelection(productList.size());
                                } else if (productList.size() >= 10) {
                                    mFocusedIndex = productList.size() - 10;
                                    listViewRegistration.setSelection(mFocusedIndex - 2);
                                } else {
                                    listViewRegistration.setSelection(mFocusedIndex);
                                }
                                listViewRegistration.setDivider(null);
                                listViewRegistration.setDividerHeight(0);
                                // Registered on each successful response, so a long press on a
                                // result opens the host's context menu.
                                registerForContextMenu(listViewRegistration);
                            }
                        }else{
                            // A successful status without items goes through the failure path,
                            // which may show the "No Results Found" dialog.
                            if (response.getMeta() != null) {
                                handleFailureCase(response.getMeta());
                            }
                        }
                    }else{
                        if (response.getMeta() != null) {
                            handleFailureCase(response.getMeta());
                        }
                    }
                }
                else{
                    // A null response shows nothing; it only stops the refresh indicator and
                    // re-enables the list.
                    handleSwipeToRefresh();
                }

            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

    };
    /**
     * Shows "No Results Found" only when the meta carries at least one app message, and stops any
     * refresh in progress in every case.
     */
    public void handleFailureCase(ResponseMeta responseMeta) {
        if(responseMeta != null) {
            if(responseMeta.getAppMessages().size()>0) {
                CommonUtilities.getInstance()
                        .showDialog(
                                GlobalSearchResultDisplayActivity.getInstance(),
                                null,
                                GlobalSearchResultDisplayActivity.getInstance().getString(
                                        R.string.REGISTRATION_INFO),
                                "No Results Found",
                                GlobalSearchResultDisplayActivity.getInstance().getString(
                                        R.string.REGISTRATION_OK));
            }
        }
        handleSwipeToRefresh();
    }
    /**
     * Acts only during a pull-to-refresh: it stops the indicator, clears hideProgressBar and
     * re-enables the list that onRefresh disabled.
     */
    private void handleSwipeToRefresh() {
        if(swipe_to_refresh!=null && swipe_to_refresh.isRefreshing()){
            swipe_to_refresh.setRefreshing(false);
            CommonUtilities.getInstance().hideProgressBar=false;
            listViewRegistration.setEnabled(true);
        }

    }
    /**
     * Requests page mPdiPageIndex for the current keywords and attributes; the response arrives at
     * globalSearchListener1. Offline, it shows the dialog and ends any refresh instead.
     */
    private void getSearchData() {
        if (ConnectionManager.getInstance().isInternetAvailable(GlobalSearchResultDisplayActivity.getInstance())) {

            GloabalSearch globalSearch = new GloabalSearch(mSearckKey,resultAttr,globalSearchListener1);
            Bundle bundle = new Bundle();
            bundle.putString("entityName", getRequestEntityName());


            bundle.putInt("pageIndex", mPdiPageIndex);
            globalSearch.getSearchResult(GlobalSearchResultDisplayActivity.getInstance(), bundle);
        } else {
            showNoInternetConnectionDialog();
            handleSwipeToRefresh();
        }
    }
    /**
     * Returns the entity to request. When the client feature shown here is included, it depends
     * on privileges instead of on the argument: customer serial lookup is checked first, then
     * global product registration, and the user entity is the fallback.
     */
    private String getRequestEntityName() {
        if(AccessControlManager.getInstance().isFeatureIncluded(GlobalSearchResultDisplayActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT")){
            if(AccessControlManager.getInstance().isAccessAllowed(GlobalSearchResultDisplayActivity.getInstance(), "REGISTRATION_CUST_PROD_SERIAL_LOOKUP", null, null)){
                return "ProductRegistrationCustomer";
            }else if(AccessControlManager.getInstance().isAccessAllowed(GlobalSearchResultDisplayActivity.getInstance(), "REGISTRATION_GLOBAL_SEARCH_ENTITY_PRODUCT_REGISTRATION", null, null)){
                return "ProductRegistration";
            }
            return "ProductRegistrationUser";
        }
        return entityName;
    }
    /**
     * Stores 1 or 0 for the current keywords and SBTitle, then mirrors the value in isFavourite so
     * the next button click toggles the other way.
     */
    private void setFavourite(boolean favourite){
        if(favourite){
            mydbhelper.setFavourite(mSearckKey,SBTitle,1);
        }else{
            mydbhelper.setFavourite(mSearckKey,SBTitle,0);
        }
        isFavourite=favourite;
    }
    /**
     * Finds result attributes in the first returned item. It tries, in order, the entity
     * definition's attribute array, then its result definition JSON, then the item's own attribute
     * array, then the item's result definition JSON. Non-null results are cached under entityName,
     * and then the search starts.
     */
    AttributesListener attributesListener=new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }
        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {

            if (mizeResponse != null) {
                if (mizeResponse.getItems() != null && mizeResponse.getItems().size() > 0) {
                    String jsonString = new Gson().toJson(mizeResponse.getItems());
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        SavedSearchDetailItem savedSearchDetailItem[] = new Gson().fromJson(jsonString, SavedSearchDetailItem[].class);
                        // Only the first returned item is considered.
                        SearchEntityDefn searchEntityDefn = savedSearchDetailItem[0].getSearchEntityDefn();
                        if(searchEntityDefn!=null){
                            if(searchEntityDefn.getResultAttributes()==null){
                                ResultDefinition definitionAttributes;
                                definitionAttributes=new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                // A result definition that parses to null leaves resultAttr null,
                                // and the search still starts without attributes.
                                resultAttr=definitionAttributes!=null?definitionAttributes.getAttributes():null;
                                if(resultAttr!=null){
                                    mydbhelper.saveEntityDefAttributes(entityName,resultAttr,null);
                                }
                                getSearchData();
                            }
                            else{
                                resultAttr=searchEntityDefn.getResultAttributes();
                                if(resultAttr!=null){
                                    mydbhelper.saveEntityDefAttributes(entityName,resultAttr,null);
                                }
                                getSearchData();
                            }
                        }
                        else if(savedSearchDetailItem[0].getResultAttributes()!=null && savedSearchDetailItem[0].getResultAttributes().length>0){
                            resultAttr=savedSearchDetailItem[0].getResultAttributes();
                            if(resultAttr!=null){
                                mydbhelper.saveEntityDefAttributes(entityName,resultAttr,null);
                            }
                            getSearchData();

                        }
                        else{
                            // If the item has no result definition or it parses to null, no search
                            // is started and the list stays empty.
                            if(savedSearchDetailItem[0].getResultDefn()!=null){
                                ResultDefinition resultDefinition=new Gson().fromJson(savedSearchDetailItem[0].getResultDefn(), ResultDefinition.class);
                                if(resultDefinition!=null){
                                    resultAttr=resultDefinition.getAttributes();
                                    if(resultAttr!=null){
                                        mydbhelper.saveEntityDefAttributes(entityName,resultAttr,null);

                                    }
                                    getSearchData();
                                }
                            }
                        }
                    } else {
                        // A non-success status clears the attributes and starts no search.
                        resultAttr=null;
                    }
                }
            }

        }
    };

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Loads the next page once the end of the list is reached while scrolling down
        boolean loadMore =
                firstVisibleItem + visibleItemCount >= totalItemCount;
        // Assumes pages of 10. With 20 items loaded and mPdiPageIndex 2, reaching the end requests
        // page 3. If page 3 returns 5 items, the total is 25, totalPages stays 2, and index 3
        // stops further requests; a full page of 10 would allow page 4.
        int totalPages=totalItemCount/10;
        if (loadMore) {
            // onScroll fires repeatedly while the end stays visible; requiring firstVisibleItem to
            // have moved, and to have grown, limits requests to new downward scrolls.
            if ( totalItemCount>0 && prevVisibleItem != firstVisibleItem) {
                if(prevVisibleItem < firstVisibleItem){
                    if(mPdiPageIndex<=totalPages){
                        mPdiPageIndex = mPdiPageIndex + 1;
                        // This request uses the same privilege-based entity choice as
                        // getSearchData.
                        GloabalSearch globalSearch = new GloabalSearch(mSearckKey,resultAttr,globalSearchListener1);
                        Bundle bundle = new Bundle();
                        bundle.putString("entityName", getRequestEntityName());
                        bundle.putInt("pageIndex", mPdiPageIndex);
                        globalSearch.getSearchResult(GlobalSearchResultDisplayActivity.getInstance(), bundle);

                    }
                }
                // Updated on upward moves too, so the next downward move is measured from the
                // latest position.
                prevVisibleItem = firstVisibleItem;

            }
        }

    }

    /**
     * Not used; paging depends only on onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Every return to the foreground, including first display after onCreateView, reloads from
     * page 1 with focus at the top.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPdiPageIndex = 1;
        mFocusedIndex = 0;
        getSearchData();

    }
}
