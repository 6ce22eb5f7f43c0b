/*
 * Drives a quick-view home panel: a spinner of smart blocks read from the quickviewsbnames.json
 * asset and filtered by access checks, an options list for the chosen block, its recently viewed
 * records from offline storage and, for knowledge-type blocks, a quick search box plus a
 * latest-results list fetched over the network. onCreateView builds sbListMap, whose key is the
 * spinner position and whose value is [source, name, position, options JSON], and every handler
 * reads the current block through sbListMap.get(selPos). For a knowledge block, a selection
 * requests attributes; attributesListener stores resultAttr and calls getSearchData, and
 * globalSearchListener then fills the latest list. Taps end in handleSBOptionSelection or
 * handleQVOptionSelection, which set shared navigation state and open other screens.
 */
package com.selvimex.channelconnect.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.couchbase.lite.Document;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.SmartBloxManager;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.singleClick.AdapterSingleClickListener;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.BrandingHelper;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.NavigationMenuHelper;
import com.selvimex.channelconnect.activity.SmartBlockHandler;
import com.selvimex.channelconnect.adapters.QVKCSearchResultsDisplayAdapter;
import com.selvimex.channelconnect.adapters.QVRecentsAdapter;
import com.selvimex.channelconnect.adapters.QVSBNameSpinnerAdapter;
import com.selvimex.channelconnect.adapters.QVSBOptionsAdapter;
import com.selvimex.channelconnect.asynctaskpost.GetURLAsyncTaskPost;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.knowledgecenter.adapter.KCRecentsAdapter;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.locator.common.LocatorSpecs;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.pdi.fragment.NewInspectionFormFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.privileges.cc_privileges.Access_Control_Key_Constants;
import com.selvimex.registration.activity.RegistrationViewActivity;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.db.MyDataBaseHelper;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.serviceplan.common.ServicePlanSpecs;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.common.SupportActionHandler;
import com.selvimex.support.common.SupportConstants;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.domainhandler.SupportProductDetails;
import com.selvimex.widget.MZVerticalListView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import models.QuickViewOptionItem;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuickViewFragment extends Fragment implements Access_Control_Key_Constants {

    public static final String INBOX_COUNT_ATTR = "_InboxCount";

    private Spinner sb_name_spinner;
    Typeface typeFace;
    private TextView sbNameTextView;
    /**
     * Parsed form of the quickviewsbnames.json asset; loadSBListromJSON turns its SBList array
     * into sbListMap, which is what the handlers read afterwards.
     */
    private JSONObject sbNamesJson;
    private TextView sbImageTextView;
    private TextView leftArrow;
    private TextView rightArrow;
    /**
     * Options adapter for the selected block; it is created in onCreateView from the entry at
     * selPos and refilled by the spinner listener through updateList whenever the selection
     * changes.
     */
    private QVSBOptionsAdapter optAdapter;
    private MZVerticalListView optionListView;
    private MZVerticalListView recentsListView;
    private QVRecentsAdapter recentsAdapter;
    /**
     * Adapter used for the knowledge-type sources (faults, knowledge center, assembly
     * instructions, operator manuals, service bulletins, workshop manuals); recentsListView
     * switches between this adapter and recentsAdapter depending on the selected source.
     */
    private KCRecentsAdapter kcRecentsAdapter;
    private MyDataBaseHelper mydbhelper;
    /**
     * Upper bound passed to getRecentsForSB wherever recents are read, so the list that is
     * displayed and the list confirmDelete reads again are built with the same limit and their
     * positions line up.
     */
    public final int MAX_NO_OF_RESULTS = 10;

    private TextView circle_Indicator2;
    private TextView circle_Indicator1;
    private TextView circle_Indicator3;

    /**
     * Key into sbListMap for the current spinner selection. It starts at 0, so until the spinner
     * reports a selection every handler works on the first entry that passed the access check.
     */
    private int selPos = 0;
    /**
     * Copies of the selected entry's source and name, written by the spinner listener; the methods
     * below read the source again from sbListMap.get(selPos) instead.
     */
    private String selSBSrc = null;
    private String selSBName = null;

    /**
     * Content type and access URL of the last tapped latest-results row. They are kept in fields
     * because AsynkTaskClass is started without parameters and reads them when it runs.
     */
    String selected_contentType, selected_accessUrl;

    TextView qv_choose_service_title, qv_recents_title;
    TextView quickSearchIcon, qv_latest_knowledge_title;
    TextView quickView_header;
    TextView quick_links;
    View recentsView;
    private MZVerticalListView koLatestListview;

    /**
     * Spinner data. Each value is a fixed four-item list of itemSrc, itemName, itemPos and the
     * itemOptions array as JSON text, so index 0 is always the source and index 3 the options.
     * Keys run from 0 with no gaps, which lets a spinner position be used directly as a key.
     */
    LinkedHashMap<Integer, List<String>> sbListMap;
    public String selectedOption;

    LinearLayout ll_Youtube,ll_quick_link;

    /**
     * Facet attribute names from the knowledge search definition; attributesListener fills this
     * field and also saves the names through mydbhelper.
     */
    List<String> facetAttrs;

    EditText quickSearchEdittext;
    LinearLayout QVlatestKOLayout, quickSearchLayout;

    FrameLayout spinner_sb_image;

    QVKCSearchResultsDisplayAdapter globalSearchResultsDisplayAdapter;
    /**
     * Rows of the latest-results list in adapter order. The koLatestListview click handler indexes
     * this list with the clicked position, so it has to be replaced together with the adapter.
     */
    ArrayList<HomeList> kcResultList;

    /**
     * Result attribute definitions for the knowledge search, set by attributesListener before
     * getSearchData runs. They are handed to the search object and turned into a name-to-label map
     * for the result cards.
     */
    ResultAttribute[] resultAttr;

    /**
     * Last fragment whose onCreateView ran; it is assigned there and returned by getInstance.
     */
    public static QuickViewFragment instance = null;


    /**
     * Returns the fragment stored in instance when one exists, otherwise a new fragment that has
     * not been shown; the stored one is set only after an onCreateView has run.
     */
    public static QuickViewFragment getInstance() {
        QuickViewFragment fragment = new QuickViewFragment();
        if(instance != null) {
            fragment = instance;
        } else {
            return fragment;
        }
        return fragment;
    }


    /**
     * Receives the latest-results search started by getSearchData. On a SUCCESS status with items
     * it rebuilds kcResultList, derives a name-to-label map from resultAttr, reads the
     * kc_result_card.json asset and installs a new adapter on koLatestListview. A failed status,
     * or success without items, goes to handleFailureCase with the response meta.
     */
    final GlobalSearchListener globalSearchListener = new GlobalSearchListener() {
        // Holds the array from the most recent completion; every successful response overwrites
        // it.
        HomeList[] searchList = null;
        @Override
        public void onSearchTaskStarted() {
        }

        @Override
        public void onSearchTaskCompleted(MizeResponse response) {
            if (response != null && response.getMeta() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                if (response.getItems() != null) {
                    // The items arrive as generic objects, so they are written back to JSON and
                    // parsed again with Gson to get typed HomeList rows.
                    String itemsJson = new Gson().toJson(response.getItems());
                    searchList = new Gson().fromJson(itemsJson, HomeList[].class);
                    // A new list is made for each response, so results from an earlier search
                    // never mix with the new ones. With no rows the list stays empty and the
                    // adapter shows nothing.
                    kcResultList = new ArrayList<>();
                    if (searchList != null && searchList.length > 0) {
                        for (int i = 0; i < searchList.length; i++) {
                            kcResultList.add(searchList[i]);
                        }
                    }

                    if (kcResultList != null) {

                        // Maps each attribute name to its display label. For example, an attribute
                        // named title with the label Title gives the entry title to Title; when
                        // resultAttr is null the map stays empty.
                        HashMap<String, String> attrMap = new HashMap<String, String>();
                        String jsonStr = null;

                        if (resultAttr != null) {
                            //obtain attribute map
                            for (int w = 0; w < resultAttr.length; w++) {
                                String name = resultAttr[w].getName();
                                String label = resultAttr[w].getLabel();
                                attrMap.put(name, label);
                            }
                        }

                                try {
                                    // Reads the whole asset into a buffer sized from available().
                                    // On an IOException the card JSON stays null and the adapter
                                    // receives null for it.
                                    InputStream is = ChannelConnectActivity.getInstance().getAssets().open("kc_result_card.json");
                                    int size = is.available();
                                    byte[] buffer = new byte[size];
                                    is.read(buffer);
                                    is.close();
                                    jsonStr = new String(buffer, "UTF-8");
                                } catch (IOException ex) {
                                    ex.printStackTrace();
                                    jsonStr = null;
                                }
                        // The adapter is replaced rather than updated, so it always reflects the
                        // kcResultList and attrMap just built.
                        globalSearchResultsDisplayAdapter = new QVKCSearchResultsDisplayAdapter(ChannelConnectActivity.getInstance(), kcResultList, attrMap, jsonStr,typeFace);
                        koLatestListview.setAdapter(globalSearchResultsDisplayAdapter);
                        QVlatestKOLayout.setVisibility(View.VISIBLE);

                    }
                } else if (response != null && response.getMeta() != null) {
                    // A SUCCESS status with no items is handled like a failure, so any messages in
                    // the meta are still shown.
                    handleFailureCase(response.getMeta());
                }
            }  else if (response != null && response.getMeta() != null) {
                handleFailureCase(response.getMeta());
            }
        }

    };


    /**
     * Inflates the layout, loads the spinner data and fonts, wires every listener and picks the
     * initial adapters. Listeners registered here fire later, so views assigned further down
     * (sbNameTextView, sbImageTextView, optionListView) are already set by the time the spinner
     * listener first runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View qvFragView = inflater.inflate(R.layout.quickview_fragment_layout, container, false);
        sb_name_spinner = (Spinner) qvFragView.findViewById(R.id.qv_sb_name_header_spinner);
        // Reads the spinner definition from the quickviewsbnames.json asset; a null JSON object
        // leads to an empty map in loadSBListromJSON.
        String sbNamesJsonStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(ChannelConnectActivity.getInstance(), "quickviewsbnames.json");
        sbNamesJson = CommonUtilities.getInstance().getJsonObject(sbNamesJsonStr);
        // Icon font from assets/fonts. It is applied to the arrow, dot, search, clear and YouTube
        // views and passed to the result and recents adapters.
        typeFace = Typeface.createFromAsset(ChannelConnectActivity.getInstance().getAssets(),
                "fonts/" + "ccmize.ttf");
        // loadSBListromJSON also assigns sbListMap itself; this assignment keeps the same map.
        sbListMap = loadSBListromJSON(sbNamesJson);
        // Publishes this fragment through the static field before the rest of the view is built,
        // so getInstance returns it from this point on.
        instance = this;
        checkUpgradedFlag(qvFragView);
        mydbhelper = new MyDataBaseHelper(ChannelConnectActivity.getInstance());
        quickSearchLayout = (LinearLayout) qvFragView.findViewById(R.id.ko_quick_search_layout);
        QVlatestKOLayout = (LinearLayout) qvFragView.findViewById(R.id.QVlatestKOLayout);
        quickSearchEdittext = (EditText) qvFragView.findViewById(R.id.ko_qv_search_value);
        qv_latest_knowledge_title = (TextView) qvFragView.findViewById(R.id.qv_latest_knowledge_title);
        TextView quickSearchClearIcon = (TextView) qvFragView.findViewById(R.id.ko_qv_search_et_close_btn);
        // Ties the clear button to the search field and uses the icon font for the button.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(quickSearchEdittext, quickSearchClearIcon,typeFace);
        quickSearchIcon = (TextView) qvFragView.findViewById(R.id.ko_qv_search_icon);
        qv_recents_title = (TextView) qvFragView.findViewById(R.id.qv_recents_title);
        quickView_header = (TextView) qvFragView.findViewById(R.id.quickView_header);
        qv_choose_service_title = (TextView) qvFragView.findViewById(R.id.qv_choose_service_title);
        quick_links = (TextView) qvFragView.findViewById(R.id.quicklinks);
        recentsView = qvFragView.findViewById(R.id.recents_view);
        ll_Youtube = (LinearLayout) qvFragView.findViewById(R.id.ll_youtube);
        ll_quick_link = (LinearLayout) qvFragView.findViewById(R.id.ll_quick_links);
        TextView your_tube_image = (TextView) qvFragView.findViewById(R.id.youtube_image);
        your_tube_image.setTypeface(typeFace);
        spinner_sb_image = (FrameLayout) qvFragView.findViewById(R.id.Sb_image_in_spinner);
        quickSearchIcon.setTypeface(typeFace);

        // The quick-link and YouTube rows become visible only when this feature is included;
        // otherwise they keep the visibility set in the layout.
        if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_SHOW_QUICKVIEW_YOUTUBE")){
             ll_quick_link.setVisibility(View.VISIBLE);
             ll_Youtube.setVisibility(View.VISIBLE);
        }

        ll_Youtube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadYoutubeVideo();

            }
        });
        // Both the search icon and the keyboard search action pass the trimmed field text to
        // LaunchKOQuickSearch, which shows a toast instead when the text is empty.
        quickSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchKOQuickSearch(quickSearchEdittext.getText().toString().trim());


            }
        });

        quickSearchEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LaunchKOQuickSearch(quickSearchEdittext.getText().toString().trim());
                }
                // Returning false leaves the editor action unconsumed, so the default handling of
                // the action still runs.
                return false;
            }
        });

        recentsListView = (MZVerticalListView) qvFragView.findViewById(R.id.quick_view_recents_ListView);
        koLatestListview = (MZVerticalListView) qvFragView.findViewById(R.id.quick_view_latest_ko_listview);
        // The spinner adapter receives sbListMap itself, so spinner positions and map keys are the
        // same numbers.
        QVSBNameSpinnerAdapter sbNameAdapter = new QVSBNameSpinnerAdapter(ChannelConnectActivity.getInstance(), sbListMap);
        sb_name_spinner.setAdapter(sbNameAdapter);
        // Runs on each spinner selection, including the one the spinner reports after its first
        // layout. It updates the header label and icon, sets selPos and refills the options. It
        // then sets up the panel either for knowledge-type blocks (search box, knowledge recents,
        // latest list, attribute request) or for other blocks (options list and their recents).
        sb_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                if (sbListMap.get(pos) != null) {
                    // The header label goes through displayLocaleLabels on the entry's name, and
                    // the static applyBranding chooses the icon from the entry's source.
                    sbNameTextView.setText(displayLocaleLabels(sbListMap.get(pos).get(1)));
                    applyBranding(sbImageTextView, sbListMap.get(pos).get(0));

                    // selPos is updated before the options are rebuilt, because the next call
                    // reads the entry through selPos.
                    selPos = pos;

                    optAdapter.updateList(getOptionItemArr(sbListMap.get(selPos).get(3), sbListMap.get(selPos).get(0)));

                    selSBSrc = sbListMap.get(pos).get(0);
                    selSBName = sbListMap.get(pos).get(1);



                    // The comparison ignores case, so a source of SB_FORMS also hides the recently
                    // viewed title and list.
                    if (selSBSrc.equalsIgnoreCase("sb_forms")) {
                        qv_recents_title.setVisibility(View.GONE);
                        recentsView.setVisibility(View.GONE);
                    } else {
                        qv_recents_title.setVisibility(View.VISIBLE);
                        recentsView.setVisibility(View.VISIBLE);
                    }

                    // Knowledge-type test. The same six sources are listed again after the
                    // adapters are built below, in handleQVOptionSelection, in confirmDelete and
                    // in getSearchData, so adding a knowledge source means updating each of these
                    // lists.
                    if (kcRecentsAdapter != null && sbListMap.get(selPos).get(0) != null && !sbListMap.get(selPos).get(0).isEmpty()
                            && (sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_FAULTS") || sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_KNOWLEDGE_CENTER") ||
                            sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS") || sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_OPERATORMANUALS") ||
                            sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_SERVICEBULLETINS") || sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_WORKSHOPMANUALS"))) {

                        // Switches the latest-list title and the search hint to the wording for
                        // the selected source before the lists are refilled.
                        displayUpdateLocalLableBySBSelection();

                        //We call this api to get list of entities we are interested and its corresponding SB_Name
                        CouchbaseHandler.getInstance().mapEntitiesAndSBNames(ChannelConnectActivity.getInstance());

                        // With isFrm_KC true the recents key is the entity name from the source's
                        // properties file, which is the same key saveOrUpdateToRecents uses when a
                        // knowledge row is opened.
                        kcRecentsAdapter.updateList(getRecentsforSelectedSB(getServiceLabelForQV(sbListMap.get(selPos).get(0), true)));
                        recentsListView.setAdapter(kcRecentsAdapter);
                        quickSearchLayout.setVisibility(View.VISIBLE);
                        optionListView.setVisibility(View.GONE);
                        QVlatestKOLayout.setVisibility(View.VISIBLE);
                        // Starts an attribute request for the KnowledgePanel entity. Its result
                        // reaches attributesListener, which sets resultAttr and then calls
                        // getSearchData, so the latest list is filled asynchronously after this
                        // handler returns.
                        Attributes attr = new Attributes(attributesListener);
                        Bundle bundle = new Bundle();
                        bundle.putString("entityName", "KnowledgePanel");

                        attr.getAttributes(ChannelConnectActivity.getInstance(), bundle);

                    } else {
                        // Non-knowledge blocks use the work-queue label from
                        // getServiceLabelForQV(String) as the recents key; for example,
                        // SB_REGISTRATION reads the recents stored under ProductRegistrationWQ.
                        quickSearchLayout.setVisibility(View.GONE);
                        recentsAdapter.updateRecentsList(getRecentsforSelectedSB(getServiceLabelForQV(sbListMap.get(selPos).get(0))), getServiceLabelForQV(sbListMap.get(selPos).get(0)),sbListMap.get(selPos).get(0));
                        optionListView.setVisibility(View.VISIBLE);
                        recentsListView.setAdapter(recentsAdapter);
                        QVlatestKOLayout.setVisibility(View.GONE);
                    }
                }
            }

            // Nothing changes when the selection is cleared; selPos keeps its last value.
            public void onNothingSelected(AdapterView<?> parent) {
                Log.e("got here", " - nothing selected ");
            }
        });
        // With this client feature the header is upper-cased and the spinner moves to the forms
        // entry. getIndex returns 0 when no entry has that source, which leaves the first entry
        // selected.
        if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")) {
            quickView_header.setAllCaps(true);
            sb_name_spinner.setSelection(getIndex(sb_name_spinner,"SB_FORMS"));
        }

        sbNameTextView = (TextView) qvFragView.findViewById(R.id.qv_sb_name_header_title);
        // Tapping the header title or the icon next to it opens the spinner's dropdown.
        sbNameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sb_name_spinner.performClick();
            }
        });

        sbImageTextView = (TextView) qvFragView.findViewById(R.id.imgActionItem);
        sbImageTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sb_name_spinner.performClick();
            }
        });

        optionListView = (MZVerticalListView) qvFragView.findViewById(R.id.sb_options_ListView);


        // Builds the options adapter for the entry at selPos, which is 0 at this point, so the
        // first accessible block's options are shown before any selection.
        if (sbListMap.size() >= selPos && sbListMap.get(selPos) != null) {

            if (sbListMap.get(selPos).size() >= 3) {
                optAdapter = new QVSBOptionsAdapter(ChannelConnectActivity.getInstance(), getOptionItemArr(sbListMap.get(selPos).get(3), sbListMap.get(selPos).get(0)), mydbhelper);
                optionListView.setAdapter(optAdapter);
            }
        }

        // The clicked position refers to the list getOptionItemArr built for the adapter.
        // handleSBOptionSelection rebuilds that list from the same JSON and source, so the
        // position picks the same item as long as the access results have not changed in between.
        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                handleSBOptionSelection(sbListMap.get(selPos), arg2);
            }
        });

        leftArrow = (TextView) qvFragView.findViewById(R.id.qv_image_arrow_prev);
        // The left arrow triggers the activity's back action.
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChannelConnectActivity.getInstance().onBackPressed();
            }
        });

        rightArrow = (TextView) qvFragView.findViewById(R.id.qv_image_arrow_next);
        leftArrow.setTypeface(typeFace);
        rightArrow.setTypeface(typeFace);

        circle_Indicator1 = (TextView) qvFragView.findViewById(R.id.tv_cc_home_section_name_dot_1);
        circle_Indicator1.setTypeface(typeFace);
        circle_Indicator2 = (TextView) qvFragView.findViewById(R.id.tv_cc_home_section_name_dot_2);
        circle_Indicator2.setTypeface(typeFace);
        circle_Indicator3 = (TextView) qvFragView.findViewById(R.id.tv_cc_home_section_name_dot_3);
        circle_Indicator3.setTypeface(typeFace);

        // Opens a latest-results row. The position indexes kcResultList, and the row's attribute
        // array is scanned by name; names outside the seven handled ones are ignored, and any
        // missing one stays null.
        koLatestListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                HomeList selectedItem = kcResultList.get(arg2);
                String title = null;
                String accessUrl = null;
                String content = null;
                String id = null;
                String contentType = null;
                String source = null;
                String description = null;

                com.selvimex.domain.home.Attributes[] attributes = selectedItem.getAttributes();

                for (int i = 0; i < attributes.length; i++) {
                    String name = attributes[i].getName();
                    String value = attributes[i].getValue();

                    switch (name) {
                        case "title":
                            title = value;
                            break;
                        case "description":
                            description = value;
                            break;
                        case "accessURL":
                            accessUrl = value;
                            break;
                        case "id":
                            id = value;
                            break;
                        case "content":
                            content = value;
                            break;
                        case "contentType":
                            contentType = value;
                            break;
                        case "source":
                            source = value;
                            break;
                    }
                }
                // Download state of this record as a string: 1 when the matching stored document
                // reports Success, 2 when it reports any other status, 0 when no document matches,
                // and null when the local database feature is off.
                String downloadStatus = checkDocumentDownloadStatus(id);
                // update recents object with latest item
                OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
                // Records the row in recents under its access URL, keyed by the selected block's
                // entity name. The whole row is stored as JSON so that handleQVOptionSelection can
                // parse it back into a HomeList later.
                mOfflineDataHelper.saveOrUpdateToRecents(ChannelConnectActivity.getInstance(), accessUrl, getEntiityName(sbListMap.get(selPos).get(0)), OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), (new Gson().toJson(selectedItem)),"","");

                // Stored before any branch runs, because AsynkTaskClass reads these fields rather
                // than taking arguments.
                selected_contentType = contentType;
                selected_accessUrl = accessUrl;

                // With this feature, rows whose source matches the value checked below are
                // downloaded and opened in an external app instead of the web view. Their content
                // type must be present and must not be application/octet-stream; otherwise a
                // not-supported dialog is shown. All other rows, and every row when the feature is
                // absent, open in the web view.
                if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_KC_SUPPORT_DOCSHARE_WITHOUT_WEBVIEW")){
                    if("docushare".equalsIgnoreCase(source)) {
                        if(selected_contentType!= null && !selected_contentType.equalsIgnoreCase("application/octet-stream")) {
                            AsynkTaskClass obj = new AsynkTaskClass(ChannelConnectActivity.getInstance());
                            obj.execute();
                        }
                        else{
                          showDialog_fileNotSupported();
                        }
                    }
                    else{
                    openInWebView( title, accessUrl, description, contentType, source, downloadStatus, id, content);
                    }
                }
               else {
                        openInWebView( title, accessUrl, description, contentType, source, downloadStatus, id, content);
                }
            }
        });

        // Both recents adapters are built once for the initial entry; later selections refill and
        // swap them instead of creating new ones.
        kcRecentsAdapter = new KCRecentsAdapter(ChannelConnectActivity.getInstance(), getRecentsforSelectedSB(getServiceLabelForQV(sbListMap.get(selPos).get(0),true)), typeFace);
        recentsAdapter = new QVRecentsAdapter(ChannelConnectActivity.getInstance(), getRecentsforSelectedSB(getServiceLabelForQV(sbListMap.get(selPos).get(0))), getServiceLabelForQV(sbListMap.get(selPos).get(0)),sbListMap.get(selPos).get(0));

        // Attaches the adapter that matches the initial entry, using the same knowledge-source
        // test as the spinner listener.
        if (kcRecentsAdapter != null && sbListMap.get(selPos).get(0) != null && !sbListMap.get(selPos).get(0).isEmpty()
                && (sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_FAULTS") || sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_KNOWLEDGE_CENTER") ||
                sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS") || sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_OPERATORMANUALS") ||
                sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_SERVICEBULLETINS") || sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_WORKSHOPMANUALS"))) {

            recentsListView.setAdapter(kcRecentsAdapter);
            kcRecentsAdapter.notifyDataSetChanged();
        } else {
            recentsListView.setAdapter(recentsAdapter);
            recentsAdapter.notifyDataSetChanged();
        }


        // The Delete context menu on recents is registered unless this feature is included;
        // onCreateContextMenu and onContextItemSelected handle the rest.
        if(!AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_QUICKVIEW_REMOVE_LONGPRESS_OPTIONS"))
              registerForContextMenu(recentsListView);

        // Each recents row carries its OfflineDataModel as the view tag. The handler passes it on
        // together with the current entry, and the entry decides how the record is opened.
        recentsListView.setOnItemClickListener(new AdapterSingleClickListener() {
            @Override
            public void onAdapterSingleClick(AdapterView<?> parent, View view, int position, long id) {
                handleQVOptionSelection(null, sbListMap.get(selPos), (OfflineDataModel) view.getTag());
            }
        });

        recentsListView.setExpanded(true);
        koLatestListview.setExpanded(true);
        // Needed so the framework calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
        // Sets default localized text for the static titles and the knowledge hint;
        // displayUpdateLocalLableBySBSelection later replaces the knowledge title and hint for
        // each source.
        diaplayLocaleLabels(qvFragView);
        applyBranding();
        return qvFragView;
    }

    /**
     * The header text color comes from the quick_view_header_color resource.
     */
    private void applyBranding() {
        //quick view
        quickView_header.setTextColor(ChannelConnectActivity.getInstance().getResources().getColor(R.color.quick_view_header_color));
    }

    /**
     * Looks up the stored document with the given id among the current block's documents in the
     * local database. When the USE_COUCHDB feature is off it returns null, and with no id or no
     * documents it returns 0. Otherwise the first document whose id equals docId gives 1 if its
     * downloadStatus is Success in any case, or 2 for any other status, and 0 is returned when
     * none match. Example: with documents a (Success) and b (Pending), docId b returns 2.
     */
    private String checkDocumentDownloadStatus(String docId) {
        String downloadStatus = null;
        String id;
        boolean isDynamicFetching = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB");
        // The SB document list is read from CouchDB
        if(isDynamicFetching) {


            List<Document> docs = CouchbaseHandler.getInstance().getSBDocuments(sbListMap.get(selPos).get(0));
            // Also records the selected block name in the shared offline data holder as a side
            // effect of the lookup.
            CDBOfflineDataHolder.getInstance().setSelectedSBName(sbListMap.get(selPos).get(0));
            if (docId != null &&  docs != null && docs.size() > 0) {
                for (int j = 0; j < docs.size(); j++) {
                    id = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(docs.get(j), "id").toString();
                     downloadStatus = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(docs.get(j), "downloadStatus").toString();

                    // A match returns at once. Non-matching documents set 0, so after the loop 0
                    // means no document carried this id.
                    if (id.equals(docId)) {
                        System.out.println("saved Id  IF------------> " + id);
                        if (downloadStatus.equalsIgnoreCase("Success")) {
                            downloadStatus = "1";
                        } else {
                            downloadStatus = "2";
                        }
                        return downloadStatus;
                    } else {
                        downloadStatus = "0";
                    }


                }
                return downloadStatus;

           } else {

                downloadStatus = "0";
            }

        }
           return downloadStatus;

    }

    /**
     * Android recreates fragments through a public no-argument constructor, so this constructor
     * has to remain.
     */
    public QuickViewFragment() {

    }

    /**
     * Finds the first spinner item whose source (index 0 of its list) equals myString, ignoring
     * case, and returns 0 when none matches, which is the same as the first item. Items are cast
     * to List<String>, so the spinner adapter must return sbListMap values as its items.
     */
    private int getIndex(Spinner spinner, String myString)
    {
        int index = 0;
        for (int item = 0; item < spinner.getCount(); item++) {
            List<String> itemSpinner = (List<String>)spinner.getItemAtPosition(item);
            String name = itemSpinner.get(0);
            if (name.equalsIgnoreCase(myString)){
                index = item;
                break;
            }
        }
        return index;
    }



    /**
     * Sets each static label from the localization service, with bundled strings as the fallback.
     * It is separate from displayLocaleLabels, which maps spinner entry names.
     */
    private void diaplayLocaleLabels(View qvFragView) {
        setLocalizationForTextView(R.string.label_knowledge_objects, qv_latest_knowledge_title, R.string.latest_knowledge_title);
        TextView youtube_image_text = (TextView) qvFragView.findViewById(R.id.youtube_text);
        setLocalizationForTextView(R.string.Label_YouTube_Channel, youtube_image_text,  R.string.YouTube_Channel);
        setLocalizationForTextView(R.string.Label_Quick_Links, quick_links,  R.string.quickLinks);
        setLocalizationForTextView(R.string.Label_chose_a_service, qv_choose_service_title,  R.string.Choose_a_Service);
        setLocalizationForTextView(R.string.Label_QKVIEW, quickView_header,  R.string.quick_view);
        setLocalizationForTextView(R.string.label_Recently_Viewed, qv_recents_title,  R.string.Recently_Viewed);
        setLocalizationForEditText(R.string.label_searh_knowledge_objects, quickSearchEdittext, R.string.search_knowledge_objects);

    }

    /**
     * When the upgraded feature is included, the whole header layout is hidden.
     */
    private void checkUpgradedFlag(View qvFragView) {
        if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_CC_UPGRADED")){
            LinearLayout headerLayout = (LinearLayout) qvFragView.findViewById(R.id.headerLayout);
            headerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The null check uses the androidutils LocalizationHelper, while the hint text comes from the
     * com.selvimex.common one. Without a label, the bundled string resource stringID is shown.
     */
    private void setLocalizationForEditText(int mstringcode, EditText ETObj, int stringID) {
        // The resource text of mstringcode is used as the lookup key, not as displayed text; only
        // the looked-up value or the stringID fallback reaches the hint.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(mstringcode)) != null) {
            ETObj.setHint(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(mstringcode)));
        } else {
            ETObj.setHint(ChannelConnectActivity.getInstance().getResources().getString(stringID));
        }
    }

    /**
     * Same lookup as setLocalizationForEditText, but it sets the TextView text instead of a hint.
     * The configured label for the key in mstringcode wins, and the bundled string stringID is
     * used when the lookup returns null.
     */
    private void setLocalizationForTextView(int mstringcode, TextView TVObj, int stringID) {
        if(LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(mstringcode))!=null) {
            TVObj.setText(com.selvimex.common.LocalizationHelper.getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(mstringcode)));
        }
        else {
            TVObj.setText(ChannelConnectActivity.getInstance().getResources().getString(stringID));
        }
    }

    /**
     * Maps a spinner entry name to display text by substring, tested in this order: PDI, Support,
     * Knowledge, Fault, Operator Manuals, Bulletins, Workshop Manuals. The tests are
     * case-sensitive and the first match decides. When the chosen branch returns nothing, the name
     * comes back unchanged. Example: Product Support returns a localized label only when that
     * label exists and the client feature is included; otherwise it returns Product Support
     * itself.
     */
    private String displayLocaleLabels(String mstring) {

        if (mstring.contains("PDI")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_PRE_PDI)) != null) {

                return com.selvimex.common.LocalizationHelper.getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_PRE_PDI));
            } else
                return ChannelConnectActivity.getInstance().getResources().getString(R.string.Pre_Delivery_Inspection);

        } else if (mstring.contains("Support")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Support)) != null) {
                if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")) {
                    return LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getString(R.string.Label_Support));
                }

            }
        }else if (mstring.contains("Knowledge")) {
            if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_KNOWLEDGE_CNTR)) != null) {
                return LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_KNOWLEDGE_CNTR));

            }
        } else if (mstring.contains("Fault")) {
            // For these names the raw spinner name is passed as the second argument of
            // getLocaleString, next to the label key read from resources.
            return LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Fault_Codes), mstring);
        } else if (mstring.contains("Operator Manuals")) {
            return LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Operator_Manuals), mstring);
        } else if (mstring.contains("Bulletins")) {
            return LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_serviceBulletin), mstring);
        } else if (mstring.contains("Workshop Manuals")) {
            return LocalizationHelper.getInstance().getLocaleString(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Workshop_Manuals), mstring);
        }
        return mstring;

    }

    /**
     * Opens the knowledge center quick search for the current block with the given text. Text that
     * is blank after trimming only shows a toast. Otherwise the navigation title is set from the
     * block's locale code and name, the search opens in content_frame with the shared drawer
     * views, and the shared flags mark the quick view as the origin.
     */
    private void LaunchKOQuickSearch(String searchText) {
        if (searchText != null && searchText.trim().length() > 0) {
            NavigationMenuHelper.mSelectedItemName = LocalizationHelper.getInstance().getLocaleString(getSmartBlockLocaleCode(sbListMap.get(selPos).get(0)), sbListMap.get(selPos).get(1));
            ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
            Bundle extras = new Bundle();
            extras.putString("item_src", sbListMap.get(selPos).get(0));
            extras.putString("item_name", NavigationMenuHelper.mSelectedItemName);
            KnowledgeCenterSpecs.getInstance().initKnowledgeCenterSpecsAndQuickSearch(
                    ChannelConnectActivity.getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout,
                    NavigationMenuHelper.getInstance().mLeftDrawerList, searchText, extras);
            // isFrmQV and the selected smart block source are shared static state; both are set
            // after the search screen has been started.
            ChannelConnectActivity.isFrmQV = true;
            SmartBloxManager.getInstance().setSelectedSmartBloxSrc(sbListMap.get(selPos).get(0));
        } else {
            Toast.makeText(ChannelConnectActivity.getInstance(), setLocalizationToString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA, R.string.KC_ENTER_SEARCH_CRITERIA), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the recents list gets a menu, with a single Delete item. onContextItemSelected does not
     * check the item id, so any item chosen from this menu starts a delete.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);

        if (view.getId() == R.id.quick_view_recents_ListView)
            menu.add(Menu.NONE, 1, 1, "Delete");

    }


    /**
     * Returns the configured label for the key held in mString, or the bundled string mLName when
     * the lookup returns null.
     */
    private String setLocalizationToString(int mString, int mLName) {
        if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(mString)) != null) {

            return LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(mString));

        } else

            return ChannelConnectActivity.getInstance().getResources().getString(mLName);

    }

    /**
     * The notification icon is added only when push notifications are included and allowed and
     * neither the all-blocks notification feature nor the upgraded feature is included. With the
     * upgraded feature the search and live icons are added instead; otherwise no item is added.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_SHOW_PUSH_NOTIFICATION_IN_ALL_SB") && !AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED") &&
                AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_PUSH_NOTIFICATION") &&
                AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "NOTIFICATIONS_RETRIEVE", null, null)) {
            ChannelConnectActivity.getInstance().ShowNotificationIcon(inflater, menu);

        } else if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_CC_UPGRADED")){

            ChannelConnectActivity.getInstance().showSearchAndLiveIconsInHome(inflater,menu);

        }

    }

    /**
     * Deletes the long-pressed recents row after confirmation. The position comes from the adapter
     * context menu info. Any exception, such as missing menu info, is printed, and the event is
     * still reported as handled.
     */
    @Override
    public boolean onContextItemSelected(MenuItem mnuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) mnuItem.getMenuInfo();
        try{
            confirmDelete(info.position);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return true;
    }

    /**
     * Reads up to MAX_NO_OF_RESULTS recents stored under the given key; the key is an entity or
     * work-queue name, not a smart block source.
     */
    private List<OfflineDataModel> getRecentsforSelectedSB(String selectedSB) {
        OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
        return mOfflineDataHelper.getRecentsForSB(ChannelConnectActivity.getInstance(), selectedSB, MAX_NO_OF_RESULTS);
    }

    /**
     * Recents key for knowledge-type blocks. When selSBName is the current entry's source, the
     * entity name from getEntiityName is returned, except that with the client feature and
     * isFrm_KC false the fixed name KnowledgePanel is returned. Any other value comes back
     * unchanged. Callers in this class pass the current source with true, so they get the entity
     * name.
     */
    private String getServiceLabelForQV(String selSBName,boolean isFrm_KC) {
      if (selSBName.equalsIgnoreCase(sbListMap.get(selPos).get(0))) {
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            if (isFrm_KC == true)
                return getEntiityName(sbListMap.get(selPos).get(0));
            else
                return "KnowledgePanel";
        } else {
            return getEntiityName(sbListMap.get(selPos).get(0));
        }
      }

        else
          return selSBName;
    }

    /**
     * Maps a smart block source to the work-queue entity its recents are stored under, ignoring
     * case. Example: SB_FORMS gives PDIWQ and SB_SERVICE_PLAN gives ServicePlanWQ, while parts,
     * warranty and unknown sources give an empty string. For support, the result is
     * ProductSupportWQ without the client feature. With that feature it is the role-based name
     * when the role feature is on, and MyOrgSupportRequestWQ otherwise.
     */
    public String getServiceLabelForQV(String selSBName) {

        if (selSBName.equalsIgnoreCase("SB_REGISTRATION")) {

            return "ProductRegistrationWQ";
        } else if (selSBName.equalsIgnoreCase("SB_FORMS")) {
            return "PDIWQ";
        }else if (selSBName.equalsIgnoreCase("SB_INSPECTION")) {
            return "InspectionFormWQ";
        } else if (selSBName.equalsIgnoreCase("SB_PARTS")) {
            return "";
        } else if (selSBName.equalsIgnoreCase("SB_SUPPORT")) {
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {

                //Get Support Entity Names
                if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SPRT_GET_ENITY_NAME_BASED_ONROLE")) {

                    // Role names are tried in a fixed order and the first one that maps to an
                    // entity wins. getOptionItemArr resolves support entity names in the same
                    // order, so the two must change together.
                    String entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MyOrgSupportRequestWQ_Retrieve");
                    if (entityName != null) {
                        return entityName;
                    } else {
                        entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MyOrgSupportRequestAdminWQ_Retrieve");
                        if (entityName != null) {
                            return entityName;
                        } else {
                            entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MySupportRequestWQ_Retrieve");
                            if (entityName != null) {
                                return entityName;
                            } else {
                                entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MySupportRequestAdminWQ_Retrieve");
                                if (entityName != null) {
                                    return entityName;
                                } else {
                                    // No role-based entity configured, fall back to the default one
                                    return "MyOrgSupportRequestWQ";
                                }
                            }
                        }
                    }

                }
                else{
                    return "MyOrgSupportRequestWQ";
                }
            }
            else{
                 return "ProductSupportWQ";
            }
          }
          else if (selSBName.equalsIgnoreCase("SB_PARTS_SUPPORT")) {
                return "PartsSupportWQ";
         }
         else if (selSBName.equalsIgnoreCase("SB_SERVICE")) {
                return "ServiceOrderWQ";
         }
        else if (selSBName.equalsIgnoreCase("SB_SERVICE_PLAN")) {
                return "ServicePlanWQ";
            } else if (selSBName.equalsIgnoreCase("SB_WARRANTY")) {
                return "";
            }   else {
                return "";
            }
        }






    /**
     * Opens a recents record in its full screen. The source comes from index 0 of selSBData when
     * it is given; otherwise qvSBOption serves as both source and title. Branch order matters
     * because some tests are substring matches: a value containing Product Support is caught by
     * the second branch before the generic Support test. Each branch sets the navigation title,
     * parses the model's stored JSON into the record type its screen needs, starts that screen and
     * marks the quick view as the origin.
     */
    public void handleQVOptionSelection(String qvSBOption, List<String> selSBData, OfflineDataModel model) {

        // This local shadows the field of the same name, so the field set by the spinner listener
        // is not used in this method.
        String selSBSrc;
        if (selSBData != null)
            selSBSrc = selSBData.get(0);
        else
            selSBSrc = qvSBOption;

        if (selSBSrc.equalsIgnoreCase("SB_REGISTRATION") || selSBSrc.contains("Registration")) {

            if (selSBData != null) {
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                Log.e("QVTAG", selSBData.get(1).toString());
            } else {
                NavigationMenuHelper.mSelectedItemName = qvSBOption;
                Log.e("QVTAG", selSBSrc);
            }
            ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);

            if (ChannelConnectActivity.getInstance() != null) {
                if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "REGISTRATION_INBOX", null, null))
                    RegistrationSpecs.getInstance().initRegistrationSpecs("INBOX", ChannelConnectActivity.getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
                else
                    RegistrationSpecs.getInstance().initRegistrationSpecs("OVERVIEW", ChannelConnectActivity.getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);

                // The model must hold the JSON of a ProductRegistration; its status code and the
                // model's entity id are passed to the view screen in the bundle.
                ProductRegistration productReg = new Gson().fromJson(model.getSelItemJSON(), ProductRegistration.class);
                ProductRegistrationDetails.getInstance().setProductRegistration(productReg);
                String id = model.getEntityId();

                Bundle extras = new Bundle();
                extras.putString("productNumber", id);
                extras.putString("recordStatus", productReg.getStatusCode());
                extras.putInt("tabIndex", 1);
                Intent intentRegView = new Intent(ChannelConnectActivity.getInstance(), RegistrationViewActivity.class);
                intentRegView.putExtra("regViewBundle", extras);
                // The view screen is started after the registration module has been opened in
                // INBOX or OVERVIEW mode, depending on REGISTRATION_INBOX access.
                startActivity(intentRegView);
                ChannelConnectActivity.isFrmQV = true;
                SmartBloxManager.getInstance().setSelectedSmartBloxSrc("SB_REGISTRATION");

            }
        } else if (selSBSrc.equalsIgnoreCase("sb_support") || selSBSrc.contains("Product Support")) {
            // Product support records open the support module in INBOX mode with 0 as the last
            // argument; the parts support branch below passes 1, as launchSeletedOptionInSB does.
            if (selSBData != null) {
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
            } else {
                NavigationMenuHelper.mSelectedItemName = qvSBOption;
            }
           ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
            SupportSpecs.getInstance().initSupportSpecs("INBOX", ChannelConnectActivity.getInstance(), R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, 0);
            ServiceEntity mSelEntity = (new Gson()).fromJson(model.getSelItemJSON(), ServiceEntity.class);
            SupportProductDetails.getInstance().setServiceEntity(mSelEntity);
            Bundle extras = new Bundle();
            extras.putString("supportNumber", "" + mSelEntity.getId());
            extras.putString("recordStatus", mSelEntity.getEntityStatus());
            extras.putInt("tabIndex", 1);
            extras.putString("master_EntityCode", mSelEntity.getEntityCode().toString());
            // With this feature the record opens straight into edit mode: IS_IN_EDIT_MODE is set
            // first, then the record id, converted through its string form to Long, goes to
            // openInRequiredMode. Otherwise the extras bundle built above is passed to
            // SupportViewActivity.
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SUPPORT_REMOVE_VIEW_MODE")) {
                SupportConstants.IS_IN_EDIT_MODE = true;
                SupportActionHandler.getInstance().openInRequiredMode(Long.valueOf("" + mSelEntity.getId()), "Edit");
            } else {
                Intent intentSupView = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportViewActivity.class);
                intentSupView.putExtra("supViewBundle", extras);
                startActivity(intentSupView);
            }
            ChannelConnectActivity.isFrmQV = true;
            SmartBloxManager.getInstance().setSelectedSmartBloxSrc("SB_SUPPORT");
        }else if (selSBSrc.equalsIgnoreCase("sb_parts_support") || selSBSrc.contains("Support")) {
            // Reached for SB_PARTS_SUPPORT and for any qvSBOption that contains Support but did
            // not match the Product Support test earlier.
            if (selSBData != null) {
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
            } else {
                NavigationMenuHelper.mSelectedItemName = qvSBOption;
            }
            ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
            SupportSpecs.getInstance().initSupportSpecs("INBOX", ChannelConnectActivity.getInstance(), R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList, 1);
            ServiceEntity mSelEntity = (new Gson()).fromJson(model.getSelItemJSON(), ServiceEntity.class);
            SupportProductDetails.getInstance().setServiceEntity(mSelEntity);
            Bundle extras = new Bundle();
            extras.putString("supportNumber", "" + mSelEntity.getId());
            extras.putString("recordStatus", mSelEntity.getEntityStatus());
            extras.putInt("tabIndex", 1);
            extras.putString("master_EntityCode", mSelEntity.getEntityCode().toString());
            if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_SUPPORT_REMOVE_VIEW_MODE")) {
                SupportConstants.IS_IN_EDIT_MODE = true;
                SupportActionHandler.getInstance().openInRequiredMode(Long.valueOf("" + mSelEntity.getId()), "Edit");
            } else {
                Intent intentSupView = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportViewActivity.class);
                intentSupView.putExtra("supViewBundle", extras);
                startActivity(intentSupView);
            }
            ChannelConnectActivity.isFrmQV = true;
            SmartBloxManager.getInstance().setSelectedSmartBloxSrc("SB_PARTS_SUPPORT");
        }else if (selSBSrc.equalsIgnoreCase("SB_KNOWLEDGE_CENTER") || (selSBSrc.equalsIgnoreCase("SB_FAULTS")) || (selSBSrc.equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) || (selSBSrc.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) ||
                (selSBSrc.equalsIgnoreCase("SB_SERVICEBULLETINS")) || (selSBSrc.equalsIgnoreCase("SB_WORKSHOPMANUALS")) || (selSBSrc.equalsIgnoreCase("SB_OPERATORMANUALS"))) {


            // Knowledge-type records reopen the stored HomeList in the web view with the same
            // extras as openInWebView. Here, however, BASE_URL is taken from getBaseURL instead of
            // the base.url property, and the recents entry is saved again first.
            if (selSBData != null) {
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
            } else {
                NavigationMenuHelper.mSelectedItemName = qvSBOption;
            }
            ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
            HomeList mSelectedItem = (new Gson()).fromJson(model.getSelItemJSON(), HomeList.class);
            String baseUrl = CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity.getInstance());

            String title = null;
            String accessUrl = null;
            String content = null;
            String id = null;
            String contentType = null;
            String source = null;

            String description= null;

            com.selvimex.domain.home.Attributes[] attributes = mSelectedItem.getAttributes();
            for (int i = 0; i < attributes.length; i++) {
                String name = attributes[i].getName();
                String value = attributes[i].getValue();

                switch (name) {
                    case "title":
                        title = value;
                        break;
                    case "description":
                        description = value;
                        break;
                    case "accessURL":
                        accessUrl = value;
                        break;
                    case "id":
                        id = value;
                        break;
                    case "content":
                        content = value;
                        break;
                    case "contentType":
                        contentType = value;
                        break;
                    case "source":
                        source = value;
                        break;
                }
            }

            // Same 0, 1, 2 or null download status as for latest-results rows; it is saved as the
            // SELECTED_KO_STATUS preference before the web view starts.
            String downloadStatus = checkDocumentDownloadStatus(id);
            // update recents object with latest item
            OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
            // Recents are saved under the entity name of selSBSrc from this record, while
            // KC_SB_TYPE and the web view title below come from the spinner's current entry.
            mOfflineDataHelper.saveOrUpdateToRecents(ChannelConnectActivity.getInstance(), accessUrl, getEntiityName(selSBSrc), OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), (new Gson().toJson(mSelectedItem)),"","");

            CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(),"SELECTED_KO_STATUS", downloadStatus);

            Bundle extras = new Bundle();
             String selectedSB_Title = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(getEntiityName(sbListMap.get(selPos).get(0)));

            extras.putString("ACCESS_URL", accessUrl);
            extras.putString("KC_RECORD_TITLE", title);
            if(contentType != null)
                extras.putString("CONTENT_TYPE", contentType);
            else
                extras.putString("CONTENT_TYPE", "");

            extras.putString("SOURCE_TYPE", source);
            extras.putString("KC_SB_TYPE", selectedSB_Title);
            extras.putString("BASE_URL", baseUrl);
            extras.putString("SELECTED_RECORD_ID", id);
            extras.putString("SUMMARY_TEXT", description);
            extras.putString("RESULTS_DETAILS", content);
            extras.putBoolean("IS_KO",true);
            extras.putString("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(getSmartBlockLocaleCode(sbListMap.get(selPos).get(0)), sbListMap.get(selPos).get(1)));

            // All record fields travel as extras. CONTENT_TYPE is always set, with a missing type
            // sent as an empty string.
            Intent webViewIntent = new Intent(ChannelConnectActivity.getInstance(), WebViewActivity.class);
            webViewIntent.putExtras(extras);
            startActivity(webViewIntent);
            ChannelConnectActivity.isFrmQV = true;
            SmartBloxManager.getInstance().setSelectedSmartBloxSrc(selSBSrc);
        }



    }

    /**
     * Information dialog shown when a downloadable row has no content type or has
     * application/octet-stream.
     */
    private void showDialog_fileNotSupported() {

         CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), null, ChannelConnectActivity.getInstance().getString(R.string.KC_INFO), ChannelConnectActivity.getInstance().getString(R.string.KC_FILE_NOT_SUPPORTED), ChannelConnectActivity.getInstance().getString(R.string.KC_OK));

    }

    /**
     * Starts the web view for a knowledge record, taking BASE_URL from base.url in
     * baseurl.properties. The SB type and title come from the spinner's current entry, and the
     * download status is saved as SELECTED_KO_STATUS first.
     */
    private void openInWebView(String  title, String accessUrl, String description, String contentType, String source, String downloadStatus, String id, String content) {
        String urlFromProperties = CommonUtilities.getURLFromProperties("baseurl.properties", "base.url", ChannelConnectActivity.getInstance());

        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "SELECTED_KO_STATUS", downloadStatus);
        Bundle extras = new Bundle();
        String selectedSB_Title = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(getEntiityName(sbListMap.get(selPos).get(0)));

        extras.putString("ACCESS_URL", accessUrl);
        extras.putString("KC_RECORD_TITLE", title);
        if(contentType != null)
             extras.putString("CONTENT_TYPE", contentType);
        else
             extras.putString("CONTENT_TYPE", "");

            extras.putString("SOURCE_TYPE", source);
            extras.putString("KC_SB_TYPE", selectedSB_Title);
            extras.putString("BASE_URL", urlFromProperties);
            extras.putString("SELECTED_RECORD_ID", id);
            extras.putString("SUMMARY_TEXT", description);
            extras.putString("RESULTS_DETAILS", content);
            extras.putBoolean("IS_KO",true);
            extras.putString("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(getSmartBlockLocaleCode(sbListMap.get(selPos).get(0)), sbListMap.get(selPos).get(1)));

            Intent webViewIntent = new Intent(ChannelConnectActivity.getInstance(), com.selvimex.androidutils.webview.WebViewActivity.class);
        webViewIntent.putExtras(extras);
        startActivity(webViewIntent);
    }


    /**
     * Handles a tap on the options list. The option list is rebuilt from the entry's JSON to read
     * the tapped item's display name and locale code, and then each source opens its module.
     * Registration, service and service plan use the item name; support and parts support use the
     * locale code. Forms and inspection act only when the TYPECODE preference contains dealer in
     * any case; otherwise the tap does nothing.
     */
    private void handleSBOptionSelection(List<String> selSBData, int selectedPos) {
        String selSBSrc = selSBData.get(0);
        // getOptionItemArr is called twice with the same inputs; both calls must produce the same
        // filtered list for selectedPos to match the adapter row.
        String selSBOption = getOptionItemArr(selSBData.get(3), selSBData.get(0)).get(selectedPos).getItemName();
        String selSBOptionLocaleCode = getOptionItemArr(selSBData.get(3), selSBData.get(0)).get(selectedPos).getLocaleCode();
        if (selSBSrc.equalsIgnoreCase("SB_REGISTRATION")) {
            NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
            ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
            launchSeletedOptionInSB(selSBOption, selSBSrc);
            ChannelConnectActivity.isFrmQV = true;
            NavigationMenuHelper.getInstance().setSelectedItem("SB_REGISTRATION",selSBData.get(1));
        }else if (selSBSrc.equalsIgnoreCase("SB_FORMS")) {
            // The preference is lower-cased first, so a value such as Dealer_Admin passes, while a
            // value without dealer skips the whole branch.
            if ((MainActivity.getMainActivityInstance().getPreference("TYPECODE")).toLowerCase().contains("dealer")) {
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);

                // Inbox-like options open the inspection module directly in the mode given by
                // their display name.
                if (selSBOption.equalsIgnoreCase("INBOX") || selSBOption.equalsIgnoreCase("DOWNLOADS") || selSBOption.equalsIgnoreCase("MY PDI") || selSBOption.equalsIgnoreCase("MY BRANCH PDI")) {
                    launchSeletedOptionInSB(selSBOption, selSBSrc);
                } else if (selSBOption.equalsIgnoreCase("NEW PDI") || (selSBOption.equalsIgnoreCase("NEW"))) {
                    // A new form first opens the module in Inbox mode and then navigates to the
                    // new-form fragment from the main activity.
                    launchSeletedOptionInSB("Inbox", selSBSrc);
                    NewInspectionFormFragment instance = MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
                    MainActivity.getMainActivityInstance().navigateToTabFragment(instance);
                } else if (selSBOption.equalsIgnoreCase("YouTube Channel")) {
                    loadYoutubeVideo();
                }
                ChannelConnectActivity.isFrmQV = true;
                NavigationMenuHelper.getInstance().setSelectedItem("SB_FORMS",selSBData.get(1));
            }
        }else if (selSBSrc.equalsIgnoreCase("SB_INSPECTION")) {
                if ((MainActivity.getMainActivityInstance().getPreference("TYPECODE")).toLowerCase().contains("dealer")) {
                    NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                    ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);

                    if (selSBOption.equalsIgnoreCase("INBOX") || selSBOption.equalsIgnoreCase("DOWNLOADS") || selSBOption.equalsIgnoreCase("MY PDI") || selSBOption.equalsIgnoreCase("MY BRANCH PDI")) {
                        launchSeletedOptionInSB(selSBOption, selSBSrc);
                    } else if (selSBOption.equalsIgnoreCase("NEW PDI") || (selSBOption.equalsIgnoreCase("NEW"))) {
                        launchSeletedOptionInSB("Inbox", selSBSrc);
                        NewInspectionFormFragment instance = MainActivity.getMainActivityInstance().getNewInspectionFormFragment();
                        MainActivity.getMainActivityInstance().navigateToTabFragment(instance);
                    } else if (selSBOption.equalsIgnoreCase("YouTube Channel")) {
                        loadYoutubeVideo();
                    }
                    ChannelConnectActivity.isFrmQV = true;
                    NavigationMenuHelper.getInstance().setSelectedItem("SB_INSPECTION",selSBData.get(1));
                }
            }else if (selSBSrc.equalsIgnoreCase("SB_LOCATOR")) {
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
                LocatorSpecs.getInstance().initLocatorSpecs(ChannelConnectActivity.getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
                ChannelConnectActivity.isFrmQV = true;
                NavigationMenuHelper.getInstance().setSelectedItem("SB_LOCATOR",selSBData.get(1));
            }
            else if (selSBSrc.equalsIgnoreCase("SB_SUPPORT")){
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
                // Support options are launched by locale code rather than by display name.
                launchSeletedOptionInSB(selSBOptionLocaleCode, selSBSrc);
                if (selSBOption.equalsIgnoreCase("YouTube Channel")) {
                    loadYoutubeVideo();
                }
                ChannelConnectActivity.isFrmQV = true;
                NavigationMenuHelper.getInstance().setSelectedItem("SB_SUPPORT",selSBData.get(1));
            }
            else if (selSBSrc.equalsIgnoreCase("SB_PARTS_SUPPORT")){
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
                launchSeletedOptionInSB(selSBOptionLocaleCode, selSBSrc);
                if (selSBOption.equalsIgnoreCase("YouTube Channel")) {
                    loadYoutubeVideo();
                }
                ChannelConnectActivity.isFrmQV = true;
                NavigationMenuHelper.getInstance().setSelectedItem("SB_PARTS_SUPPORT",selSBData.get(1));
            }
            else if (selSBSrc.equalsIgnoreCase("SB_SERVICE")){
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
                launchSeletedOptionInSB(selSBOption, selSBSrc);
                ChannelConnectActivity.isFrmQV = true;
                NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE",selSBData.get(1));
            }
            else if (selSBSrc.equalsIgnoreCase("SB_SERVICE_PLAN")) {
                NavigationMenuHelper.mSelectedItemName = selSBData.get(1);
                ChannelConnectActivity.getInstance().setTitle(NavigationMenuHelper.mSelectedItemName);
                launchSeletedOptionInSB(selSBOption, selSBSrc);
                ChannelConnectActivity.isFrmQV = true;
                NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_PLAN",selSBData.get(1));
            }
        }


    /**
     * Loads the YouTube channel link.
     * The service URL is read from channelconnect_services.properties and resolved with
     * GetURLAsyncTaskPost; on success the "v" parameter of the returned link is opened
     * in the YouTube app, otherwise the link itself is opened.
     */
    String youTubeLink = null;
    public void loadYoutubeVideo() {
        try {
            String url = CommonUtilities.getURLFromProperties("channelconnect_services.properties", "youTubeChannel", ChannelConnectActivity.getInstance());
            // Callback for the link request. Any outcome other than a SUCCESS status with a
            // non-empty item list, or a link without a v parameter, falls back to
            // loadYouTubeURLInFailureCase.
            AsyncTaskListener listener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse res) {
                    try {
                        if (res != null && res.getMeta() != null && res.getMeta().getStatus() != null &&
                                res.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && res.getItems() != null) {
                            List itemsList = res.getItems();
                            if (itemsList != null && itemsList.size() > 0) {
                                // The raw link is kept in the field before it is parsed, so the
                                // fallback can still open it with a plain view intent if parsing
                                // or launching the app fails.
                                youTubeLink = (String) itemsList.get(0);
                                HashMap queryMap = (HashMap) CommonUtilities.splitQuery((String) itemsList.get(0));
                                if (queryMap != null && queryMap.containsKey("v")) {
                                    // Example: a link whose query string is v=abc&t=5 splits into
                                    // a map with v mapped to abc, and the app is opened with
                                    // vnd.youtube:abc.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + queryMap.get("v")));
                                    startActivity(intent);
                                } else {
                                    loadYouTubeURLInFailureCase();
                                }

                            } else {
                                loadYouTubeURLInFailureCase();
                            }

                        } else {
                            loadYouTubeURLInFailureCase();
                        }
                    } catch (Exception e) {
                        loadYouTubeURLInFailureCase();
                        e.printStackTrace();
                    }
                }

                @Override
                public void OnTaskInProgress(int percentage) {

                }
            };
            Bundle param = new Bundle();
            param.putString("KEY_URL_SERVICE", url);
            GetURLAsyncTaskPost obj = new GetURLAsyncTaskPost(ChannelConnectActivity.getInstance(), param, listener);
            // The request runs on the shared thread pool and this method returns before the
            // callback fires, so the outer catch covers only setting up the request.
            obj.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        } catch (ActivityNotFoundException ane) {
            loadYouTubeURLInFailureCase();
            ane.printStackTrace();
        }
    }

    /**
     * Opens the stored link with a plain view intent. The field is written only on a successful
     * response, so a later failed request reuses the link from an earlier success. With no earlier
     * success, only a debug message is logged.
     */
    public void loadYouTubeURLInFailureCase(){
        if(youTubeLink != null){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youTubeLink)));
        }else{
            Log.d("CC#" + String.valueOf(QuickViewFragment.class),"no youtube link found:"+youTubeLink);
        }
    }

    /**
     * Opens the module for a smart block source, in the mode given by selSBOption, inside
     * content_frame with the shared drawer views. Support and parts support share the support
     * module and differ only in the last argument, 0 or 1. Forms and inspection share the
     * inspection module and pass their own source name. A source without a branch here opens
     * nothing.
     */
    public void launchSeletedOptionInSB(String selSBOption, String selSBSrc) {

        if (selSBSrc.equalsIgnoreCase("SB_REGISTRATION")) {
            RegistrationSpecs.getInstance().initRegistrationSpecs(selSBOption, ChannelConnectActivity.getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
        }else if (selSBSrc.equalsIgnoreCase("SB_SUPPORT")){
            SupportSpecs.getInstance().initSupportSpecs(selSBOption,ChannelConnectActivity.getInstance(),R.id.content_frame,NavigationMenuHelper.getInstance().mDrawerLayout,
                    NavigationMenuHelper.getInstance().mLeftDrawerList, 0);
        }
        else if (selSBSrc.equalsIgnoreCase("SB_PARTS_SUPPORT")){
            SupportSpecs.getInstance().initSupportSpecs(selSBOption,ChannelConnectActivity.getInstance(),R.id.content_frame,NavigationMenuHelper.getInstance().mDrawerLayout,
                    NavigationMenuHelper.getInstance().mLeftDrawerList, 1);
        }
         else if (selSBSrc.equalsIgnoreCase("SB_SERVICE")){
        }
         else if (selSBSrc.equalsIgnoreCase("SB_SERVICE_PLAN")) {
            ServicePlanSpecs.getServicePlanSpecsInstance().initServicePlanSpecs(selSBOption, ChannelConnectActivity.getInstance(), R.id.content_frame, NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList);
        }else if (selSBSrc.equalsIgnoreCase("SB_FORMS")) {
            InspectionSpecs.getInstance().initInspectionSpecs(selSBOption, ChannelConnectActivity.getInstance(), R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList,"SB_FORMS");
        }else if (selSBSrc.equalsIgnoreCase("SB_INSPECTION")) {
            InspectionSpecs.getInstance().initInspectionSpecs(selSBOption, ChannelConnectActivity.getInstance(), R.id.content_frame,
                    NavigationMenuHelper.getInstance().mDrawerLayout, NavigationMenuHelper.getInstance().mLeftDrawerList,"SB_INSPECTION");
        }

    }


    /**
     * Builds the spinner map from the SBList array. Every entry must carry itemPos, itemName and
     * itemSrc as JSON strings and an itemOptions array, and the options are kept as JSON text.
     * Entries that fail checkACL are skipped without using a key, so keys stay consecutive: three
     * entries with the middle one denied give keys 0 and 1. Any exception stops the loop but keeps
     * the entries already added, and null JSON gives an empty map.
     */
    public LinkedHashMap<Integer, List<String>> loadSBListromJSON(JSONObject json) {
        sbListMap = new LinkedHashMap<Integer, List<String>>();
        JSONArray sbList = null;
        if (null != json) {
            try {
                sbList = (JSONArray) json.get("SBList");
                if (null != sbList && sbList.length() > 0) {
                    int mapKey = 0;
                    for (int i = 0; i < sbList.length(); i++) {
                        JSONObject sbObj = sbList.getJSONObject(i);
                        String itemPos = (String) sbObj.get("itemPos");
                        String itemName = (String) sbObj.get("itemName");
                        String itemSrc = (String) sbObj.get("itemSrc");
                        JSONArray optionsArr = sbObj.getJSONArray("itemOptions");
                        String options = optionsArr.toString();
                        // Access is checked on the source. With the client feature the entry named
                        // Forms is displayed as PDI, but its source is unchanged, so routing still
                        // uses the original source.
                        if (checkACL(itemSrc)) {
                            //FEATURE_AGCO_CLIENT change the spinner value forms to PDI
                            if(itemName.equals("Forms")){
                                if(AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT")) {
                                    itemName = "PDI";
                                }
                            }
                            // Fixed order of source, name, position and options; every other
                            // method relies on these indices.
                            sbListMap.put(mapKey, Arrays.asList(itemSrc, itemName, itemPos, options));
                            mapKey++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sbListMap;
    }

    /**
     * A source is allowed when access for its upper-cased name is granted and a feature with that
     * same name is included. Parts support is allowed regardless whenever the client feature named
     * below is absent; with that feature it needs both checks like any other source.
     */
    private boolean checkACL(String itemSrc) {
        boolean hasAccess = AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), itemSrc.toUpperCase(), null, null) &&
                AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), itemSrc.toUpperCase());
        //FEATURE_TRIMBLE_CLIENT-->No Parts Support for Trimble Client
        if(itemSrc.equalsIgnoreCase("sb_parts_support") && !AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_TRIMBLE_CLIENT"))
            hasAccess = true;

        return hasAccess;
    }


    /**
     * Returns a block's option names from its options JSON. Registration and forms options are
     * filtered by id and the matching access key, and other sources keep every name. Parsing stops
     * at the first error and returns the names collected up to that point.
     */
    private ArrayList<String> getStrArr(String jsonArrSrt, String selSBSrc) {
        ArrayList<String> strArr = new ArrayList<>();

        try {
            JSONArray arr = new JSONArray(jsonArrSrt);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (selSBSrc.equalsIgnoreCase("SB_REGISTRATION")) {
                    if (obj.has("id") && (obj.getString("id")).equalsIgnoreCase("INBOX") && (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "REGISTRATION_INBOX", null, null))) {
                        strArr.add(obj.getString("name"));
                    }
                    if (obj.has("id") && (obj.getString("id")).equalsIgnoreCase("NEW") && (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "REGISTRATION_NEW", null, null))) {
                        strArr.add(obj.getString("name"));
                    }
                    if (obj.has("id") && (obj.getString("id")).equalsIgnoreCase("RECENTLY_VIEWED") && (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "REGISTRATION_NEW", null, null))) {
                        strArr.add(obj.getString("name"));
                    }
                } else if (selSBSrc.equalsIgnoreCase("SB_FORMS")) {
                    if (obj.has("id") && (obj.getString("id")).equalsIgnoreCase("INBOX") && ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_WORK_QUEUE", null, null) ||
                            //FEATURE_AGCO_CLIENT changes to show inbox option for AGCO client
                            (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT"))))) {
                        strArr.add(obj.getString("name"));
                    }
                    if (obj.has("id") && (obj.getString("id")).equalsIgnoreCase("NEW PDI") && ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_NEW", null, null)) ||
                            (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT")))) {
                        strArr.add(obj.getString("name"));
                    }
                    if (obj.has("id") && (obj.getString("id")).equalsIgnoreCase("RECENTLY_VIEWED") && (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_NEW", null, null))) {
                        strArr.add(obj.getString("name"));
                    }
                } else {
                    strArr.add(obj.getString("name"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strArr;
    }

    /**
     * Builds a block's option items from its options JSON, filtered by source. Registration keeps
     * only INBOX and NEW, each behind its access key. Forms and inspection gate INBOX, NEW (forms)
     * or NEW PDI (inspection) and RECENTLY_VIEWED, and keep other codes unconditionally. Support
     * matches on item name rather than locale code and drops names it does not list, and any other
     * source keeps every option. An object missing one of the four fields, or any other exception,
     * stops the loop and returns what was built so far.
     */
    private ArrayList<QuickViewOptionItem> getOptionItemArr(String jsonArrSrt, String selSBSrc) {
        ArrayList<QuickViewOptionItem> optionItemsArr = new ArrayList<>();
        try {
            JSONArray arr = new JSONArray(jsonArrSrt);
            QuickViewOptionItem optionItem = new QuickViewOptionItem();
            for (int i = 0; i < arr.length(); i++) {
                // A new item is created for each element, because the list keeps references and
                // reusing one object would make every entry equal to the last.
                optionItem = new QuickViewOptionItem();

                JSONObject obj = arr.getJSONObject(i);
                if (selSBSrc.equalsIgnoreCase("SB_REGISTRATION")) {
                    // Registration codes other than INBOX and NEW are dropped entirely.
                    if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("INBOX"))) {
                        if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "REGISTRATION_INBOX", null, null)) {
                            optionItem.setItemEntityName(obj.getString("itemEntityName"));
                            optionItem.setItemName(obj.getString("itemName"));
                            optionItem.setLocaleCode(obj.getString("localeCode"));
                            optionItem.setShowCount(obj.getBoolean("showCount"));
                            optionItemsArr.add(optionItem);
                        }
                    }else if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("NEW"))) {
                        if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "REGISTRATION_NEW", null, null)) {

                            optionItem.setItemEntityName(obj.getString("itemEntityName"));
                            optionItem.setItemName(obj.getString("itemName"));
                            optionItem.setLocaleCode(obj.getString("localeCode"));
                            optionItem.setShowCount(obj.getBoolean("showCount"));
                            optionItemsArr.add(optionItem);
                        }
                    }
                }else if (selSBSrc.equalsIgnoreCase("SB_FORMS")) {
                    if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("INBOX"))) {
                        //FEATURE_AGCO_CLIENT
                        if ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_WORK_QUEUE", null, null))||
                                (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT"))) {

                            optionItem.setItemEntityName(obj.getString("itemEntityName"));
                            optionItem.setItemName(obj.getString("itemName"));
                            optionItem.setLocaleCode(obj.getString("localeCode"));
                            optionItem.setShowCount(obj.getBoolean("showCount"));
                            optionItemsArr.add(optionItem);
                        }
                    } else if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("NEW"))) {
                        // With the new-permissions feature, NEW is governed by PDI_NEW, checked
                        // against the inspection module's activity, and the client feature no
                        // longer grants it.
                        if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW")){
                            if (AccessControlManager.getInstance().isAccessAllowed(InspectionSpecs.getActivityInstance(), "PDI_NEW", null, null)) {

                                optionItem.setItemEntityName(obj.getString("itemEntityName"));
                                optionItem.setItemName(obj.getString("itemName"));
                                optionItem.setLocaleCode(obj.getString("localeCode"));
                                optionItem.setShowCount(obj.getBoolean("showCount"));
                                optionItemsArr.add(optionItem);
                            }
                        } else {
                            if ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_NEW", null, null)) ||
                                    (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(), "FEATURE_AGCO_CLIENT"))) {

                                optionItem.setItemEntityName(obj.getString("itemEntityName"));
                                optionItem.setItemName(obj.getString("itemName"));
                                optionItem.setLocaleCode(obj.getString("localeCode"));
                                optionItem.setShowCount(obj.getBoolean("showCount"));
                                optionItemsArr.add(optionItem);
                            }
                        }
                    } else if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("RECENTLY_VIEWED"))) {
                        // RECENTLY_VIEWED is gated by FORMS_NEW rather than by a separate key.
                        if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_NEW", null, null)) {

                            optionItem.setItemEntityName(obj.getString("itemEntityName"));
                            optionItem.setItemName(obj.getString("itemName"));
                            optionItem.setLocaleCode(obj.getString("localeCode"));
                            optionItem.setShowCount(obj.getBoolean("showCount"));
                            optionItemsArr.add(optionItem);

                        }
                    } else {
                        // Other options are added without an ACL check
                        optionItem.setItemEntityName(obj.getString("itemEntityName"));
                        optionItem.setItemName(obj.getString("itemName"));
                        optionItem.setLocaleCode(obj.getString("localeCode"));
                        optionItem.setShowCount(obj.getBoolean("showCount"));
                        optionItemsArr.add(optionItem);
                    }
                }else if (selSBSrc.equalsIgnoreCase("SB_INSPECTION")) {
                    if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("INBOX"))) {
                        //FEATURE_AGCO_CLIENT
                        if ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_WORK_QUEUE", null, null))||
                                (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT"))) {

                            optionItem.setItemEntityName(obj.getString("itemEntityName"));
                            optionItem.setItemName(obj.getString("itemName"));
                            optionItem.setLocaleCode(obj.getString("localeCode"));
                            optionItem.setShowCount(obj.getBoolean("showCount"));
                            optionItemsArr.add(optionItem);
                        }
                    } else if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("NEW PDI"))) {
                        if ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_NEW", null, null)) ||
                                (AccessControlManager.getInstance().isFeatureIncluded(MainActivity.getInstance(),"FEATURE_AGCO_CLIENT"))) {

                            optionItem.setItemEntityName(obj.getString("itemEntityName"));
                            optionItem.setItemName(obj.getString("itemName"));
                            optionItem.setLocaleCode(obj.getString("localeCode"));
                            optionItem.setShowCount(obj.getBoolean("showCount"));
                            optionItemsArr.add(optionItem);
                        }
                    } else if (obj.has("localeCode") && ((obj.getString("localeCode")).equalsIgnoreCase("RECENTLY_VIEWED"))) {
                        if (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "FORMS_NEW", null, null)) {

                            optionItem.setItemEntityName(obj.getString("itemEntityName"));
                            optionItem.setItemName(obj.getString("itemName"));
                            optionItem.setLocaleCode(obj.getString("localeCode"));
                            optionItem.setShowCount(obj.getBoolean("showCount"));
                            optionItemsArr.add(optionItem);

                        }
                    } else {
                        // Other options are added without an ACL check
                        optionItem.setItemEntityName(obj.getString("itemEntityName"));
                        optionItem.setItemName(obj.getString("itemName"));
                        optionItem.setLocaleCode(obj.getString("localeCode"));
                        optionItem.setShowCount(obj.getBoolean("showCount"));
                        optionItemsArr.add(optionItem);
                    }
                }
                else if (selSBSrc.equalsIgnoreCase("SB_SUPPORT")) {
                    if(obj != null && obj.getString("itemName") != null) {
                        // Inbox, My Incidents and My Branch Incidents need SUPPORT_WORK_QUEUE.
                        // Their entity name can be replaced by the first role-based entity found,
                        // tried in the same order as getServiceLabelForQV.
                        if ((obj.getString("itemName").equalsIgnoreCase("Inbox")) || (obj.getString("itemName").equalsIgnoreCase("My Incidents")) || (obj.getString("itemName").equalsIgnoreCase("My Branch Incidents"))) {
                            if ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SUPPORT_WORK_QUEUE", null, null))) {
                                if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "SPRT_GET_ENITY_NAME_BASED_ONROLE")) {
                                    String entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MyOrgSupportRequestWQ_Retrieve");
                                    if (entityName != null) {
                                        optionItem.setItemEntityName(entityName);
                                    } else {
                                        entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MyOrgSupportRequestAdminWQ_Retrieve");
                                        if (entityName != null) {
                                            optionItem.setItemEntityName(entityName);
                                        } else {
                                            entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MySupportRequestWQ_Retrieve");
                                            if (entityName != null) {
                                                optionItem.setItemEntityName(entityName);
                                            } else {
                                                entityName = AccessControlManager.getInstance().getEntityNamesFromRoleName(ChannelConnectActivity.getInstance(), "MySupportRequestAdminWQ_Retrieve");
                                                if (entityName != null) {
                                                    optionItem.setItemEntityName(entityName);
                                                } else {
                                                    // No role-based entity configured, fall back to the configured one
                                                    optionItem.setItemEntityName(obj.getString("itemEntityName"));
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    optionItem.setItemEntityName(obj.getString("itemEntityName"));
                                }
                                optionItem.setItemName(obj.getString("itemName"));
                                optionItem.setLocaleCode(obj.getString("localeCode"));
                                optionItem.setShowCount(obj.getBoolean("showCount"));
                                optionItemsArr.add(optionItem);
                            }
                        }else if (obj.getString("itemName").equalsIgnoreCase("New") || obj.getString("itemName").equalsIgnoreCase("New Incident"))
                        {
                            // With the new-permissions feature a new incident needs both
                            // SUPPORT_NEW and PRODUCT_SUPPORT_NEW; without that feature,
                            // SUPPORT_NEW alone is enough.
                            if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "ENABLE_NEW_PERMISSIONS_FOR_SAVE_SUBMIT_NEW"))
                            {
                                if ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SUPPORT_NEW", null, null))
                                      && (AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "PRODUCT_SUPPORT_NEW", null, null))) {

                                    optionItem.setItemEntityName(obj.getString("itemEntityName"));
                                    optionItem.setItemName(obj.getString("itemName"));
                                    optionItem.setLocaleCode(obj.getString("localeCode"));
                                    optionItem.setShowCount(obj.getBoolean("showCount"));
                                    optionItemsArr.add(optionItem);
                                }
                            }
                            else if ((AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "SUPPORT_NEW", null, null))) {

                                optionItem.setItemEntityName(obj.getString("itemEntityName"));
                                optionItem.setItemName(obj.getString("itemName"));
                                optionItem.setLocaleCode(obj.getString("localeCode"));
                                optionItem.setShowCount(obj.getBoolean("showCount"));
                                optionItemsArr.add(optionItem);
                            }
                        }
                    }
                }
                else {
                    // Sources without a rule of their own, such as service, locator or the
                    // knowledge sources, keep every option in file order.
                    optionItem.setItemEntityName(obj.getString("itemEntityName"));
                    optionItem.setItemName(obj.getString("itemName"));
                    optionItem.setLocaleCode(obj.getString("localeCode"));
                    optionItem.setShowCount(obj.getBoolean("showCount"));
                    optionItemsArr.add(optionItem);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return optionItemsArr;
    }

    /**
     * Sets the icon font on the view and chooses the brand icon for a source from the
     * floating-menu brand properties, with the icon name trimmed. Nothing happens when the
     * activity has no branding. The first branch whose source matches and whose icon name is
     * non-null wins; a source with no matching branch, or with a null icon name, keeps only the
     * typeface. Forms and inspection share one icon, and support and parts support share another.
     */
    public static void applyBranding(TextView tv, String smartbloxSrc) {

        if (ChannelConnectActivity.getInstance().branding != null) {
            tv.setTypeface(ChannelConnectActivity.getInstance().typeface_images);

            if (smartbloxSrc.equalsIgnoreCase("SB_REGISTRATION") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getRegistrationTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getRegistrationTTFName()).trim());
            } else if (smartbloxSrc.equalsIgnoreCase("SB_FORMS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName()).trim());
            }else if (smartbloxSrc.equalsIgnoreCase("SB_INSPECTION") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getInspectionsTTFName()).trim());
            }else if (smartbloxSrc.equalsIgnoreCase("SB_SUPPORT") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName()).trim());
            } else if (smartbloxSrc.equalsIgnoreCase("SB_SERVICE") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServiceTTFName()).trim());
            } else if (smartbloxSrc.equalsIgnoreCase("SB_WARRANTY") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getWarrantyTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getWarrantyTTFName()).trim());
            } else if (smartbloxSrc.equalsIgnoreCase("SB_KNOWLEDGE_CENTER") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getKnowledgeTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getKnowledgeTTFName()).trim());
            } else if (smartbloxSrc.equalsIgnoreCase("SB_HELP") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName()).trim());
            } else if (smartbloxSrc.equalsIgnoreCase("SB_MY_PRODUCTS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getMyProductsTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getMyProductsTTFName()).trim());
            } else if (smartbloxSrc.equalsIgnoreCase("SB_SERVICE_PLAN") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicePlanTTFName() != null)) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicePlanTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_PARTS_SUPPORT") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getSupportTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getAssemblyInstructionsTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getAssemblyInstructionsTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_FAULTS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getFaultTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getFaultTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_OPERATORMANUALS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getOperatormanualsTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getOperatormanualsTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_WORKSHOPMANUALS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getWorkshop_manualsTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getWorkshop_manualsTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_SERVICEBULLETINS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicebulletinsTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicebulletinsTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_HELP") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getHelpTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_MY_PRODUCTS") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getMyProductsTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getMyProductsTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("SB_SERVICE_PLAN") && (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicePlanTTFName() != null) ) {
                BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getServicePlanTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("INBOX")) {
                if(NavigationMenuHelper.mzFloatingMenuBrandProperties.getInboxTTFName() != null)
                    BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getInboxTTFName()).trim());
            }
            else if (smartbloxSrc.equalsIgnoreCase("DOWNLOADS")) {
                if(NavigationMenuHelper.mzFloatingMenuBrandProperties.getDownloadsTTFName() != null)
                    BrandingHelper.changeBrandIcon(tv, (NavigationMenuHelper.mzFloatingMenuBrandProperties.getDownloadsTTFName()).trim());
            }

        }
    }

    /**
     * Refreshes shared navigation state each time the fragment returns to the foreground. The
     * floating menu redraws, and the title and selected source reset to the app name and HOUSE
     * unless the user was redirected from a smart block. A return from the calendar selects the
     * service order item, knowledge recents redraw, and a pending notification opens once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (NavigationMenuHelper.mFloatingMenuAdapter != null) {
            NavigationMenuHelper.mFloatingMenuAdapter.notifyDataSetChanged();
        }
        // When isRedirectedFromSB is set, the title and selected source from the other screen are
        // kept.
        if (NavigationMenuHelper.mSelectedItemName != null && !CommonUtilities.getInstance().isRedirectedFromSB) {
            ChannelConnectActivity.getInstance().setTitle(getResources().getString(R.string.app_name));
            SmartBloxManager.getInstance().setSelectedSmartBloxSrc("HOUSE");
            NavigationMenuHelper.mSelectedItemName = getResources().getString(R.string.app_name);
        }

        // Trimble clients hide the app icon while the quick view is shown
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
            ChannelConnectActivity.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.iv_app_icon).setVisibility(View.GONE);
        }
        // Opens the service order screen when coming from the calendar
        if(CommonUtilities.getInstance().isFromCalendar){
            NavigationMenuHelper.getInstance().setSelectedItem("SB_SERVICE_ORDER","Service Order");
            // Cleared right after use so that a later resume does not select the service order
            // item again.
            CommonUtilities.getInstance().isFromCalendar = false;
        }
        // Redraws the knowledge recents adapter when the fragment comes back.
        if (kcRecentsAdapter != null) {
            kcRecentsAdapter.notifyDataSetChanged();
        }

        //For Opening Notification from Notification Tray
        if(!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")){
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_PUSH_NOTIFICATION") &&
                    AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "NOTIFICATIONS_RETRIEVE", null, null))
            {
                // A pending notification opens only with the upgraded feature. notificationData is
                // cleared right after opening so it is handled once, the IS_FROM_PUSH preference
                // is reset to false, and HomeFragment is told that the open came from a push.
                if (ChannelConnectActivity.getInstance().notificationData != null && AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_CC_UPGRADED")) {
                    SharedPreferences pref = ChannelConnectActivity.getInstance().getApplicationContext().getSharedPreferences("NOTIFICATION_SHARED", Context.MODE_PRIVATE);
                    SmartBlockHandler sbHandler = new SmartBlockHandler(ChannelConnectActivity.getInstance());
                    sbHandler.openRecord(ChannelConnectActivity.getInstance().notificationData);
                    ChannelConnectActivity.getInstance().notificationData = null;
                    SharedPreferences.Editor editor = pref.edit();
                    HomeFragment.getInstance().IS_FROM_PUSH_NOTIFICATION = true;
                    editor.putBoolean("IS_FROM_PUSH", false);
                    // commit writes the preference synchronously, so the reset is stored before
                    // onResume continues.
                    editor.commit();
                }
            }
        }

        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT"))
            ChannelConnectActivity.getInstance().checkAndDisplayTechConnectImage();
    }

    /**
     * Paired with onResume: the same feature check decides both hiding and showing the app icon,
     * so the two stay in step.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Trimble clients show the app icon again once the quick view is left
        if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")){
            ChannelConnectActivity.getInstance().getSupportActionBar().getCustomView().findViewById(R.id.iv_app_icon).setVisibility(View.VISIBLE);
        }

    }

    /**
     * Asks for confirmation, then deletes the recents entry at pos for the current block. The
     * handler reads the recents again with the same key and limit the list was built from, so pos
     * selects the same record only while storage is unchanged. Each block type has its own key and
     * id: the registration id, the knowledge row's access URL or the model's entity id. After
     * deleting, the list is read again and pushed into the matching adapter.
     */
    public void confirmDelete(final int pos)

    {
        final AlertDialog alertDialog = new AlertDialog.Builder(ChannelConnectActivity.getInstance()).create();
        String textYes = ChannelConnectActivity.getInstance().getResources().getString(R.string.CC_YES);
        String textCancel = ChannelConnectActivity.getInstance().getResources().getString(R.string.CC_CANCEL);
        // The dialog is not cancelable, so only its two buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.setMessage(ChannelConnectActivity.getInstance().getResources().getString(R.string.CC_CONFIRM_DELETE));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, textYes, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the delete runs, so it is gone whatever the
                // delete does.
                alertDialog.dismiss(); //dismiss the dialog
                List<String> selSBData = sbListMap.get(selPos);
                if (selSBData.get(0).equalsIgnoreCase("SB_REGISTRATION")) {

                    OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
                    List<OfflineDataModel> recs = mOfflineDataHelper.getRecentsForSB(ChannelConnectActivity.getInstance(), "ProductRegistrationWQ", MAX_NO_OF_RESULTS);


                    OfflineDataModel selModel = recs.get(pos);
                    ProductRegistration selReg = (new Gson()).fromJson(selModel.getSelItemJSON(), ProductRegistration.class);
                    // Registration recents are identified by the registration id converted to a
                    // string.
                    new OfflineDataHelper().removeSelRecent(ChannelConnectActivity.getInstance(), selReg.getId() + "","ProductRegistrationWQ");
                    List<OfflineDataModel> recentItems = new OfflineDataHelper().getRecentsForSB(ChannelConnectActivity.getInstance(), "ProductRegistrationWQ", MAX_NO_OF_RESULTS);
                    if (recentsAdapter != null && recentItems != null) {
                        recentsAdapter.updateRecentsList(recentItems, "ProductRegistrationWQ",selSBData.get(0));
                    }

                } else if ((selSBData.get(0).equalsIgnoreCase("SB_FAULTS")) || (selSBData.get(0).equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) ||
                        (selSBData.get(0).equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) || (selSBData.get(0).equalsIgnoreCase("SB_OPERATORMANUALS")) ||
                        (selSBData.get(0).equalsIgnoreCase("SB_SERVICEBULLETINS")) || (selSBData.get(0).equalsIgnoreCase("SB_WORKSHOPMANUALS"))) {

                    // Holds the row's accessURL attribute, the same value passed to
                    // saveOrUpdateToRecents when the row was opened, so removal targets that saved
                    // entry.
                    String entityName = null;
                    OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
                    List<OfflineDataModel> recs = mOfflineDataHelper.getRecentsForSB(ChannelConnectActivity.getInstance(), getEntiityName(selSBData.get(0)), MAX_NO_OF_RESULTS);

                    OfflineDataModel selModel = recs.get(pos);
                    HomeList selItem = (new Gson()).fromJson(selModel.getSelItemJSON(), HomeList.class);

                    com.selvimex.domain.home.Attributes[] attributes = selItem.getAttributes();
                    for (int i = 0; i < attributes.length; i++) {
                        String name = attributes[i].getName();
                        String value = attributes[i].getValue();
                        switch (name) {
                            case "accessURL":
                                entityName = value;
                                break;
                        }
                    }
                    new OfflineDataHelper().removeSelRecent(ChannelConnectActivity.getInstance(), entityName, getEntiityName(selSBData.get(0)));
                    if (kcRecentsAdapter != null){
                        OfflineDataHelper mOfflineDataHelper_ = new OfflineDataHelper();
                        List<OfflineDataModel> recs_ = mOfflineDataHelper_.getRecentsForSB(ChannelConnectActivity.getInstance(), getEntiityName(selSBData.get(0)), MAX_NO_OF_RESULTS);


                            if (recs_ != null) {
                                kcRecentsAdapter.updateList(recs_);
                            }
                    }



                } else if (selSBData.get(0).equalsIgnoreCase("SB_SUPPORT")) {

                    Properties prop = null;
                    // Default entity name, replaced by support_wq_entity_name from the
                    // product_support_entities properties when present; a failure while loading
                    // keeps the default.
                    String entityName = "ProductSupportWQ";
                    try {
                        InputStream serviceInputStream = ServiceManager.getInstance().loadPropertiesFile(ChannelConnectActivity.getInstance(),"product_support_entities");
                        if (serviceInputStream != null) {
                            prop = new Properties();
                            prop = ServiceManager.getInstance().getServiceProperties(serviceInputStream);
                        }

                        if (prop != null && prop.getProperty("support_wq_entity_name")!= null) {
                            entityName = prop.getProperty("support_wq_entity_name");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
                    // The literal 10 equals MAX_NO_OF_RESULTS. Unlike the other branches, an empty
                    // or null list skips the delete here.
                    List<OfflineDataModel> recs = mOfflineDataHelper.getRecentsForSB(ChannelConnectActivity.getInstance(), entityName, 10);
                    if (recs != null && recs.size() > 0) {

                        OfflineDataModel selModel = recs.get(pos);
                        new OfflineDataHelper().removeSelRecent(ChannelConnectActivity.getInstance(), selModel.getEntityId(), entityName);
                        List<OfflineDataModel> recentItems = new OfflineDataHelper().getRecentsForSB(ChannelConnectActivity.getInstance(), entityName, 10);

                        if (recentsAdapter != null && recentItems != null) {
                            recentsAdapter.updateRecentsList(recentItems, entityName,selSBData.get(0));
                        }
                    }
                } else if (selSBData.get(0).equalsIgnoreCase("SB_PARTS_SUPPORT")) {

                 OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
                    List<OfflineDataModel> recs = mOfflineDataHelper.getRecentsForSB(ChannelConnectActivity.getInstance(), "PartsSupportWQ",MAX_NO_OF_RESULTS);
                    OfflineDataModel selModel = recs.get(pos);
                    new OfflineDataHelper().removeSelRecent(ChannelConnectActivity.getInstance(), selModel.getEntityId(),"PartsSupportWQ");
                    List<OfflineDataModel> recentItems = new OfflineDataHelper().getRecentsForSB(ChannelConnectActivity.getInstance(), "PartsSupportWQ", MAX_NO_OF_RESULTS);


                    if (recentsAdapter != null && recentItems != null) {
                        recentsAdapter.updateRecentsList(recentItems, "PartsSupportWQ",selSBData.get(0));
                    }

                } else {
                    OfflineDataHelper mOfflineDataHelper = new OfflineDataHelper();
                    // Other blocks use the work-queue label from getServiceLabelForQV(String), the
                    // same key their recents list was built with.
                    List<OfflineDataModel> recs = mOfflineDataHelper.getRecentsForSB(ChannelConnectActivity.getInstance(), getServiceLabelForQV(selSBData.get(0)), MAX_NO_OF_RESULTS);


                    OfflineDataModel selModel = recs.get(pos);
                    new OfflineDataHelper().removeSelRecent(ChannelConnectActivity.getInstance(), selModel.getEntityId(), getServiceLabelForQV(selSBData.get(0)));
                    List<OfflineDataModel> recentItems = new OfflineDataHelper().getRecentsForSB(ChannelConnectActivity.getInstance(), getServiceLabelForQV(selSBData.get(0)), MAX_NO_OF_RESULTS);

                    if (recentsAdapter != null && recentItems != null) {
                        recentsAdapter.updateRecentsList(recentItems, getServiceLabelForQV(selSBData.get(0)),selSBData.get(0));
                    }

                }

            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, textCancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();

            }
        });
        alertDialog.show();
    }

    /**
     * Requests the latest results for the selected knowledge block, or shows a no-connection
     * dialog when offline. The query text is empty, resultAttr is passed along, and the results
     * arrive in globalSearchListener. With the client feature the search targets KnowledgePanel
     * sorted by indexedTime and can add a documentTypes EQ condition; otherwise it targets the
     * block's own entity name. Paging always starts at index 0.
     */
    private void getSearchData() {
        GloabalSearch search;
        Bundle params;
        if (ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())) {
            search = new GloabalSearch("", resultAttr, globalSearchListener);
            params = new Bundle();
            if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(),"FEATURE_AGCO_CLIENT")){
                params.putString("entityName", "KnowledgePanel");
                params.putString("sort_by", "indexedTime");
                if(sbListMap.get(selPos).get(0) != null) {
                    if (!sbListMap.get(selPos).get(0).isEmpty() && sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_FAULTS") ||
                            sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_KNOWLEDGE_CENTER") ||
                            sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS") ||
                            sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_OPERATORMANUALS") ||
                            sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_SERVICEBULLETINS") ||
                            sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_WORKSHOPMANUALS")) {


                        params.putBoolean("need_extra_condition", true);
                        params.putString("condition", "EQ");
                        params.putString("name", "documentTypes");
                        params.putString("type", "STRING");
                        // The condition value derives from the entity name: KO for the knowledge
                        // center, the last three characters for workshop manuals and the last two
                        // for the others. Example: for a bulletin block, an entity name ending in
                        // AB gives AB.
                        String selScopeTitle = getEntiityName(sbListMap.get(selPos).get(0));
                           if(sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_KNOWLEDGE_CENTER")){
                               params.putString("value", "KO");
                           }
                           else if(sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_WORKSHOPMANUALS")){
                               params.putString("value", selScopeTitle.substring(selScopeTitle.length() - 3));
                           }
                           else{
                               params.putString("value", selScopeTitle.substring(selScopeTitle.length() - 2));
                           }

                    }

                }
            }
            else
            {
                // Outside the client feature the block's entity name is the search entity
                // directly, with no extra condition.
                String selScopeName = getEntiityName(sbListMap.get(selPos).get(0));
                params.putString("entityName", selScopeName);
            }
            params.putInt("pageIndex", 0);
            search.getRecentSearchResult(ChannelConnectActivity.getInstance(), params);
        } else {
            showNoInternetConnectionDialog();
        }
    }

    /**
     * Shows the first app message of a failed response, then installs an empty adapter so that old
     * rows are cleared while the latest layout stays visible. When the meta carries no messages,
     * nothing is shown or cleared.
     */
    public void handleFailureCase(ResponseMeta respMeta) {
        if (respMeta != null && respMeta.getAppMessages().size() > 0) {
            CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), null, ChannelConnectActivity.getInstance().getString(R.string.KC_INFO), respMeta.getAppMessages().get(0).getShortDesc(), ChannelConnectActivity.getInstance().getString(R.string.KC_OK));

            globalSearchResultsDisplayAdapter = new QVKCSearchResultsDisplayAdapter(ChannelConnectActivity.getInstance(), null, null, null,typeFace);
            koLatestListview.setAdapter(globalSearchResultsDisplayAdapter);
            QVlatestKOLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showNoInternetConnectionDialog() {
        CommonUtilities.getInstance().showDialog(ChannelConnectActivity.getInstance(), null, ChannelConnectActivity.getInstance().getString(R.string.KC_INFO), ChannelConnectActivity.getInstance().getString(R.string.KC_NETWORK_MSG), ChannelConnectActivity.getInstance().getString(R.string.KC_OK));

    }



    /**
     * Receives the KnowledgePanel attribute request from the spinner listener and prepares
     * resultAttr before searching. A SUCCESS response is parsed as SavedSearchDetailItem[] and
     * only the first item is used; the attributes and facet names found are saved under Knowledge
     * through mydbhelper, and getSearchData is called. A non-success status clears resultAttr
     * without searching, a null response still searches with the current resultAttr, and a
     * response without items does nothing.
     */
    AttributesListener attributesListener = new AttributesListener() {

        @Override
        public void onAttributesTaskStarted() {
        }


        @Override
        public void onAttributesTaskCompleted(MizeResponse response) {
            if(response != null) {

                if(response.getItems() != null) {
                    String itemsJson = new Gson().toJson(response.getItems());
                    ResponseMeta meta = response.getMeta();
                    SavedSearchDetailItem[] resItem;
                    ResultDefinition resultDef = null;

                    if(meta.getStatus().equalsIgnoreCase("SUCCESS")) {
                        resItem = new Gson().fromJson(itemsJson, SavedSearchDetailItem[].class);
                        SearchEntityDefn searchEntityDefn = resItem[0].getSearchEntityDefn();
                        // First case: the definition has no parsed attributes, so its result
                        // definition, which arrives as a JSON string, is parsed into a
                        // ResultDefinition to get them.
                        if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() == null) {
                            // result_definition from seach_entity are obtained as string therefore should convert to object
                            resultDef = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                            resultAttr = resultDef.getAttributes();

                            if(resultAttr != null) {
                                mydbhelper.saveEntityDefAttributes("Knowledge", resultAttr, null);
                            }
                            if (searchEntityDefn.getFacetAttrs() != null) {
                                if (searchEntityDefn.getFacetAttrs().size() > 0) {
                                    facetAttrs = searchEntityDefn.getFacetAttrs();
                                    mydbhelper.saveFacetAttrs("Knowledge", searchEntityDefn.getFacetAttrs());
                                }
                            }
                            getSearchData();
                        }  else if ( resItem[0] != null && resItem[0].getResultAttributes() != null && resItem[0].getResultAttributes().length > 0) {
                            resultAttr = resItem[0].getResultAttributes();
                            if(resultAttr != null) {
                                mydbhelper.saveEntityDefAttributes("Knowledge", resultAttr, null);
                            }
                            getSearchData();
                        } else {
                            // Third case: falls back to the definition's own attributes, which may
                            // be null; the search still runs.
                            resultAttr = searchEntityDefn != null ? searchEntityDefn.getResultAttributes() : null;
                            if (resultAttr != null) {
                                mydbhelper.saveEntityDefAttributes("Knowledge", resultAttr, null);
                            }
                            if (searchEntityDefn != null && searchEntityDefn.getFacetAttrs() != null) {
                                if (searchEntityDefn.getFacetAttrs().size() > 0) {
                                    facetAttrs = searchEntityDefn.getFacetAttrs();
                                    mydbhelper.saveFacetAttrs("Knowledge", searchEntityDefn.getFacetAttrs());
                                }
                            }
                            getSearchData();
                        }
                    } else {
                            resultAttr = null;
                        }
                }

            }else{
                getSearchData();
            }
        }



    };

    /**
     * Reads the searchentity value from a per-source properties file for the six knowledge sources
     * and returns null for any other source. Example: SB_FAULTS reads
     * fault_codes_entity_type.properties.
     */
    public String getEntiityName(String smarBlockSrc){
        String entity_Name = null;
            if(smarBlockSrc.equalsIgnoreCase("SB_FAULTS")) {
                entity_Name = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),"fault_codes_entity_type.properties","searchentity");
            } else if(smarBlockSrc.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
                entity_Name = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),"knowledge_entity_type.properties","searchentity");
            }else if(smarBlockSrc.equalsIgnoreCase("SB_OPERATORMANUALS")) {
                entity_Name = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),"operator_manual_entity_type.properties","searchentity");
            }else if(smarBlockSrc.equalsIgnoreCase("SB_SERVICEBULLETINS")) {
                entity_Name = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),"service_bulletins_entity_type.properties","searchentity");
            }else if(smarBlockSrc.equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                entity_Name = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),"workshop_manual_entity_type.properties","searchentity");
            }else if(smarBlockSrc.equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                entity_Name = CommonUtilities.getInstance().getPropertyValueFromProperties(ChannelConnectActivity.getInstance(),"assembly_instructions_entity_type.properties","searchentity");
            }
            return entity_Name;
    }

    /**
     * Returns the resource text of the label key for a knowledge source, which is used as the
     * first argument of getLocaleString; any other source gives null.
     */
    public String getSmartBlockLocaleCode(String smarBlockSrc){
        String smartBlockLocaleCode = null;
        if(smarBlockSrc.equalsIgnoreCase("SB_FAULTS")) {
            smartBlockLocaleCode = ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Fault_Codes);
        } else if(smarBlockSrc.equalsIgnoreCase("SB_KNOWLEDGE_CENTER")) {
            smartBlockLocaleCode = ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_KNOWLEDGE_CNTR);
        }else if(smarBlockSrc.equalsIgnoreCase("SB_OPERATORMANUALS")){
            smartBlockLocaleCode = ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Operator_Manuals);
        }else if(smarBlockSrc.equalsIgnoreCase("SB_SERVICEBULLETINS")){
            smartBlockLocaleCode = ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_serviceBulletin);
        }else if(smarBlockSrc.equalsIgnoreCase("SB_WORKSHOPMANUALS")){
            smartBlockLocaleCode = ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Workshop_Manuals);
        }
        else if(smarBlockSrc.equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
            smartBlockLocaleCode = ChannelConnectActivity.getInstance().getResources().getString(R.string.KC_Label_Assembly_Instructions);
        }
        return smartBlockLocaleCode;
    }

    /**
     * Sets the latest-list title and search hint for the selected knowledge source, each from its
     * label key with a bundled fallback. The knowledge center and any unlisted source get the
     * default knowledge wording.
     */
    public void displayUpdateLocalLableBySBSelection() {

        if (sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_FAULTS")) {
            setLocalizationForTextView(R.string.label_latest_fault_codes, qv_latest_knowledge_title, R.string.latest_fault_codes_title);
            setLocalizationForEditText(R.string.label_searh_fault_codes, quickSearchEdittext, R.string.search_fault_objects);
        } else if(sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_OPERATORMANUALS")){
            setLocalizationForTextView(R.string.label_latest_operator_manuals, qv_latest_knowledge_title, R.string.latest_operator_manuals_title);
            setLocalizationForEditText(R.string.label_searh_operator_manuals, quickSearchEdittext, R.string.search_operator_manuals);
        }else if(sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_SERVICEBULLETINS")){
            setLocalizationForTextView(R.string.label_latest_service_bulletins, qv_latest_knowledge_title, R.string.latest_service_bulletins_title);
            setLocalizationForEditText(R.string.label_searh_service_bulletins, quickSearchEdittext, R.string.search_service_bulletins);
        }else if(sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_WORKSHOPMANUALS")){
            setLocalizationForTextView(R.string.label_latest_workshop_manuals, qv_latest_knowledge_title, R.string.latest_workshop_manuals_title);
            setLocalizationForEditText(R.string.label_searh_work_shop_manuals, quickSearchEdittext, R.string.search_workshop_manuals);
        }
        else if(sbListMap.get(selPos).get(0).equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
            setLocalizationForTextView(R.string.label_latest_assembly_instructions, qv_latest_knowledge_title, R.string.latest_assembly_instructions_title);
            setLocalizationForEditText(R.string.label_searh_assembly_instructions, quickSearchEdittext, R.string.search_assembly_instructions);
        }else {
            setLocalizationForTextView(R.string.label_knowledge_objects, qv_latest_knowledge_title, R.string.latest_knowledge_title);
            setLocalizationForEditText(R.string.label_searh_knowledge_objects, quickSearchEdittext, R.string.search_knowledge_objects);
        }

    }

    /**
     * Downloads the file at the base URL plus selected_accessUrl into a file with a fixed name
     * under the app's external files directory, showing a non-cancelable progress dialog, then
     * offers the file to other apps with selected_contentType. Both fields are read when the task
     * runs, not when it is created. The result is the file path on success and null when nothing
     * was written.
     */
    private class AsynkTaskClass extends AsyncTask<String,Void,String> {
        private ProgressDialog dialog;
        String contentAsString;

        public AsynkTaskClass(AppCompatActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Downloading file, please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... param) {

            HttpURLConnection conn = null;
            try {
                String baseUrl = CommonUtilities.getURLFromProperties("baseurl.properties", "base.url", ChannelConnectActivity.getInstance());
                // Docushare files are downloaded from the configured base url
                String Url = baseUrl;
                Url = Url+(selected_accessUrl);

                // The URL is the base.url property followed directly by the access URL, with no
                // separator added.
                URL downUrl = new URL(Url);
                conn = (HttpURLConnection) downUrl.openConnection();
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                // Starts the query
                conn.connect();
                conn.getResponseCode();
                InputStream is = conn.getInputStream();

                // Target directory Files inside the download subdirectory of the app's external
                // files directory; every download writes to the same file name.
                File direct = new File(String.valueOf(ChannelConnectActivity.getInstance().getExternalFilesDir("/download")) + "/" + "Files");
                File dFile = new File(direct, "docusharefile");

                // Removes the previous download, so only the latest file is kept.
                if (dFile.exists())
                    dFile.delete();

                // mkdirs returns true when it creates the directory and isDirectory covers one
                // that already exists; if neither holds, nothing is written and the task returns
                // null.
                if(direct.mkdirs() || direct.isDirectory()) {

                    // try-with-resources closes the streams and the output file even when copying
                    // fails; the copy loop moves up to 1024 bytes per read.
                    try (InputStream is2 = conn.getInputStream();
                         BufferedInputStream bis = new BufferedInputStream(is2,5*1024);
                         FileOutputStream fos = new FileOutputStream(direct + "/" + "docusharefile")) {

                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is2.read(buffer)) != -1) {

                            fos.write(buffer, 0, len);
                        }

                        // The path is recorded only after the whole copy finishes. An exception
                        // during the copy leaves it null, so onPostExecute skips opening.
                        contentAsString = dFile.getPath();

                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }

                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection is released in finally, whether the download succeeded or threw.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return contentAsString;
        }

        // Opens the downloaded file with a chooser
        @Override
        protected void onPostExecute(String result) {

            // The dialog is dismissed before the null check, so it never stays on screen after a
            // failed download.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                return;
            }

            File file;
            // Rebuilds the same path that doInBackground wrote to.
            File direct = new File(String.valueOf(ChannelConnectActivity.getInstance().getExternalFilesDir("/download")) + "/Files");
            file = new File( direct + "/" + "docusharefile");
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The file is exposed through FileProvider with the package name plus .provider as
                // the authority, which must match the provider declared in the app manifest.
                intent.setDataAndType(FileProvider.getUriForFile(ChannelConnectActivity.getInstance(), ChannelConnectActivity.getInstance().getPackageName() + ".provider", file), selected_contentType);
                // FLAG_ACTIVITY_NO_HISTORY keeps the viewer out of the back stack once it is left;
                // the read grant lets it open the content URI.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                final Intent chooserIntent = Intent.createChooser(intent, "Choose to open");

                // When no app handles the type, a chooser titled No App found is still started,
                // and it has no app to offer.
                if (intent.resolveActivity(ChannelConnectActivity.getInstance().getPackageManager()) != null)
                    startActivity(chooserIntent);
                else
                    startActivity(Intent.createChooser(intent, "No App found"));
            }
            catch( android.content.ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }

    }

}
