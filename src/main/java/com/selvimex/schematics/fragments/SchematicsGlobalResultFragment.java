/*
 * Shows schematics search results in a paged list for the keyword passed in the fragment
 * arguments. On creation it turns the keyword into removable chips in the activity's action bar
 * and requests the entity's attribute definitions. When those arrive, attributesListener stores
 * the result and facet attributes and calls getSearchData, whose listener globalSearchListener1
 * adds each returned page to partsCatalogList and rebuilds the adapter. Scrolling to the end
 * raises mPdiPageIndex and fetches the next page. Refining goes through FilterResultsActivity and
 * returns in onActivityResult with replacement rows and selection maps. mSearckKey, mPdiPageIndex,
 * resultAttr, facetAttrs and the selection maps are shared by all these paths, so a change to one
 * path affects the request the others send.
 */
package com.selvimex.schematics.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.productfilter.activity.FilterResultsActivity;
import com.selvimex.schematics.R;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.adapter.SchematicsSearchResultsDisplayAdapter;
import com.selvimex.schematics.common.SchematicsConstants;
import com.selvimex.schematics.common.SchematicsDataHandler;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.schematics.db.SchematicsDataBaseHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the list's scroll events itself, so onScroll decides when to load further pages.
 */
public class SchematicsGlobalResultFragment extends Fragment implements OnScrollListener,Access_Control_Key_Constants {

    public String registrationNumber = null;
    /**
     * One-based page number sent as "pageIndex". It is reset to 1 for every new search, raised by
     * onScroll, and stepped back by one when a request for a later page fails or cannot be sent.
     */
    protected int mPdiPageIndex = 0;
    public Typeface typeFace;
    /**
     * List position restored after a page arrives. It changes only when the list holds 20 or more
     * rows; below that the last stored value is reused.
     */
    protected int mFocusedIndex =0;
    /**
     * Starts as true and is replaced from the integer argument "isFavourite" when arguments exist:
     * 1 gives true, any other value gives false.
     */
    boolean isFavourite = true;
    /**
     * The fragment arguments, or null when there are none. They are handed on unchanged to every
     * SchematicsSearchFragment navigation, and getSearchData reads the SELECTED_ATTR_* keys from
     * them.
     */
    Bundle extras;
    private TextView txt_sb_img;
   private TextView txt_sb_name;
    /**
     * Facet and query selections returned by the filter screen. Every request passes them to
     * GloabalSearch, and the refine button sends them back to FilterResultsActivity.
     */
    HashMap<String,String> selFacetMap = new HashMap<String, String>();
    HashMap<String,String> selQueryMap = new HashMap<String, String>();
    ArrayList<String> selQueryAttrList = new ArrayList<String>();
    /**
     * Total record count from the last successful response meta, or from the filter screen's
     * RESULT_COUNT. It is passed to the filter screen as a string.
     */
    Long totalNumRecors= new Long(0);
    boolean isFrmFacetSearch = false;
    /**
     * Points to a private helper on "schematics.db" when the fragment is opened from global
     * search, and otherwise to the shared helper from SchematicsSpecs.
     */
    private SchematicsDataBaseHelper mydbhelper;
    /**
     * Created only when arguments exist and mark the fragment as opened from global search. Every
     * use is guarded by the same flag.
     */
    private  MyDataBaseHelper myGSdbhelper;
    private  boolean isFromGlobalSearch;
    LinearLayout searchResultContainer;
    ListView listViewSchematics;
    TextView  txt_no_of_records,txt_refine_search_icon;
    /**
     * Facet attribute names from the attribute response. The refine button opens the filter screen
     * only when this list is non-empty.
     */
    List<String> facetAttrs;
    /**
     * Result attribute definitions. They supply the name-to-label map for the adapter and are part
     * of every search request.
     */
    ResultAttribute[] resultAttr;
    HomeList[] searchList;
    ActionBar actionBar;
    String mSearckKey;
    /**
     * First visible position seen by the last onScroll call that moved. Paging reacts only when
     * this value grows.
     */
    int prevVisibleItem;
    Button buttonFavourite;
    SchematicsSearchResultsDisplayAdapter schematicsSearchResultsDisplayAdapter;
    /**
     * Rows from every page loaded so far, in arrival order. A row click reads it by list position,
     * so it must match the adapter's data.
     */
    private ArrayList<HomeList> partsCatalogList;


    /**
     * Builds the result screen and wires the action bar widgets, the keyword chips, the result
     * list and the refine button. If arguments name a configured entity, it also starts the
     * attribute request that leads to the first search.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_scematics_global_result, container, false);
        searchResultContainer = (LinearLayout) rootView.findViewById(R.id.searchResultContainer);
        txt_no_of_records = (TextView) rootView.findViewById(R.id.txt_no_of_records);

        // Icon font applied to the buttons and text views below that show glyph strings such as
        // the favourite and close icons.
        typeFace = Typeface.createFromAsset(SchematicsSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

        listViewSchematics = (ListView)rootView.findViewById(R.id.listViewSchematics);
        mPdiPageIndex = 1;
        // Empty by default, so the isEmpty checks below work when there are no arguments. When
        // arguments exist, the "search_text" value replaces it as given.
        mSearckKey="";
        if(getArguments()!=null){
            extras = getArguments();
            mSearckKey = getArguments().getString("search_text");
            isFromGlobalSearch = getArguments().getBoolean("isFromGlobalSearch");
            // Shares the keyword through the data handler singleton so other screens can read it.
            SchematicsDataHandler.getInstance().setSearchKeyWord(mSearckKey);


            System.out.println("sam mSearckKey : "+ mSearckKey);
            if(getArguments().getInt("isFavourite")==1)
                isFavourite = true;
            else
                isFavourite = false;

            // The global-search database is needed only to mirror favourite changes back to the
            // global search history.
            if (isFromGlobalSearch) {
                myGSdbhelper = new MyDataBaseHelper(getActivity());
            }
        }

        if (isFromGlobalSearch) {
            mydbhelper = new SchematicsDataBaseHelper(getActivity(), "schematics.db");
        } else {
            mydbhelper = SchematicsSpecs.getInstance().getSchematicsDataBaseHelper();
        }

        txt_sb_name = (TextView) rootView.findViewById(R.id.txt_sb_name);
        txt_sb_img = (TextView) rootView.findViewById(R.id.txt_sb_img);

        txt_sb_img.setTypeface(typeFace);

        txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString
                (getString(R.string.label_code_schematics), getString(R.string.label_schematics)));


        // The action bar belongs to the hosting activity, reached through its static instance. Its
        // custom view supplies the back arrow, editor, favourite button and chip area used below.
        actionBar = SchematicsGlobalResultDisplayActivity.getInstance()
                .getSupportActionBar();

        final Button clear = (Button) actionBar.getCustomView().findViewById(
                R.id.back_arrow);
        final EditText search = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
        Button clear_search = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);

        buttonFavourite = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);

        final LinearLayout dynamicLayout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
        dynamicLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The chip area outlives this fragment, so earlier chips are removed first. Without this,
        // a recreated fragment would add a second row of chips.
        dynamicLayout.removeAllViews();
        (actionBar.getCustomView().findViewById(R.id.ll_edit_text)).setVisibility(View.VISIBLE);





        // Hint label shown while there is no keyword. It is hidden once keyword chips are built,
        // and it opens the search editor when tapped.
        final TextView tempTextView1ForOnClickListener = (TextView) actionBar.getCustomView().findViewById(R.id.tempTextView);
        Button button_search_tips = (Button) actionBar.getCustomView().findViewById(R.id.button_search_tips);
        button_search_tips.setVisibility(View.GONE);

        tempTextView1ForOnClickListener.setHint(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_start_searching), getString(R.string.label_start_searching)));

        // The back arrow closes the whole hosting activity instead of popping this fragment.
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SchematicsSpecs.getInstance().activityInstance.finish();
            }
        });

        clear.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.action_bar_back_arrow_color));
        clear_search.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.action_bar_clear_text_color));
        // Hides the title and the editor and shows the chip area in their place, so the keyword
        // appears only as chips.
        actionBar.getCustomView().findViewById(R.id.txt_actionbar_title).setVisibility(View.GONE);
        search.setVisibility(View.GONE);
        dynamicLayout.setVisibility(View.VISIBLE);

        tempTextView1ForOnClickListener.setVisibility(View.VISIBLE);

        CXBranding.getInstance().setDynamicLayoutBGColor(SchematicsSpecs.getInstance().getActivityInstance(), dynamicLayout);

        buttonFavourite.setTypeface(typeFace);
        // A favourite is stored per keyword, so the button is shown only when there is a keyword
        // to store.
        if (mSearckKey.isEmpty()) {
            buttonFavourite.setVisibility(View.GONE);
        } else {
            buttonFavourite.setVisibility(View.VISIBLE);
        }
        // The starting icon and colour follow isFavourite from the arguments.
        if (isFavourite) {
            buttonFavourite.setText(SchematicsSpecs.getInstance().activityInstance.getResources().getString(R.string.ICON_FAVOURITE));
            buttonFavourite.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.favorite_icon_selected_color));
        } else {
            buttonFavourite.setText(SchematicsSpecs.getInstance().activityInstance.getResources().getString(R.string.ICON_NOT_FAVOURITE));
            buttonFavourite.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.favorite_icon_color));
        }
        // Flips the stored state. setFavourite writes 0 or 1 for the keyword in the schematics
        // database and updates the field. When opened from global search, the same value is also
        // written to the global-search database under a fixed module label.
        buttonFavourite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFavourite) {
                    buttonFavourite.setText(SchematicsSpecs.getInstance().activityInstance.getResources().getString(R.string.ICON_NOT_FAVOURITE));
                    buttonFavourite.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.favorite_icon_color));
                    setFavourite(false);
                    if (isFromGlobalSearch) {
                        myGSdbhelper.setFavourite(mSearckKey, "Enhanced Schematics", 0);
                    }

                } else {
                    buttonFavourite.setText(SchematicsSpecs.getInstance().activityInstance.getResources().getString(R.string.ICON_FAVOURITE));
                    buttonFavourite.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.favorite_icon_selected_color));
                    setFavourite(true);
                    if (isFromGlobalSearch) {
                        myGSdbhelper.setFavourite(mSearckKey, "Enhanced Schematics", 1);
                    }
                }
            }
        });


        // Wraps the chip row so a long list of keywords scrolls sideways inside the fixed action
        // bar area.
        final HorizontalScrollView horizontalScrollViewObj = new HorizontalScrollView(SchematicsSpecs.getInstance().getActivityInstance());

        horizontalScrollViewObj.setHorizontalScrollBarEnabled(false);              // Scroll Bar Visibility is disabled
        final LinearLayout llKeywordDisplay = new LinearLayout(SchematicsSpecs.getInstance().getActivityInstance());
        if (null != mSearckKey &&  !mSearckKey.isEmpty()) {
            tempTextView1ForOnClickListener.setVisibility(View.GONE);
            // Splits on runs of whitespace, so "pump   valve" gives the two chips "pump" and
            // "valve". The array is shared by every chip's close handler.
            final String[] splitted = mSearckKey.split("\\s+");


            for (int i = 0; i < splitted.length; i++) {

                LayoutParams lparamsLinearDynamicKeyWord =new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lparamsLinearDynamicKeyWord.setMargins(0,0,20,0);
                final LinearLayout linearLayoutDynamicKeyWord = new LinearLayout(SchematicsSpecs.getInstance().getActivityInstance());
                // The view id holds the token's index, 0 to n-1, so the close handler can find the
                // slot to clear. The ids are unique only within this row.
                linearLayoutDynamicKeyWord.setId(i);
                linearLayoutDynamicKeyWord.setLayoutParams(lparamsLinearDynamicKeyWord);
                linearLayoutDynamicKeyWord.setBackgroundColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.search_keyword_bg_color));
                linearLayoutDynamicKeyWord.setOrientation(LinearLayout.HORIZONTAL);
                linearLayoutDynamicKeyWord.setGravity(Gravity.CENTER_VERTICAL);
                linearLayoutDynamicKeyWord.setPadding(5, 10, 5, 10);
                linearLayoutDynamicKeyWord.setBackgroundResource(R.drawable.schematics_round_corner_global_search);

                CXBranding.getInstance().setDynamicKeyWordsBGColor(SchematicsSpecs.getInstance().getActivityInstance(), linearLayoutDynamicKeyWord);


                LayoutParams lparamsTextKeyWord = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lparamsTextKeyWord.setMargins(10, 5, 5, 5);

                final TextView textViewKeyWord = new TextView(SchematicsSpecs.getInstance().getActivityInstance());
                textViewKeyWord.setText(splitted[i]);
                textViewKeyWord.setGravity(Gravity.CENTER);
                textViewKeyWord.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.search_keyword_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(SchematicsSpecs.getInstance().getActivityInstance(), textViewKeyWord);
                textViewKeyWord.setLayoutParams(lparamsTextKeyWord);

                final TextView textViewClose = new TextView(SchematicsSpecs.getInstance().getActivityInstance());
                textViewClose.setText(SchematicsSpecs.getInstance().getActivityInstance().getResources()
                        .getString(R.string.PARTS_CATALOG_ICON_CLOSE));
                textViewClose.setTypeface(typeFace);
                textViewClose.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.search_keyword_cross_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(SchematicsSpecs.getInstance().getActivityInstance(), textViewClose);
                textViewClose.setGravity(Gravity.CENTER);
                textViewClose.setLayoutParams(lparamsTextKeyWord);

                textViewClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Clears this token and rebuilds the keyword from the remaining tokens in
                        // order. For "a b c", closing "b" gives " a c" with a leading space, which
                        // is trimmed further down.
                        splitted[linearLayoutDynamicKeyWord.getId()] = null;
                        llKeywordDisplay.removeView(linearLayoutDynamicKeyWord);

                        mSearckKey ="";
                        for(int couter = 0; couter < splitted.length; couter++)
                            if (splitted[couter] != null) {
                                mSearckKey = mSearckKey +" "+ splitted[couter];

                            }

                        // With no chips left there is nothing to search. The user goes back to
                        // global search, or to the search fragment with an empty editor.
                        if (llKeywordDisplay.getChildCount() == 0) {
                            if (isFromGlobalSearch) {
                                // The finally block makes sure the current activity is finished
                                // even if starting the next one throws.
                                try {
                                    Intent myIntent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("type_of_search", "global_search");
                                    myIntent.putExtras(bundle);
                                    startActivity(myIntent);

                                } finally {
                                    getActivity().finish();
                                }
                            } else {

                                search.setText("");
                                dynamicLayout.setVisibility(View.GONE);

                                tempTextView1ForOnClickListener.setVisibility(View.GONE);
                                NavigationHandler ob = NavigationHandler.getInstance();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ob.navigateToFragment(R.id.display_result, getFragmentManager(), ft, new SchematicsSearchFragment(), extras);

                            }
                        } else {
                            // Looks up the favourite state of the shortened keyword. A keyword not
                            // seen before is saved with favourite 0, so the button shows it as not
                            // favourite.
                            if (null != mSearckKey && !mSearckKey.isEmpty()) {


                                mSearckKey = mSearckKey.trim();
                                int resFavVal = 0;
                                if (mydbhelper.isExist(mSearckKey)) {
                                    resFavVal = mydbhelper.isFavourite(mSearckKey);
                                } else {
                                    mydbhelper.saveKeyWord(mSearckKey.trim(), 0);
                                }

                                if (resFavVal == 0) {
                                    isFavourite = false;
                                    buttonFavourite.setText(SchematicsSpecs.getInstance().activityInstance.getResources().getString(R.string.ICON_NOT_FAVOURITE));
                                    buttonFavourite.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.favorite_icon_color));
                                } else {
                                    isFavourite = true;
                                    buttonFavourite.setText(SchematicsSpecs.getInstance().activityInstance.getResources().getString(R.string.ICON_FAVOURITE));
                                    buttonFavourite.setTextColor(SchematicsSpecs.getInstance().activityInstance.getResources().getColor(R.color.favorite_icon_selected_color));

                                }



                            }

                            // Starts the shortened search again from page 1. The page-1 response
                            // replaces the list instead of appending to it.
                            mPdiPageIndex = 1;
                            getSearchData();
                        }

                    }
                });


                linearLayoutDynamicKeyWord.addView(textViewKeyWord);
                linearLayoutDynamicKeyWord.addView(textViewClose);

                // Tapping the chip body opens the current keyword for editing. Global search gets
                // it under "mSearckKey". Otherwise it goes into the editor with the cursor at the
                // end, and the search fragment is shown.
                linearLayoutDynamicKeyWord.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (isFromGlobalSearch) {
                            try {
                                Intent myIntent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type_of_search", "global_search");
                                bundle.putString("mSearckKey", mSearckKey);
                                myIntent.putExtras(bundle);
                                startActivity(myIntent);

                            } finally {
                                getActivity().finish();
                            }
                        } else {

                            search.setText(mSearckKey);
                            search.setSelection(mSearckKey.length());
                            dynamicLayout.setVisibility(View.GONE);

                            tempTextView1ForOnClickListener.setVisibility(View.GONE);

                            NavigationHandler ob = NavigationHandler.getInstance();
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ob.navigateToFragment(R.id.display_result, getFragmentManager(), ft, new SchematicsSearchFragment(), extras);
                        }

                    }
                });
                llKeywordDisplay.addView(linearLayoutDynamicKeyWord);
            }

            //end of for loop

            llKeywordDisplay.setGravity(Gravity.CENTER_VERTICAL);

            horizontalScrollViewObj.addView(llKeywordDisplay);

            dynamicLayout.addView(horizontalScrollViewObj);
        }

        // A tap on the chip area outside a chip opens the keyword for editing, in the same way as
        // a chip tap.
        dynamicLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isFromGlobalSearch) {
                    try {
                        Intent myIntent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_search", "global_search");
                        bundle.putString("mSearckKey", mSearckKey);
                        myIntent.putExtras(bundle);
                        startActivity(myIntent);

                    } finally {
                        getActivity().finish();
                    }
                } else {
                    search.setText(mSearckKey);
                    search.setSelection(mSearckKey.length());
                    dynamicLayout.setVisibility(View.GONE);

                    NavigationHandler ob = NavigationHandler.getInstance();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ob.navigateToFragment(R.id.display_result, getFragmentManager(), ft, new SchematicsSearchFragment(), extras);
                }

            }
        });

        // The hint label opens the keyword for editing in the same way, so a screen without a
        // keyword still leads to the search editor.
        tempTextView1ForOnClickListener.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (isFromGlobalSearch) {
                    try {
                        Intent myIntent = new Intent(getActivity(), GlobalSearchResultDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_search", "global_search");
                        bundle.putString("mSearckKey", mSearckKey);
                        myIntent.putExtras(bundle);
                        startActivity(myIntent);

                    } finally {
                        getActivity().finish();
                    }
                } else {
                    search.setText(mSearckKey);
                    search.setSelection(mSearckKey.length());
                    dynamicLayout.setVisibility(View.GONE);
                    tempTextView1ForOnClickListener.setVisibility(View.GONE);
                    NavigationHandler ob = NavigationHandler.getInstance();
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ob.navigateToFragment(R.id.display_result, getFragmentManager(), ft, new SchematicsSearchFragment(), extras);
                }

            }
        });


        clear.setTypeface(typeFace);
        clear_search.setTypeface(typeFace);
        // Empties the editor and returns to the search fragment with the original arguments.
        clear_search.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                search.setText("");
                dynamicLayout.setVisibility(View.GONE);
                NavigationHandler ob = NavigationHandler.getInstance();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ob.navigateToFragment(R.id.display_result, getFragmentManager(),
                        ft, new SchematicsSearchFragment(), extras);
            }
        });

        // This later setOnClickListener call on the same back arrow is the one that takes effect.
        // It finishes the activity held by SchematicsSpecs.
        clear.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                SchematicsSpecs.getInstance().getActivityInstance().finish();
            }
        });
        // Any editor action starts a new search from page 1 with the editor text. Returning false
        // leaves the editor's default handling in place.
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                mSearckKey = search.getText().toString();
                mPdiPageIndex = 1;
                getSearchData();
                return false;
            }
        });


        // No search runs directly during creation. The first getSearchData call comes from
        // attributesListener, so the attribute request must succeed before any results appear.
        if(getArguments() != null && SchematicsSpecs.getInstance().parts_catalog_properties!= null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH)!= null)

        {
            if (ConnectionManager.getInstance().isInternetAvailable(SchematicsSpecs.getInstance().getActivityInstance()))
            {

                // The entity name is read from the configured properties and sent as "entityName".
                // The same key is used for the search request.
                Attributes attr = new Attributes(attributesListener);
                Bundle mBundle = new Bundle();
                if(SchematicsSpecs.getInstance().parts_catalog_properties!=null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH)!= null)
                mBundle.putString("entityName", SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH).toString());
                attr.getAttributes(SchematicsSpecs.getInstance().getActivityInstance(), mBundle);

            } else {
                showNoInternetConnectionDialog();
            }

        }

        // arg2 is the clicked position in partsCatalogList. The row's attributes are scanned for
        // the access URL, master id, title and brand names. Other names are ignored, and any that
        // are missing stay null.
        listViewSchematics.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Bundle bundle = null;

                com.selvimex.domain.home.Attributes[] attbs = partsCatalogList.get(arg2).getAttributes();



                String accessURL = null;
                String masterId = null;
                String imgname = null;
                String brandnames = null;
                for(int i=0;i<attbs.length;i++){
                    String name = attbs[i].getName();
                    String value = attbs[i].getValue();
                    switch (name){
                        case "accessURL":
                            System.out.println("sam svg "+"accessURL"+value);
                            accessURL = value;
                            break;
                        case "masterId":
                            masterId = value;
                            break;
                        case "title":
                            imgname = value;
                            break;
                        case "brandNames":
                            brandnames = value;
                            break;
                    }
                }

                // The access URL is also stored in SchematicsSpecs. The master id is replaced only
                // when the row has one, so otherwise the previous value is kept.
                bundle = new Bundle();
                bundle.putString("ACCESS_URL",accessURL );
                SchematicsSpecs.getInstance().schematicAccessURL  = accessURL;
                if(null!=masterId){
                    SchematicsSpecs.getInstance().masterId = masterId;
                }

                bundle.putString("FILE_NAME",imgname);



                bundle.putString("SEARCHED_TEXT", mSearckKey);
                // Records the opened schematic with the keyword that found it, for the recent
                // list.
                mydbhelper.saveRecents(accessURL,imgname,brandnames,mSearckKey);



                if((getArguments() != null) && (getArguments().getBoolean("IS_SEARCH_TEXT_PROVIDED"))) {
                    bundle.putString("SEARCHED_TEXT",mSearckKey);
                }

                System.out.println("sam svg "+"fileName "+"resultfrag "+ imgname);

                System.out.println("sam svg "+"bundle "+"resultfrag "+ bundle);

                // The bundle goes both into the data handler and into the display fragment's
                // arguments.
                gotoShematicDisplayFragment(bundle);

            }
        });


        // The fragment's onScroll drives paging for this list.
        listViewSchematics.setOnScrollListener(this);

        registerForContextMenu(listViewSchematics);


        txt_refine_search_icon = (TextView) rootView.findViewById(R.id.txt_refine_search_icon);
        txt_refine_search_icon.setTypeface(typeFace);

        // The filter screen needs facet attributes and facets on the first row. If either is
        // missing, only a toast is shown.
        txt_refine_search_icon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean isFacetArrayNotEmpty = (partsCatalogList != null && partsCatalogList.size() > 0 && partsCatalogList.get(0).getFacets() != null && partsCatalogList.get(0).getFacets().length > 0);
                if (facetAttrs!= null && facetAttrs.size()  > 0 && isFacetArrayNotEmpty) {

                    Intent intent = new Intent(SchematicsSpecs.getInstance().getActivityInstance(), FilterResultsActivity.class);
                    // Facets are taken from the first row alone. The filter screen receives them
                    // together with every piece of current search state as JSON extras.
                    intent.putExtra("FACET_RES_JSON", new Gson().toJson(partsCatalogList.get(0).getFacets()).toString());
                    intent.putExtra("SEARCH_KEY", mSearckKey);
                    if (resultAttr != null) {
                        intent.putExtra("RESULT_ATTR_ARRAY", new Gson().toJson(resultAttr));
                    }

                    if (facetAttrs != null) {
                        intent.putExtra("FACET_ATTR_ARRAY", new Gson().toJson(facetAttrs));
                    }

                    intent.putExtra("KEY_WORD", mSearckKey);

                    if (selFacetMap != null) {
                        intent.putExtra("SEL_FACET_MAP", new Gson().toJson(selFacetMap));
                    }

                    if (selQueryMap != null) {
                        intent.putExtra("SEL_QUERY_MAP", new Gson().toJson(selQueryMap));
                    }

                    if (selQueryAttrList != null) {
                        intent.putExtra("SEL_QUERY_ATTR_LIST", new Gson().toJson(selQueryAttrList));
                    }

                    intent.putExtra("TOTAL_COUNT", "" + totalNumRecors);

                    if (SchematicsSpecs.getInstance().parts_catalog_properties != null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH) != null) {
                        intent.putExtra("ENTITY_NAME", SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH).toString());
                    }

                    if (partsCatalogList != null && partsCatalogList.size() > 0) {
                        intent.putExtra("ZEROTH_HOME_LIST", new Gson().toJson(partsCatalogList.get(0)));
                    }

                    // The request code is matched in onActivityResult, together with RESULT_OK and
                    // non-null data.
                    startActivityForResult(intent, 2448);
                } else {

                    Toast.makeText(getActivity(), " Cannot load Filter !", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return rootView;
    }

    /**
     * Stores the bundle in the data handler singleton and also passes it as arguments to a new
     * SchematicsDisplayFragment placed in the display_result container.
     */
    public void gotoShematicDisplayFragment(Bundle bundle){
        SchematicsDataHandler.getInstance().setBundle(bundle);
        NavigationHandler ob = NavigationHandler.getInstance();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ob.navigateToFragment(R.id.display_result, getFragmentManager(), ft, new SchematicsDisplayFragment(), bundle);
    }

    /**
     * Shown when a search reply has no response or no meta to explain the failure.
     */
    private void showServerConnectionFailedDialog() {

        CommonUtilities.getInstance().showDialog(
                SchematicsSpecs.getInstance().activityInstance, null,
                SchematicsSpecs.getInstance().activityInstance.getString(R.string.info),
                SchematicsSpecs.getInstance().activityInstance.getString(R.string.cannot_connect_server),
                SchematicsSpecs.getInstance().activityInstance.getString(R.string.ok));
    }

    /**
     * Sends one page request for the current keyword, attributes and selections, and returns at
     * once. Results arrive in globalSearchListener1, which reads mPdiPageIndex again to decide
     * whether to replace or append.
     */
    private void getSearchData() {
        boolean isInternetAvailable = ConnectionManager.getInstance().isInternetAvailable(SchematicsSpecs.getInstance().getActivityInstance());

        if (isInternetAvailable) {

            GloabalSearch gsearch = new GloabalSearch(mSearckKey, resultAttr, facetAttrs, selFacetMap, selQueryMap, selQueryAttrList, globalSearchListener1);
            Bundle mBundle = new Bundle();
            if(SchematicsSpecs.getInstance().parts_catalog_properties!=null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH)!= null)
                mBundle.putString("entityName", SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH).toString());
            mBundle.putInt("pageIndex", mPdiPageIndex);
            // The selected attribute is forwarded only when all three keys are present in the
            // arguments. Otherwise none of them is sent.
            if (extras != null && extras.containsKey("SELECTED_ATTR_NAME") && extras.containsKey("SELECTED_ATTR_TYPE") && extras.containsKey("SELECTED_ATTR_TYPE_VAL")) {
                mBundle.putString("SELECTED_ATTR_NAME", extras.getString("SELECTED_ATTR_NAME"));
                mBundle.putString("SELECTED_ATTR_TYPE", extras.getString("SELECTED_ATTR_TYPE"));
                mBundle.putString("SELECTED_ATTR_TYPE_VAL", extras.getString("SELECTED_ATTR_TYPE_VAL"));
            }
            try {
                // Asks for the newest items first, sorted by indexedTime in descending order. If
                // building the JSON throws, the request is sent without sortAttributes.
                JSONArray sortingArray = new JSONArray();
                JSONObject sortObj1 = new JSONObject();
                sortObj1.put("name", "indexedTime");
                sortObj1.put("order", "desc");
                sortingArray.put(sortObj1);

                mBundle.putString("sortAttributes", sortingArray.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }
            gsearch.getSearchResult(SchematicsSpecs.getInstance().getActivityInstance(), mBundle, false);
        } else {
            // Offline, no request is made and a dialog is shown. A page index raised for a
            // further page is stepped back, so that page is asked for again on a later scroll.
            if (mPdiPageIndex > 1) mPdiPageIndex = mPdiPageIndex - 1;
            showNoInternetConnectionDialog();
        }
    }

    /**
     * Handles each search reply. A success with items updates the list. A success without items,
     * or a failure, steps the page back and shows the reason.
     */
    final GlobalSearchListener globalSearchListener1 = new GlobalSearchListener() {
        @Override
        public void onSearchTaskStarted() {
        }

        @Override
        public void onSearchTaskCompleted(MizeResponse response) {

            // The status is compared without regard to case. The count label always shows the
            // server's total, which can be larger than the number of rows loaded.
            if (response != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                totalNumRecors = response.getMeta().getTotalRecords();

                searchList = null;
                txt_no_of_records.setText("Results " + response.getMeta().getTotalRecords());
                if (response.getItems() != null) {
                    // The untyped items are converted to JSON and back to get typed HomeList rows.
                    String itemsString = new Gson().toJson(response
                            .getItems());
                    searchList = new Gson().fromJson(itemsString,
                            HomeList[].class);

                    if (partsCatalogList == null){
                        partsCatalogList = new ArrayList<>();
                    }

                    // Page 1 starts a fresh list, and later pages append. For example, a first
                    // page of 20 rows and a second page of 20 rows give 40 rows.
                    if (partsCatalogList.size() >= 1 && mPdiPageIndex == 1) {
                        partsCatalogList = new ArrayList<>();
                    }

                    if (searchList != null && searchList.length > 0) {
                        for (int i = 0; i < searchList.length; i++) {
                            partsCatalogList.add(searchList[i]);
                        }
                    }

                    if (partsCatalogList != null ) {

                        HashMap<String, String> mapLabel = new HashMap<>();
                        // Labels are built from resultAttr when it is set. Without it the label
                        // map stays empty.
                        for (int i = 0; resultAttr != null && i < resultAttr.length; i++) {
                            mapLabel.put(resultAttr[i].getName(), resultAttr[i].getLabel());
                        }
                        String loadJSONOverlayContent = null;
                        try {

                            // The card layout asset is read on every page. If reading fails, the
                            // adapter receives null content.
                            InputStream is = SchematicsSpecs.getInstance().getActivityInstance().getAssets().open("schematics_search_card.json");
                            // The asset's available byte count is used as its full size, and the
                            // buffer is read in a single call.
                            int size = is.available();

                            // Read the entire asset into a local byte buffer.
                            byte[] buffer = new byte[size];
                            is.read(buffer);
                            is.close();

                            // Convert the buffer into a string.
                            loadJSONOverlayContent = new String(buffer, "UTF-8");



                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }


                        // A new adapter over the whole accumulated list replaces the old one on
                        // each page, which resets the scroll position. The selection below then
                        // restores a position.
                        schematicsSearchResultsDisplayAdapter = new SchematicsSearchResultsDisplayAdapter(SchematicsSpecs.getInstance().activityInstance,partsCatalogList,mapLabel,loadJSONOverlayContent);
                        listViewSchematics.setAdapter(schematicsSearchResultsDisplayAdapter);
                        searchResultContainer.setVisibility(View.VISIBLE);

                        // Sizes 21 to 39 select the last row. Sizes of 20, or of 40 and above,
                        // store size minus 20 and select two rows before that: 60 rows store 40
                        // and select 38. Smaller lists reuse mFocusedIndex.
                        if (partsCatalogList.size() > 20  && partsCatalogList.size() < 40) {
                            listViewSchematics.setSelection(partsCatalogList.size());
                        } else if (partsCatalogList.size() >= 20) {
                            mFocusedIndex = (partsCatalogList.size() - 20);
                            listViewSchematics
                                    .setSelection(mFocusedIndex - 2);
                        } else {
                            listViewSchematics.setSelection(mFocusedIndex);
                        }
                        listViewSchematics.setDivider(null);
                        listViewSchematics.setDividerHeight(0);

                        registerForContextMenu(listViewSchematics);

                    }

                } else {
                    // A success without items is treated as a failure, so the page that was asked
                    // for can be requested again later.
                    if (mPdiPageIndex > 1) mPdiPageIndex = mPdiPageIndex - 1;
                    if (response != null && response.getMeta() != null) {
                        handleFailureCase(response.getMeta());
                    } else {

                        showServerConnectionFailedDialog();
                    }
                }
            } else {
                if (mPdiPageIndex > 1) mPdiPageIndex = mPdiPageIndex - 1;
                if (response != null && response.getMeta() != null) {
                    handleFailureCase(response.getMeta());
                } else {

                    showServerConnectionFailedDialog();
                }
            }
        }
    };


    /**
     * Shown when no connection is available, both for the attribute request and for search
     * requests.
     */
    private void showNoInternetConnectionDialog() {

        CommonUtilities.getInstance().showDialog(
                SchematicsSpecs.getInstance().getActivityInstance(), null,
                SchematicsSpecs.getInstance().getActivityInstance().getString(R.string.info),
                SchematicsSpecs.getInstance().getActivityInstance().getString(R.string.NETWORK_MSG),
                SchematicsSpecs.getInstance().getActivityInstance().getString(R.string.ok));
    }


    /**
     * Joins the short descriptions of all app messages, each followed by a newline, so "A" and "B"
     * give "A\nB\n". No dialog is shown when there are no messages. Exceptions, for example when
     * no activity is attached, are printed and swallowed.
     */
    public void handleFailureCase(ResponseMeta metaData) {
        try {
            if (metaData != null && metaData.getAppMessages() != null && metaData.getAppMessages().size() > 0) {


                String MESSAGE = "";

                for (int i = 0; i < metaData.getAppMessages().size(); i++) {

                    MESSAGE = MESSAGE + metaData.getAppMessages().get(i).getShortDesc() + "\n";
                }

                CommonUtilities.getInstance().showDialog(getActivity(), null, getActivity().getString(R.string.INFO),
                        MESSAGE, getActivity().getString(R.string.OK));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes 1 or 0 for the current keyword in the schematics database, then updates the field
     * that decides what the next button tap does.
     */
    private void setFavourite(boolean isFavourite) {

        if (isFavourite) {
            mydbhelper.setFavourite(mSearckKey, 1);
        } else {
            mydbhelper.setFavourite(mSearckKey, 0);
        }
        this.isFavourite = isFavourite;
    }

    /**
     * Inflates the menu and styles its close icon with the icon font and the branding colour.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.schematics_menu_global_search, menu);
        TextView textViewClose = (TextView) ((LinearLayout) menu.findItem(R.id.close).getActionView()).findViewById(R.id.text_close_icon);
        textViewClose.setTypeface(typeFace);
        CXBranding.getInstance().setActionBarBackArrowColor(getActivity(), textViewClose);
        textViewClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Loads the next page when the last visible row reaches the end and the first visible row has
     * moved forward. The page limit is the row count divided by 20. With 20 rows, page 1 is at
     * most 1 and becomes 2. With 45 rows, page 3 is above 2, so paging stops.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
        int onePageCount = 20;
        int finalNoOfPages = totalItemCount / onePageCount;
        if (loadMore && totalItemCount > 0) {

            // onScroll fires many times at the same position, and this check keeps those calls
            // from sending duplicate requests.
            if (prevVisibleItem != firstVisibleItem) {
                if (prevVisibleItem < firstVisibleItem) {
                    if (mPdiPageIndex <= finalNoOfPages) {
                        mPdiPageIndex = mPdiPageIndex + 1;
                        getSearchData();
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
     * Applies the filter screen's result. The request code, RESULT_OK and four extras are all
     * required. The rows, count and selections are replaced, paging restarts at 1, and the list
     * scrolls to the top.
     */
    @Override
    public void onActivityResult(int reqCode, int resCode, Intent data) {
        super.onActivityResult(reqCode, resCode, data);
        if (reqCode == 2448 && resCode == Activity.RESULT_OK && data != null) {
            isFrmFacetSearch = true;

            if (data.hasExtra("SEARCH_RES_JSON") && data.hasExtra("RESULT_COUNT") && data.hasExtra("SEL_FACET_MAP") && data.hasExtra("SEL_QUERY_MAP")) {
                // A TypeToken is needed so Gson builds a List of HomeList instead of a list of
                // untyped maps.
                partsCatalogList = new Gson().fromJson(data.getExtras().getString("SEARCH_RES_JSON"), new TypeToken<List<HomeList>>() {
                }.getType());
                searchList = new HomeList[partsCatalogList.size()];
                searchList = partsCatalogList.toArray(searchList);
                txt_no_of_records.setText("Records " + data.getExtras().getString("RESULT_COUNT"));
                // An unparseable count keeps the previous total, while the label still shows the
                // raw text.
                try {
                    totalNumRecors = Long.parseLong(data.getExtras().getString("RESULT_COUNT").trim());
                } catch (Exception e) {
                }
                // The maps are read back as HashMaps. SEL_QUERY_ATTR_LIST is not among the
                // required extras, so its list may be null, and the null checks below cover that
                // case.
                this.selFacetMap = new Gson().fromJson(data.getExtras().getString("SEL_FACET_MAP"), this.selFacetMap.getClass());
                this.selQueryMap = new Gson().fromJson(data.getExtras().getString("SEL_QUERY_MAP"), this.selQueryMap.getClass());
                this.selQueryAttrList = new Gson().fromJson(data.getExtras().getString("SEL_QUERY_ATTR_LIST"), ArrayList.class);

                // Relies on the adapter created by an earlier search response and updates it in
                // place with the filtered rows.
                schematicsSearchResultsDisplayAdapter.updateResults(partsCatalogList);



                mPdiPageIndex = 1;
                listViewSchematics.smoothScrollToPosition(0);


                // The refine icon uses the selected colour while any facet, query or
                // query-attribute selection is active, and gray otherwise.
                if ((selFacetMap != null && selFacetMap.size() > 0) || (selQueryMap != null && selQueryMap.size() > 0) || (selQueryAttrList != null && selQueryAttrList.size() > 0)) {

                    txt_refine_search_icon.setTextColor(SchematicsSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.CC_selected_tab_Color));
                } else {
                    txt_refine_search_icon.setTextColor(SchematicsSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));
                }

            }
        }
    }

    /**
     * Handles the attribute definition reply and starts the first search. Attributes come from the
     * first item's search entity definition when there is one, otherwise from the item itself. A
     * JSON result definition is used when direct result attributes are missing. In each case the
     * attributes are saved for the configured entity and non-empty facets are saved, before
     * getSearchData runs.
     */
    AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse response) {
            // A reply without items is ignored, and no search is started.
            if(response!=null && response.getItems() != null){
                String itemsString = new Gson().toJson(response
                        .getItems());
                if(response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                    SavedSearchDetailItem[] items =  new Gson().fromJson(itemsString,
                            SavedSearchDetailItem[].class);
                    // Only the first item is read, so the reply must hold at least one item.
                    SearchEntityDefn SED = items[0].getSearchEntityDefn();
                    if(SED!=null){
                        if(SED.getResultAttributes()==null){
                            ResultDefinition resDef = new Gson().fromJson(SED.getResultDefn(), ResultDefinition.class);
                            resultAttr = resDef.getAttributes();
                            if (resultAttr != null && SchematicsSpecs.getInstance().parts_catalog_properties != null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH) != null) {
                                mydbhelper.saveEntityDefAttributes(SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH).toString(), resultAttr);

                            }

                            if(SED!=null && SED.getFacetAttrs()!=null && SED.getFacetAttrs().size()>0){
                                facetAttrs = SED.getFacetAttrs();
                                // Facets are saved under the constant key itself. The result
                                // attributes above are saved under the configured property value.
                                mydbhelper.saveFacetAttrs(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH, SED.getFacetAttrs());
                            }

                            getSearchData();

                        }
                        else {
                            resultAttr = SED.getResultAttributes();
                            if (resultAttr != null && SchematicsSpecs.getInstance().parts_catalog_properties != null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH) != null) {
                                mydbhelper.saveEntityDefAttributes(SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH).toString(), resultAttr);

                            }

                            if(SED!=null && SED.getFacetAttrs()!=null && SED.getFacetAttrs().size()>0){
                                facetAttrs = SED.getFacetAttrs();
                                mydbhelper.saveFacetAttrs(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH, SED.getFacetAttrs());
                            }

                            getSearchData();
                        }

                    }
                    else{
                        // When the item has neither a result definition nor result attributes, no
                        // search is started.
                        if(items!=null && items[0]!=null){
                            if(items[0].getResultDefn()!=null){
                                ResultDefinition resDef = new Gson().fromJson(items[0].getResultDefn(), ResultDefinition.class);
                                resultAttr = resDef.getAttributes();
                                if (resultAttr != null && SchematicsSpecs.getInstance().parts_catalog_properties != null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH) != null) {
                                    mydbhelper.saveEntityDefAttributes(SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH).toString(), resultAttr);

                                }
                                if(items[0]!=null && items[0].getFacetAttrs()!=null && items[0].getFacetAttrs().size()>0){
                                    facetAttrs = items[0].getFacetAttrs();
                                    mydbhelper.saveFacetAttrs(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH,items[0].getFacetAttrs());
                                }
                                getSearchData();

                            }
                            else if(items[0].getResultAttributes()!=null){
                                resultAttr = items[0].getResultAttributes();
                                if (resultAttr != null && SchematicsSpecs.getInstance().parts_catalog_properties != null && SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH) != null) {
                                    mydbhelper.saveEntityDefAttributes(SchematicsSpecs.getInstance().parts_catalog_properties.get(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH).toString(), resultAttr);

                                }
                                if(items[0]!=null && items[0].getFacetAttrs()!=null && items[0].getFacetAttrs().size()>0){
                                    facetAttrs =items[0].getFacetAttrs();
                                    mydbhelper.saveFacetAttrs(SchematicsConstants.PARTS_CATALOG_ENTITY_NAME_GLOBAL_SEARCH, items[0].getFacetAttrs());
                                }
                                getSearchData();
                            }
                        }
                    }
                }
                else{
                    // A non-success status clears the result attributes. A success response
                    // arriving later then builds no labels.
                    resultAttr = null;
                }
            }
        }
    };

    /**
     * Joins the short descriptions of all app messages, each followed by a newline, and shows them
     * in a dialog with fixed "Info" and "Ok" labels on the activity held by SchematicsSpecs.
     * Unlike handleFailureCase, it does not catch exceptions.
     */
    private void handleServiceFailure(ResponseMeta metaData) {

        if (metaData != null && metaData.getAppMessages() != null && metaData.getAppMessages().size() > 0) {

            String MESSAGE = "";

            for (int i = 0; i < metaData.getAppMessages().size(); i++) {

                MESSAGE = MESSAGE	+ metaData.getAppMessages().get(i).getShortDesc()+ "\n";
            }

            CommonUtilities.getInstance().showDialog(SchematicsSpecs.getInstance().activityInstance, null, "Info",MESSAGE, "Ok");

        }
    }

}
