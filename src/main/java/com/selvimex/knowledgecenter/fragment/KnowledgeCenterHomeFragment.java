/*
 * Drives the knowledge center home screen: it shows recently viewed items read from offline
 * storage, a list of knowledge types taken from a catalog, and a quick search box that opens the
 * global search results activity. Most calls go through the KnowledgeCenterSpecs singleton, which
 * supplies the host activity and holds the current entity name and item source that moveToSB
 * rewrites before searching. Tapping a recent item parses its stored JSON attributes and records
 * the view. It then either opens WebViewActivity or, for guided map URLs, posts for a guided list
 * whose index page may be fetched and rewritten with Jsoup on a background task. Deleting a recent
 * takes two steps: onContextItemSelected stores the item's access URL in a field, and
 * confirmDelete acts on it once the user agrees.
 */
package com.selvimex.knowledgecenter.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.brandingmanager.BrandingHelper;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.webview.KCGuidedListActivity;
import com.selvimex.androidutils.webview.KcGuidedListAsyncTaskPost;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.branding.MZKnowledgeCenterBrandProperties;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.catalog.CatalogItem;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.domain.productfilter.GlobalFilterModel;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.adapter.KCRecentsAdapter;
import com.selvimex.knowledgecenter.adapter.KCTypesAdapter;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.networkmanager.CXCloudSelectedInstance;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.common.SchematicsSpecs;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Views and lists are set up in onCreateView and refreshed in onResume, so the view fields stay
 * null until onCreateView has run.
 */
public class KnowledgeCenterHomeFragment extends Fragment {

    TextView txtHelp, globalFilterIcon, txt_heading,txtKCLogo,recentTitle,recentSearchIcon;
    /**
     * Read by both performQuickSearch overloads; the String overload and onResume also write text
     * back into it, and onDestroy clears it.
     */
    public EditText searchKeyword;
    public TextView txtSearchIcon;
    public TextView kc_search_tips_icon;
    TextView recentSearch;
    ListView recentsList,kc_types_listview;
    private KCRecentsAdapter kcRecentsAdapter;
    private KCTypesAdapter kcTypesAdapter;
    /**
     * Backing list of the recents adapter. Click and context menu positions index into it, so each
     * reload assigns the new list both here and to the adapter, keeping positions aligned.
     */
    List<OfflineDataModel> offlineDataModelList;
    private boolean isProductFilterDataSaved;
    GlobalFilterModel globalFilterModelObj;
    private TextView globalSearchIcon;
    private boolean isOnCreateOptiondone;
    /**
     * Last keyword passed to performQuickSearch(String), stored untrimmed. onResume puts its
     * trimmed form back into the search box only when it is not blank, so the empty keyword from
     * moveToSB leaves the box as it is.
     */
    String qvKeyWord;
    /**
     * Written by getUrlFromHtml on the background thread and read in onPostExecute on the main
     * thread; AsyncTask runs onPostExecute only after doInBackground returns, so the read sees the
     * rewritten page.
     */
    Document document;
    /**
     * Upper limit passed to getRecentsForSB on each load of the recents list, in onCreateView,
     * onResume and confirmDelete.
     */
    public final int MAX_NO_OF_RESULTS = 10;
    LinearLayout ll_kc_main,ll_quick_search;
    public MZKnowledgeCenterBrandProperties mzKCBrandProperties = new MZKnowledgeCenterBrandProperties();
    /**
     * This accessURL field is separate from the local of the same name in the recents click
     * handler: onContextItemSelected writes it, and the Yes button in confirmDelete reads it to
     * know which recent to remove.
     */
    Typeface typeFace;String accessURL=null;
    View view_recents;
    /**
     * Rebuilt by setKCTypesListAdapter with an "AD" entry at index 0; positions in
     * kc_types_listview map directly to indexes here.
     */
    ArrayList<CatalogEntryCaches> kcTypeCatalogEntryCaches = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.kc_home_layout, container, false);
        // The typeface must be loaded before initView runs, since initView applies it to the
        // search tips icon and hands it to the clear-button watcher.
        typeFace = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");

        setHasOptionsMenu(true);
        initView(view);
        globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

        // Without the background image feature, the main layout gets a plain white background
        // color.
        if(!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),"FEATURE_BACKGROUND_IMAGE")){
            ll_kc_main.setBackgroundColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.white));
        }
        // With the help text feature, the hint preference is set to true the first time through;
        // no hint dialog opens from here, only from the help icon's click.
        if(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),"FEATURE_SHOW_HELP_TEXT")){
            if(!CommonUtilities.getInstance().getPreferenceBoolean(KnowledgeCenterSpecs.getInstance().getActivityInstance(),"ISKNOWLEDGECENTERHINTSHOWN")){
                CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISKNOWLEDGECENTERHINTSHOWN", true);
            }
        }
        txtHelp.setTypeface(typeFace);

        // With the Go button feature, the search icon shows a localized Go label as plain text;
        // otherwise its text is drawn with the icon typeface.
        if(!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_USE_GO_BUTTON_IN_KO")){
            txtSearchIcon.setTypeface(typeFace);
        }else{
            txtSearchIcon.setText(setLocalizationToString(R.string.KC_LABEL_GO, R.string.KC_BUTTON_GO));
        }
        // The logo text is the value from getSmartBlockTTFFontName, drawn with the same icon
        // typeface as the other glyphs.
        txtKCLogo.setText(KnowledgeCenterSpecs.getInstance().getSmartBlockTTFFontName());
        txtKCLogo.setTypeface(typeFace);
        recentSearchIcon.setTypeface(typeFace);

        OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
        // Recents are requested for the current entity name and capped at MAX_NO_OF_RESULTS.
        offlineDataModelList = offlineDataHelper.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(),KnowledgeCenterSpecs.getInstance().getEntiityName(),MAX_NO_OF_RESULTS);
        kcRecentsAdapter = new KCRecentsAdapter(KnowledgeCenterSpecs.getInstance().getActivityInstance(),offlineDataModelList,typeFace);


        recentsList.setAdapter(kcRecentsAdapter);
        // Registering the list makes a long press open the menu built in onCreateContextMenu,
        // whose choice is handled in onContextItemSelected.
        registerForContextMenu(recentsList);

        setKCTypesListAdapter();

        txtHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHintDialog();
            }
        });

        // The click listener is attached first, but the help icon is hidden entirely when the help
        // text feature is absent.
        if(!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SHOW_HELP_TEXT")){
            txtHelp.setVisibility(View.GONE);
        }

        txtSearchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performQuickSearch();
            }
        });

        searchKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search; returning false leaves the
                // event unconsumed, so default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    performQuickSearch();
                }
                return false;
            }
        });

        recentSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        recentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {

                    // The position indexes offlineDataModelList, which matches the adapter only
                    // because each reload assigns both together.
                    OfflineDataModel tempDataModel = offlineDataModelList.get(position);
                    Gson gson = new Gson();
                    // Each recent stores the chosen item as HomeList JSON whose attributes are
                    // name and value pairs.
                    HomeList homeList = gson.fromJson(tempDataModel.getSelItemJSON(), HomeList.class);
                    String BASEURL = CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());

                    int numAttr = homeList.getAttributes().length;
                    Attributes[] attributes = homeList.getAttributes();
                    String accessURL = null;
                    String contentType = null;
                    String source = null;
                    String id1 = null;
                    String content = null;
                    String title = null;
                    String description = null;

                    // Known attribute names are copied into locals, and any other name is ignored;
                    // a repeated name keeps its last value. For attributes title "A" and id "42",
                    // the loop yields title "A" and id1 "42", and leaves accessURL, content and
                    // the rest null.
                    for (int i = 0; i < numAttr; i++) {
                        String name = attributes[i].getName();
                        String value = attributes[i].getValue();

                        switch (name) {
                            case "title":
                                title = value;
                                break;
                            case "description":
                                description = value;
                                break;
                            case "content":
                                content = value;
                                break;
                            case "accessURL":
                                accessURL = value;
                                break;
                            case "source":
                                source = value;
                                break;
                            case "id":
                                id1 = value;
                                break;
                            case "contentType":
                                contentType = value;
                                break;
                        }
                    }

                    // The status found in the stored documents is saved under SELECTED_KO_STATUS
                    // before either branch opens a screen; it is null when the USE_COUCHDB feature
                    // is off.
                    String downloadStatus = checkDocumentDownloadStatus(id1);


                    OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                    // Saves a view action for this access URL under the current entity name,
                    // writing the same HomeList JSON back with empty strings for the last two
                    // arguments.
                    offlineDataHelper.saveOrUpdateToRecents(KnowledgeCenterSpecs.getInstance().getActivityInstance(), accessURL,KnowledgeCenterSpecs.getInstance().getEntiityName(), OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),new Gson().toJson(homeList), "","");
                    CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().activityInstance,"SELECTED_KO_STATUS",downloadStatus);


                    // The guided map path needs both the feature flag and an access URL containing
                    // the guided map retrieve path; every other item opens in WebViewActivity with
                    // the extras below.
                    if(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ENABLE_GUIDED_MAP") && accessURL.contains("/guidedMap/retrieve")){
                        getGuidedList(id1);
                    }else{
                        String selectedSmartBlockValue = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
                        Bundle extras = new Bundle();
                        extras.putString("ACCESS_URL", accessURL);
                        extras.putString("KC_RECORD_TITLE", title);
                        // CONTENT_TYPE is never null in the extras; a missing contentType
                        // attribute becomes an empty string.
                        if(contentType!=null){
                            extras.putString("CONTENT_TYPE", contentType);
                        }else{
                            extras.putString("CONTENT_TYPE", "");
                        }
                        extras.putString("SOURCE_TYPE", source);
                        extras.putString("KC_SB_TYPE", selectedSmartBlockValue);
                        extras.putString("BASE_URL", BASEURL);
                        extras.putString("SELECTED_RECORD_ID", id1);
                        extras.putString("SUMMARY_TEXT", content);
                        extras.putString("RESULTS_DETAILS", description);
                        extras.putBoolean("IS_KO", true);
                        // The web view title is the localized smart block name, from the same
                        // lookup onResume uses for the heading.
                        extras.putString("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getSmartBlockLocaleCode(), KnowledgeCenterSpecs.getInstance().getSmartBlockName()));

                        // WebViewActivity receives the attribute values, the base URL, the smart
                        // block type and IS_KO set to true.
                        Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), WebViewActivity.class);
                        intent.putExtras(extras);
                        startActivity(intent);
                    }

                } catch (Exception e) {
                    // Any exception while parsing or launching is printed, and the tap has no
                    // further effect.
                    e.printStackTrace();
                }
            }
        });

        // initBrandPropertiesObject runs first so that applyBranding sees the brand manager's
        // values. displayLocaleLabels then sets texts, and onResume later replaces the heading
        // with the smart block label when that label is non-null.
        initBrandPropertiesObject();
        applyBranding(view);
        displayLocaleLabels(view);

        kc_types_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is ignored unless the list is non-empty and the entry at that position has
                // an entry code. With entries AD, OM and WSM, position 1 runs moveToSB("OM").
                if(kcTypeCatalogEntryCaches!=null && kcTypeCatalogEntryCaches.size()>0 && kcTypeCatalogEntryCaches.get(position)!=null && kcTypeCatalogEntryCaches.get(position).getEntryCode()!=null){
                    moveToSB(kcTypeCatalogEntryCaches.get(position).getEntryCode());
                }
            }
        });

        kc_search_tips_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host activity is cast to AppCompatActivity, so the fragment must be hosted
                // by one for the tips icon to work.
                SearchTipsManager searchTipsManager = new SearchTipsManager((AppCompatActivity) getActivity());
                searchTipsManager.getServiceTips();
            }
        });

        return view;
    }

    /**
     * Entry codes fall into three kinds. AD, KO, FC, SB and VIDEO change the item source and
     * entity name in KnowledgeCenterSpecs and run an empty quick search. OM and WSM open
     * KCSummeryListFragment under a fixed smart block name, and SVG opens the schematics results
     * screen. Any other code does nothing.
     */
    private void moveToSB(String entryCode) {

        switch (entryCode){
            case "AD":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
                KnowledgeCenterSpecs.getInstance().entiityName="Knowledge";
                // The empty keyword matters: with FEATURE_SEARCH_CRITERIA_MANDATORY included, the
                // length check fails and only the enter-search-criteria toast appears; without
                // that feature, the results screen opens with empty search text.
                performQuickSearch("");
                break;
            case "OM":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_OPERATORMANUALS";
                // itemSrc is set before navigating, while smartBlockName and the action bar title
                // are set after the fragment has been handed to navigation.
                KCSummeryListFragment kcSummeryListFragment = new KCSummeryListFragment();
                moveToFragment(kcSummeryListFragment);
                KnowledgeCenterSpecs.getInstance().smartBlockName = "Operator Manuals";
                // The title is only set when the activity has a framework action bar, since
                // getActionBar can return null.
                if (KnowledgeCenterSpecs.getInstance().getActivityInstance().getActionBar() != null) {
                    KnowledgeCenterSpecs.getInstance().getActivityInstance().getActionBar().setTitle("Operator Manuals");
                }
                break;
            case "WSM":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_WORKSHOPMANUALS";
                KCSummeryListFragment kcSummeryListFragment1 = new KCSummeryListFragment();
                moveToFragment(kcSummeryListFragment1);
                KnowledgeCenterSpecs.getInstance().smartBlockName = "Workshop Manuals";
                if (KnowledgeCenterSpecs.getInstance().getActivityInstance().getActionBar() != null) {
                    KnowledgeCenterSpecs.getInstance().getActivityInstance().getActionBar().setTitle("Workshop Manuals");
                }
                break;
            case "SVG":
                // Schematics is initialized with the same activity and container ID as the
                // knowledge center before its results activity starts as a quick search with empty
                // text.
                SchematicsSpecs.getInstance().initCommonFeatures(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getContainerID());

                Intent globalResultsDisplayActivity = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), SchematicsGlobalResultDisplayActivity.class);
                Bundle bundleValues = new Bundle();
                bundleValues.putString("type_of_search", "global_search");
                bundleValues.putString("search_text","" );
                bundleValues.putBoolean("IS_QUICK_SEARCH", true);
                globalResultsDisplayActivity.putExtras(bundleValues);
                startActivity(globalResultsDisplayActivity);

                break;
            case "KO":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
                KnowledgeCenterSpecs.getInstance().entiityName="KnowledgeKO";
                // KO differs from AD only in the entity name, KnowledgeKO instead of Knowledge.
                performQuickSearch("");
                break;
            case "FC":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_FAULTS";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeFC";
                performQuickSearch("");
                break;
            case "SB":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_SERVICEBULLETINS";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeSB";
                performQuickSearch("");
                break;
            case "VIDEO":
                KnowledgeCenterSpecs.getInstance().itemSrc = "SB_KNOWLEDGE_CENTER";
                KnowledgeCenterSpecs.getInstance().entiityName = "KnowledgeVIDEO";
                performQuickSearch("");
                break;
            default:

        }
    }

    /**
     * Reads and trims the box, so "  pump " is searched as "pump". With
     * FEATURE_SEARCH_CRITERIA_MANDATORY, blank input shows a localized toast and nothing starts;
     * otherwise the results screen opens even for empty text.
     */
    public void performQuickSearch() {
        String searchText = searchKeyword.getText().toString().trim();

        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SEARCH_CRITERIA_MANDATORY")) {
            if (searchText != null && searchText.length() > 0) {
                CommonUtilities.getInstance().hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                Intent globalResultsDisplayActivity = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
                Bundle bundleValues = new Bundle();
                bundleValues.putString("type_of_search", "global_search");
                bundleValues.putBoolean("IS_QUICK_SEARCH", true);
                bundleValues.putString("search_text", searchText);
                globalResultsDisplayActivity.putExtras(bundleValues);
                // Started through the fragment, unlike the String overload, which starts through
                // the activity instance held by KnowledgeCenterSpecs.
                startActivity(globalResultsDisplayActivity);
            } else {
                Toast.makeText(KnowledgeCenterSpecs.getInstance().getActivityInstance(), setLocalizationToString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA, R.string.KC_ENTER_SEARCH_CRITERIA), Toast.LENGTH_SHORT).show();
            }
        } else {
            CommonUtilities.getInstance().hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance());
            Intent globalResultsDisplayActivity = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
            Bundle bundleValues = new Bundle();
            bundleValues.putString("type_of_search", "global_search");
            bundleValues.putBoolean("IS_QUICK_SEARCH", true);
            bundleValues.putString("search_text",searchText);
            globalResultsDisplayActivity.putExtras(bundleValues);
            startActivity(globalResultsDisplayActivity);
        }
    }

    /**
     * Called by moveToSB with an empty keyword. The keyword is not trimmed, so the mandatory check
     * passes for " " but not for "". After launching, the keyword is written into the search box
     * when that view exists.
     */
    public void performQuickSearch(String str) {
        qvKeyWord = str;

        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_SEARCH_CRITERIA_MANDATORY")) {
            if (qvKeyWord != null && qvKeyWord.length() > 0) {
                CommonUtilities.getInstance().hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                Intent globalResultsDisplayActivity = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
                Bundle bundleValues = new Bundle();
                bundleValues.putString("type_of_search", "global_search");
                bundleValues.putBoolean("IS_QUICK_SEARCH", true);
                bundleValues.putString("search_text", qvKeyWord);
                globalResultsDisplayActivity.putExtras(bundleValues);
                // Started through the activity instance from KnowledgeCenterSpecs, so this call
                // does not depend on the fragment being attached.
                KnowledgeCenterSpecs.getInstance().getActivityInstance().startActivity(globalResultsDisplayActivity);

                if(searchKeyword!=null){
                    searchKeyword.setText(str);
                }
            } else {
                Toast.makeText(KnowledgeCenterSpecs.getInstance().getActivityInstance(), setLocalizationToString(R.string.KC_LABEL_ENTER_SEARCH_CRITERIA, R.string.KC_ENTER_SEARCH_CRITERIA), Toast.LENGTH_SHORT).show();
            }
        } else {
            CommonUtilities.getInstance().hideSoftKeyboard(KnowledgeCenterSpecs.getInstance().getActivityInstance());
            Intent globalResultsDisplayActivity = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
            Bundle bundleValues = new Bundle();
            bundleValues.putString("type_of_search", "global_search");
            bundleValues.putBoolean("IS_QUICK_SEARCH", true);
            bundleValues.putString("search_text",qvKeyWord);
            globalResultsDisplayActivity.putExtras(bundleValues);
            KnowledgeCenterSpecs.getInstance().getActivityInstance().startActivity(globalResultsDisplayActivity);

            if(searchKeyword!=null){
                searchKeyword.setText(str);
            }
        }
    }

    /**
     * Adds a single Delete item, with item ID 1, only for the recents list; onContextItemSelected
     * does not check the item ID, so selecting it goes straight to confirmDelete.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == R.id.kc_recents_listview) {
            menu.add(0, 1, 1, "Delete");
        }
    }

    /**
     * The string for key is used as a lookup label in LocalizationHelper: a non-null display value
     * wins, and otherwise the string for constKey is returned. With no localized Go label, for
     * example, the text of KC_BUTTON_GO is shown.
     */
    private String setLocalizationToString(int key, int constKey) {

        if (LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(key)) != null) {
            return LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(key));
        } else {
            return KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(constKey);
        }
    }

    /**
     * The menu position picks the recent, its stored JSON is parsed, and the accessURL field takes
     * the last accessURL attribute found; if there is none, the field keeps what an earlier
     * selection left. Removal only happens on the dialog's Yes button, after this returns true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        OfflineDataModel tempDataModel = offlineDataModelList.get(info.position);
        Gson gson = new Gson();
        HomeList homeList = gson.fromJson(tempDataModel.getSelItemJSON(), HomeList.class);
        int numAttr = homeList.getAttributes().length;
        Attributes[] attributes = homeList.getAttributes();

        for (int i = 0; i < numAttr; i++) {
            String name = attributes[i].getName();
            String value = attributes[i].getValue();
            switch (name) {
                case "accessURL":
                    accessURL = value;
                    break;
            }
        }
        confirmDelete();
        return true;
    }

    /**
     * Acts only on request code 1016 with RESULT_OK and non-null data: it re-reads the saved
     * product filter flag and opens global search with PRODUCTFILTER_DONE instead of search text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1016) {
            if (data != null && resultCode== Activity.RESULT_OK) {
                isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");

                Intent globalResultsDisplayActivity = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), GlobalSearchResultDisplayActivity.class);
                Bundle bundleValues = new Bundle();
                bundleValues.putString("type_of_search", "global_search");
                bundleValues.putBoolean("PRODUCTFILTER_DONE", true);
                globalResultsDisplayActivity.putExtras(bundleValues);
                startActivity(globalResultsDisplayActivity);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Asks the activity to rebuild its options menu, as this fragment declared one with
        // setHasOptionsMenu in onCreateView.
        KnowledgeCenterSpecs.getInstance().getActivityInstance().invalidateOptionsMenu();

        // The localized smart block name may be null; the heading then keeps its text, but the
        // activity title is set to it regardless.
        String labelName = LocalizationHelper.getInstance().getLocaleString(KnowledgeCenterSpecs.getInstance().getSmartBlockLocaleCode(), KnowledgeCenterSpecs.getInstance().getSmartBlockName());
        if (labelName != null) {
            txt_heading.setText(labelName);
        }

        KnowledgeCenterSpecs.getInstance().getActivityInstance().setTitle(labelName);

        // Re-read on each resume so the latest global filter model is used below.
        globalFilterModelObj = GlobalFilterDetails.getInstance().getGlobalFilterModel();

        // Recents are reloaded each resume. The field and the adapter always take the same new
        // list, which is empty when nothing is found.
        if (kcRecentsAdapter != null) {
            OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
            offlineDataModelList = offlineDataHelper.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getEntiityName(),MAX_NO_OF_RESULTS);

            if (offlineDataModelList == null) {
                offlineDataModelList = new ArrayList<>();
            }

            kcRecentsAdapter.updateList(offlineDataModelList);
        }

        if (isOnCreateOptiondone) {
            isProductFilterDataSaved = CommonUtilities.getInstance().getPreferenceBoolean(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ISPRODUCTFILTERDATASAVED");
        }

        if (globalFilterIcon != null) {

            if (globalFilterModelObj != null && globalFilterModelObj.getIsFilterApplied()) {
                globalFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_selected_color));
            } else {
                globalFilterIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.product_filter_unselected_color));
            }
        }

        // Puts the last quick search keyword back into the box, trimmed, when it is not blank.
        if(qvKeyWord!=null && qvKeyWord.trim().length()>0){
            searchKeyword.setText(qvKeyWord.trim());
        }


        // The layout mode depends on a host marker string. The selected cloud instance's base URL
        // is checked first, and only when that is null does the stored base URL decide. A match
        // shows the knowledge types list and hides recents and quick search; no match shows the
        // reverse.
        String baseURL = CommonUtilities.getInstance().getBaseURL(getActivity());
        if (CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL() != null) {
            if (CXCloudSelectedInstance.getInstance().getSelectedInstanceBaseURL().contains("dev-cloud.example")) {
                recentTitle.setVisibility(View.GONE);
                recentsList.setVisibility(View.GONE);
                view_recents.setVisibility(View.GONE);
                kc_types_listview.setVisibility(View.VISIBLE);
                ll_quick_search.setVisibility(View.GONE);
            } else {
                recentTitle.setVisibility(View.VISIBLE);
                recentsList.setVisibility(View.VISIBLE);
                view_recents.setVisibility(View.VISIBLE);
                kc_types_listview.setVisibility(View.GONE);
                ll_quick_search.setVisibility(View.VISIBLE);
            }
        } else if (baseURL != null && baseURL.contains("dev-cloud.example")) {
            recentTitle.setVisibility(View.GONE);
            view_recents.setVisibility(View.GONE);
            recentsList.setVisibility(View.GONE);
            kc_types_listview.setVisibility(View.VISIBLE);
            ll_quick_search.setVisibility(View.GONE);
        }else{
            recentTitle.setVisibility(View.VISIBLE);
            recentsList.setVisibility(View.VISIBLE);
            view_recents.setVisibility(View.VISIBLE);
            kc_types_listview.setVisibility(View.GONE);
            ll_quick_search.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the first catalog item's entries are used, and an All Documentation entry with code AD
     * is inserted at index 0. Catalog entries OM and WSM give the list AD, OM, WSM; with no
     * catalog data the list holds AD alone.
     */
    private void setKCTypesListAdapter() {


        kcTypeCatalogEntryCaches = new ArrayList<>();
        List<CatalogItem>  catalogItemList = CatalogUtils.getInstance().getCatalogsFromDB("Knowledge_Type", (AppCompatActivity) getActivity());

        if(catalogItemList!=null && catalogItemList.size()!=0){
            kcTypeCatalogEntryCaches.addAll(catalogItemList.get(0).getCatalogEntryCaches());
        }

        CatalogEntryCaches catalogEntryCaches = new CatalogEntryCaches();
        catalogEntryCaches.setEntryCode("AD");
        catalogEntryCaches.setEntryName("All Documentation");
        kcTypeCatalogEntryCaches.add(0, catalogEntryCaches);
        kcTypesAdapter = new KCTypesAdapter(KnowledgeCenterSpecs.getInstance().getActivityInstance(), kcTypeCatalogEntryCaches);
        kc_types_listview.setAdapter(kcTypesAdapter);
    }

    /**
     * Must run after typeFace is assigned, because it applies it to the search tips icon and
     * passes it, with the close button and search box, to EditTextClearWatcher.
     */
    private void initView(View view) {
        txtHelp = (TextView) view.findViewById(R.id.txt_help);
        txt_heading = (TextView) view.findViewById(R.id.txt_heading);
        view_recents = view.findViewById(R.id.view_recents);
        txtSearchIcon = (TextView) view.findViewById(R.id.kc_search_icon);
        kc_search_tips_icon = (TextView) view.findViewById(R.id.kc_search_tips_icon);
        kc_search_tips_icon.setTypeface(typeFace);
        txtKCLogo = (TextView) view.findViewById(R.id.kc_logo);
        recentTitle = (TextView)view.findViewById(R.id.kc_recents_title);
        searchKeyword = (EditText) view.findViewById(R.id.kc_search_value);
        recentSearch = (TextView)view.findViewById(R.id.kc_recent_search);
        recentSearchIcon = (TextView)view.findViewById(R.id.kc_recent_search_img);
        recentsList = (ListView)view.findViewById(R.id.kc_recents_listview);
        kc_types_listview = (ListView)view.findViewById(R.id.kc_types_listview);
        TextView et_close_btn = (TextView) view.findViewById(R.id.kc_search_et_close_btn);
        EditTextClearWatcher.getInstance().clearEditTextWithButton(searchKeyword, et_close_btn, typeFace);
        ll_kc_main = (LinearLayout) view.findViewById(R.id.ll_kc_main);
        ll_quick_search = (LinearLayout)view.findViewById(R.id.ll_quick_search);
    }

    /**
     * Shows the bundled hints.html asset in a WebView inside a title-less dialog. Back cancels it,
     * but a touch outside does not; the close icon dismisses it, and the transparent window
     * background leaves only the layout's own drawing visible.
     */
    public void showHintDialog() {
        final Dialog dialog = new Dialog(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.search_hint_dialog_layout);
        TextView closeDialog = (TextView) dialog.findViewById(R.id.dialogCloseIcon);
        closeDialog.setTypeface(typeFace);
        WebView webView = (WebView) dialog.findViewById(R.id.helpWebView);
        webView.loadUrl("file:///android_asset/hints.html");

        closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Opens a transaction on the activity's support fragment manager and hands it, with the
     * container ID, to NavigationHandler; any exception is printed and navigation is skipped.
     */
    public void moveToFragment(Fragment fragment) {
        try {
            NavigationHandler navigationHandler = NavigationHandler.getInstance();
            FragmentTransaction fragmnetTransaction = KnowledgeCenterSpecs.getInstance().getActivityInstance().getSupportFragmentManager().beginTransaction();
            navigationHandler.navigateToFragment(KnowledgeCenterSpecs.getInstance().container_ID, KnowledgeCenterSpecs.getInstance().getActivityInstance().getSupportFragmentManager(), fragmnetTransaction, fragment);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Branding is looked up by the properties class name; if none is found, an empty default
     * object is used so later code can still call its getters.
     */
    private void initBrandPropertiesObject() {

        mzKCBrandProperties = (MZKnowledgeCenterBrandProperties) KnowledgeCenterSpecs.getInstance().brandManager.getBrandingProperties(MZKnowledgeCenterBrandProperties.class.getName());
        if (mzKCBrandProperties == null) {
            mzKCBrandProperties = new MZKnowledgeCenterBrandProperties();
        }
    }

    /**
     * Each property is applied only when non-null and non-empty. Colors go through
     * Color.parseColor, so values like "#1A2B3C" or a named color are expected. Sizes go through
     * Float.parseFloat into setTextSize, which reads them as scaled pixels. Values must be
     * parseable, since parse errors are not caught here.
     */
    public void applyBranding(View view) {
        if (mzKCBrandProperties != null) {
            ImageView img_polygon = (ImageView) view.findViewById(R.id.kc_img_polygon);
            // The heading and recents title are looked up again from the passed view; this local
            // txt_heading hides the field of the same name.
            TextView txt_heading = (TextView) view.findViewById(R.id.txt_heading);
            TextView recentsTitle = (TextView)view.findViewById(R.id.kc_recents_title);

            if (mzKCBrandProperties.getPolygonImgName() != null && !mzKCBrandProperties.getPolygonImgName().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(img_polygon, mzKCBrandProperties.getPolygonImgName(), KnowledgeCenterSpecs.getInstance().getActivityInstance());
            }

            if (mzKCBrandProperties.getKCLogoFontColor() != null && !mzKCBrandProperties.getKCLogoFontColor().equals("")) {
                txtKCLogo.setTextColor(Color.parseColor(mzKCBrandProperties.getKCLogoFontColor()));
            }

            if (mzKCBrandProperties.getKCLogoFontSize() != null && !mzKCBrandProperties.getKCLogoFontSize().equals("")) {
                txtKCLogo.setTextSize(Float.parseFloat(mzKCBrandProperties.getKCLogoFontSize()));
            }

            if (mzKCBrandProperties.getHomePageHeadingColor() != null && !mzKCBrandProperties.getHomePageHeadingColor().equals("")) {
                txt_heading.setTextColor(Color.parseColor(mzKCBrandProperties.getHomePageHeadingColor()));
            }

            if (mzKCBrandProperties.getHomePageHeadingSize() != null && !mzKCBrandProperties.getHomePageHeadingSize().equals("")) {
                txt_heading.setTextSize(Float.parseFloat(mzKCBrandProperties.getHomePageHeadingSize()));
            }

            if (mzKCBrandProperties.getHelpIconFontName() != null && !mzKCBrandProperties.getHelpIconFontName().equals("")) {
                BrandingHelper.getInstance().changeBrandIcon(txtHelp, mzKCBrandProperties.getHelpIconFontName(), KnowledgeCenterSpecs.getInstance().getActivityInstance());
            }
            if (mzKCBrandProperties.getHelpIconFontColor() != null && !mzKCBrandProperties.getHelpIconFontColor().equals("")) {
                txtHelp.setTextColor(Color.parseColor(mzKCBrandProperties.getHelpIconFontColor()));
            }
            if (mzKCBrandProperties.getHelpIconFontSize() != null && !mzKCBrandProperties.getHelpIconFontSize().equals("")) {
                txtHelp.setTextSize(Float.parseFloat(mzKCBrandProperties.getHelpIconFontSize()));
            }

            if (mzKCBrandProperties.getQuickSearchFontColor() != null && !mzKCBrandProperties.getQuickSearchFontColor().equals("")) {
                txtSearchIcon.setTextColor(Color.parseColor(mzKCBrandProperties.getQuickSearchFontColor()));
            }
            if (mzKCBrandProperties.getQuickSearchFontSize() != null && !mzKCBrandProperties.getQuickSearchFontSize().equals("")) {
                txtSearchIcon.setTextSize(Float.parseFloat(mzKCBrandProperties.getQuickSearchFontSize()));
            }

            if (mzKCBrandProperties.getRecentsHeadingColor() != null && !mzKCBrandProperties.getRecentsHeadingColor().equals("")) {
                recentsTitle.setTextColor(Color.parseColor(mzKCBrandProperties.getRecentsHeadingColor()));
            }
            if (mzKCBrandProperties.getRecentsHeadingSize() != null && !mzKCBrandProperties.getRecentsHeadingSize().equals("")) {
                recentsTitle.setTextSize(Float.parseFloat(mzKCBrandProperties.getRecentsHeadingSize()));
            }
            if (mzKCBrandProperties.getQuickSearchValueColor() != null && !mzKCBrandProperties.getQuickSearchValueColor().equals("")) {
                searchKeyword.setTextColor(Color.parseColor(mzKCBrandProperties.getQuickSearchValueColor()));
            }
            if (mzKCBrandProperties.getQuickSearchValueSize() != null && !mzKCBrandProperties.getQuickSearchValueSize().equals("")) {
                searchKeyword.setTextSize(Float.parseFloat(mzKCBrandProperties.getQuickSearchValueSize()));
            }

        }

        // These two calls run last, so whatever CXBranding sets on the help and search icons comes
        // after the brand colors above.
        CXBranding.getInstance().setInfoIconTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(),txtHelp);
        CXBranding.getInstance().setInfoIconTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), txtSearchIcon);
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch, so the user must pick Yes or
     * Cancel. Yes removes the recent matching the accessURL field for the current entity name,
     * then reloads the list into both the field and the adapter.
     */
    public void confirmDelete()
    {
        final AlertDialog alertDialog = new AlertDialog.Builder(KnowledgeCenterSpecs.getInstance().getActivityInstance()).create();
        String yesLabel =  KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_YES);
        String cancelLabel =  KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_CANCEL);

        alertDialog.setCancelable(false);
        alertDialog.setMessage(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_CONFIRM_DELETE));
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,yesLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
                OfflineDataHelper offlineDataHelper = new OfflineDataHelper();
                offlineDataHelper.removeSelRecent(KnowledgeCenterSpecs.getInstance().getActivityInstance(),accessURL,KnowledgeCenterSpecs.getInstance().getEntiityName());
                if (kcRecentsAdapter != null) {
                    offlineDataHelper = new OfflineDataHelper();
                    offlineDataModelList = offlineDataHelper.getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getEntiityName(),MAX_NO_OF_RESULTS);
                    if (offlineDataModelList != null) {
                        kcRecentsAdapter.updateList(offlineDataModelList);
                    }
                }
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelLabel,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    /**
     * Each of the three labels is replaced only when LocalizationHelper has a display value for
     * its key; otherwise the text from the layout stays.
     */
    private void displayLocaleLabels(View view) {
        TextView txtHeading = (TextView) view.findViewById(R.id.txt_heading);
        TextView txtRecentTitle = (TextView) view.findViewById(R.id.kc_recents_title);

          /*Get Started Label*/
        if (LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_GET_STARTED)) != null) {
            txtHeading.setText(LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_GET_STARTED)));
        }

        /*Quick Search Label*/
        if (LocalizationHelper.getInstance().getLabelDisplayValue( KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_QUICK_SEARCH))!= null) {
            searchKeyword.setHint(LocalizationHelper.getInstance().getLabelDisplayValue( KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_QUICK_SEARCH)));
        }

          /*Recently Viewed Label*/
        if (LocalizationHelper.getInstance().getLabelDisplayValue( KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED))!= null) {
            txtRecentTitle.setText(LocalizationHelper.getInstance().getLabelDisplayValue( KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_LABEL_RECENTLY_VIEWED)));
        }

    }

    /**
     * Clears the search box when the fragment is destroyed; qvKeyWord is left unchanged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if(searchKeyword!=null){
            searchKeyword.setText("");
        }
    }


    // Returns "1" if downloaded successfully, "2" if found but not successful, "0" if not found
    private String checkDocumentDownloadStatus(String selectedRecordId) {

        // Stays null when USE_COUCHDB is off, and also when an exception is thrown before any
        // status is assigned.
        String downloadStatus = null;

        try {
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
                String selectedSB = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
                List<com.couchbase.lite.Document> documentList = CouchbaseHandler.getInstance().getSBDocuments(selectedSB);
                // The selected smart block name is stored in CDBOfflineDataHolder before the
                // search, whether or not a record matches.
                CDBOfflineDataHolder.getInstance().setSelectedSBName(selectedSB);

                if (selectedRecordId != null && documentList != null && documentList.size() > 0) {
                    // Each document's id is compared with the selected ID; the first match returns
                    // at once, and non-matches only set "0". For saved ids 7 and 42, with 42
                    // selected and status "success", the first pass sets "0" and the second
                    // returns "1", since the status check ignores case.
                    for (int i = 0; i < documentList.size(); i++) {
                        String savedId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(documentList.get(i), "id").toString();
                        String status = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(documentList.get(i), "downloadStatus").toString();
                        if (savedId.equals(selectedRecordId)) {
                            System.out.println("saved Id  IF------------> " + savedId);
                            return status != null && status.equalsIgnoreCase("Success") ? "1" : "2";
                        } else
                        {
                            downloadStatus = "0";
                        }
                    }
                } else {
                    downloadStatus = "0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloadStatus;
    }

    /**
     * Posts the request on AsyncTaskManager's THREAD_POOL executor, and the listener below handles
     * the reply on completion.
     */
    public void getGuidedList(String selectedRecordId){

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                // A null response is ignored. On a SUCCESS status, only the first item is used,
                // and only when it has children; a success with no items or no children opens
                // nothing.
                if (mizeResponse != null) {
                    try {

                        if (mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            if (mizeResponse.getItems() != null) {
                                Gson gson = new Gson();
                                // Converting the generic items to JSON and back yields typed
                                // KnowledgeItem objects.
                                KnowledgeItem[] knowledgeItems = gson.fromJson(gson.toJson(mizeResponse.getItems()), KnowledgeItem[].class);
                                if (knowledgeItems != null && knowledgeItems.length > 0) {
                                    List<KnowledgeItem> children = knowledgeItems[0].getChildren();
                                    if (children != null && children.size()>0) {

                                        // With an index URL, the index page is fetched and its
                                        // links are shown through DownloadImageTask; without one,
                                        // the children are passed as JSON to KCGuidedListActivity.
                                        String indexURL = knowledgeItems[0].getIndexUrl();
                                        if(indexURL!=null){
                                            new DownloadImageTask().execute(knowledgeItems[0].getIndexUrl());
                                        }else{
                                            Intent kcGuidedListActivity = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KCGuidedListActivity.class);
                                            kcGuidedListActivity.putExtra("GUIDED_LIST", gson.toJson(knowledgeItems[0].getChildren()));
                                            kcGuidedListActivity.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                                            kcGuidedListActivity.putExtra("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                                            startActivity(kcGuidedListActivity);
                                        }
                                    }
                                }
                            }
                        } else {
                            // Any non-success status, including a missing meta or status, goes to
                            // handleFailureData, which shows nothing for a null meta.
                            handleFailureData(mizeResponse.getMeta());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int i) {

            }
        };

        // A null record ID sends no request, so the tap opens nothing.
        if (selectedRecordId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_RECORD_ID", selectedRecordId);
            KcGuidedListAsyncTaskPost kcGuidedListAsyncTaskPost = new KcGuidedListAsyncTaskPost(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
            kcGuidedListAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     * Joins the short description of each app message, each followed by a newline, into one dialog
     * with the info title and OK button; messages "A" and "B" give "A\nB\n". A null meta or an
     * empty message list shows nothing.
     */
    public void handleFailureData(ResponseMeta metaObj) {
        try {
            if (metaObj != null && metaObj.getAppMessages()!=null && metaObj.getAppMessages().size() > 0) {
                String appMsgsString = "";
                for (int index = 0; index < metaObj.getAppMessages().size(); index++) {
                    AppMessage appMessage = metaObj.getAppMessages().get(index);
                    String message = appMessage.getShortDesc();
                    appMsgsString += message + "\n";
                }

                if (metaObj != null && metaObj.getAppMessages().size() > 0) {
                    CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_INFO), appMsgsString, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_OK));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on DownloadImageTask's background thread, because Jsoup fetches over the network. A
     * non-null base URL B turns a path P into B/P, and the app cookie is sent as a header.
     */
    private ArrayList<String> getUrlFromHtml(String inner_url) {

        ArrayList<String> docList = new ArrayList<>();

        try {

            if(CommonUtilities.getInstance().getBaseURL(getActivity()) != null){
                inner_url = CommonUtilities.getInstance().getBaseURL(getActivity())+"/"+inner_url;
            }

            // The parsed page is kept in the document field so onPostExecute can pass the
            // rewritten HTML on.
            document = Jsoup.connect(inner_url)
                    .header("Cookie", CommonUtilities.getInstance().getAppCookie(getActivity()))
                    .get();

            if(document != null){
                // to remove header
                Elements titlebarElms = document.select("h1.titlebar");
                // Only the first h1.titlebar is changed, and only its leading text node is
                // emptied, so any child elements after it stay.
                if(titlebarElms!=null && titlebarElms.size()>0){
                    Element titlebarElm = titlebarElms.get(0);
                    if(titlebarElm!=null){
                        if(titlebarElm.childNodes()!=null && titlebarElm.childNodes().size()>0 && titlebarElm.childNodes().get(0) instanceof TextNode){
                            TextNode textNode = (TextNode) titlebarElm.childNodes().get(0);
                            if(textNode!=null){
                                textNode.text("");
                            }
                        }
                    }
                }

                Elements headElms = document.select("head");
                Elements cssLinkElms = null;
                if(headElms!=null){
                    // Select link elements
                    cssLinkElms = headElms.select("link");
                }
                if(cssLinkElms!=null){

                    // The first head link whose href equals the named stylesheet, ignoring case,
                    // is pointed at a fixed remote stylesheet, and the loop stops there.
                    for(Element cssLinkElm:cssLinkElms){
                        if(cssLinkElm.attr("href")!=null && cssLinkElm.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")){
                            cssLinkElm.attr("href", "https://cdn.example/styles/Topic.v3.css");
                            break;
                        }
                    }
                }

                // Anchors with an href inside li elements are collected. Those starting with
                // "http", which also covers https, get "_ref_" plus their index appended, are
                // added to docList, and receive that index as id and no underline. For an http
                // link X, a relative link and an https link Z, the list is X_ref_0 and Z_ref_2,
                // since the index counts skipped anchors too.
                Elements ulElms = document.select("li");
                Elements anElms = new Elements();
                if(ulElms!=null){
                    anElms = ulElms.select("a[href]");
                }
                if(anElms!=null && anElms.size()>0){

                    for(int i=0;i<anElms.size();i++){
                        if(anElms.get(i).attr("href").startsWith("http")){
                            System.out.println("html urls--------------- " + anElms.get(i).attr("href"));
                            docList.add(anElms.get(i).attr("href")+"_ref_"+i);
                            String modifyHref = anElms.get(i).attr("href")+"_ref_"+i;
                            anElms.get(i).attr("href", modifyHref);
                            anElms.get(i).attr("style", "text-decoration:none");
                            anElms.get(i).attr("id", i+"");
                        }
                    }
                }

            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // After a failure the exception is printed and the links gathered so far are returned, so
        // the caller may get an empty list.
        return docList;
    }

    /**
     * Loads an HTML index page in the background through getUrlFromHtml, then opens
     * KCIndexWebViewActivity with the links found, while a progress dialog covers the screen.
     */
    private class DownloadImageTask extends AsyncTask<String, ArrayList<String>, ArrayList<String>> {

        private ProgressDialog progressDialog;


        /**
         * Only the first URL passed to execute is used.
         */
        protected ArrayList<String> doInBackground(String... urls) {
            String urldisplay = urls[0];
            return getUrlFromHtml(urldisplay);
        }

        protected void onPreExecute() {

            // Built on the main thread before the work starts; the localized loading text is used
            // when available, otherwise a fixed English message. It cannot be cancelled, so it
            // stays until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            String messageToDisplay = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if(messageToDisplay==null){
                progressDialog.setMessage("Loading Please wait...");
            }else{
                progressDialog.setMessage(messageToDisplay);
            }

            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // The dialog is only shown while the activity is not finishing.
            if(!getActivity().isFinishing() && progressDialog!=null){
                progressDialog.show();
            }
        }

        protected void onPostExecute(ArrayList<String> result) {
            try {
                // The dialog is dismissed first, whatever the result.
                if (progressDialog != null && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                // Navigation needs at least one link. The list is JSON-encoded into the static
                // LIST_OF_URLS of KCSummeryListFragment and the page HTML into its static
                // DOCUMENT, while only the first link goes into the intent as inner_url. An empty
                // result just closes the dialog.
                if (result != null && result.size() > 0) {
                    Gson gson = new Gson();
                    Intent intent;
                    intent = new Intent(getActivity(), KCIndexWebViewActivity.class);

                    KCSummeryListFragment.LIST_OF_URLS = gson.toJson(result);
                    // The title is the localized Guided Solutions label, falling back to the
                    // bundled Guided_Solutions string.
                    intent.putExtra("title", LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Guided_Solutions), getString(R.string.Guided_Solutions)));
                    intent.putExtra("inner_url", result.get(0));
                    intent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                    if(document!=null){
                        KCSummeryListFragment.DOCUMENT = document.toString();
                    }
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
