/*
 * Turns a search key into removable keyword chips in the host activity's action bar, then fills a
 * result list from the server or, when offline, from a downloaded book's HTML files. A server
 * search first needs result and facet attribute definitions, which come from the database cache or
 * from an attributes request. Every search response, whether it comes from GloabalSearch or from
 * GlobalSearchAsyncTaskManager, ends in globalSearchListener1, which adds pages to kcResultList
 * and rebuilds the rows through makeKCListForAdapter. onScroll asks for the next page, and the
 * filter screen's reply in onActivityResult replaces the list and switches paging to facet mode. A
 * row tap opens a web view, a guided list or a downloaded file, depending on the item source,
 * feature flags and connectivity.
 */
package com.selvimex.knowledgecenter.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlenex.AttributesListener;
import com.couchbase.lite.util.Log;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchAsyncTaskManager;
import com.welvador.GlobalSearchListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.feedbackform.FeedbackFormActivity;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.KCOfflineDataModel;
import com.selvimex.androidutils.webview.KCGuidedListActivity;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.androidutils.webview.KcGuidedListAsyncTaskPost;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.globalsearch.db.MyDataBaseHelper;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.activity.KCResultDisplayWebViewActivity;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsAdapter;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsDisplayAdapter;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.OfflineSavedDataForDisplay;
import com.selvimex.knowledgecenter.common.WebPageDownLoadListener;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;
import com.selvimex.knowledgecenter.db.KCDataBaseHelper;
import com.selvimex.knowledgecenter.services.SaveWebPageService;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.productfilter.activity.FilterResultsActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import models.BookDataTransferObj;
import models.UserSessionInfo;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Shows knowledge center search results with keyword chips, paging,
 * filtering and offline search in downloaded books.
 */
public class KCGlobalSearchResultsFragment extends Fragment implements AbsListView.OnScrollListener {
    /**
     * Static, so every instance and SaveWebPageService's callback share one value. It is set true
     * only when a page download completes, and false when one starts, on pause and when the view
     * is destroyed.
     */
    public static boolean isDownloaded;
    public final int MAX_NO_OF_RESULTS = 10;
    /**
     * Rows shown by the adapter. makeKCListForAdapter and setToAdapter create the list on first
     * use and after that clear and refill the same object.
     */
    public List<KCResultsListModel> kcObjectsList;
    public List<OfflineSavedDataForDisplay> offlinesavedmetadata;
    /**
     * Null until the first list build. The hide-summary toggle, onResume and the download listener
     * all check it before use, because it is replaced by a new adapter on every rebuild.
     */
    KCSearchResultsAdapter globalSearchResultsAdapter;
    KCSearchResultsDisplayAdapter globalSearchResultsDisplayAdapter;
    /**
     * Must be the same instance in adddownloadPageListener and onDestroyView, so the listener that
     * was added is the one removed from SaveWebPageService.
     */
    WebPageDownLoadListener downloadListener;
    /**
     * Filled in onCreateView from OfflineDataHelper's recents for the "Knowledge_offline" smart
     * block.
     */
    List<OfflineDataModel> offlineDataModelList;
    List<KCOfflineDataModel> offlineList;
    TextView txt_no_of_records;
    TextView index_open_icon;
    TextView bottom_bar_search_icon;
    TextView refineSearchIcon, btnRateResults;
    ProgressBar progbar_download;
    TextView imgview_download;
    TextView txt_sb_name, txt_sb_img;
    public Typeface typeFace;
    ListView listViewResults;
    EditText searchEditText;
    CheckBox hideSummary;
    String mSearckKey;
    /**
     * First visible position at which onScroll last acted in normal paging. A new page is asked
     * for only when the position moves past this value, so repeated scroll callbacks at the same
     * spot send no duplicate requests.
     */
    int prevVisibleItem;
    /**
     * Same role as prevVisibleItem, but for facet paging after a filter result. Keeping the two
     * apart stops one mode's position from blocking the other.
     */
    int prevVisibleItemFS;
    SaveWebPageService mService;
    View bottomBar;
    Button buttonFavourite;
    /**
     * Page number sent with each request. It is reset to 1 for a new search, set to 0 after a
     * filter result and raised by onScroll. The search listener treats page 1 as a fresh list and
     * any other page as an append.
     */
    protected int mPdiPageIndex = 1;
    /**
     * List position used by the search listener to place the scroll after a page arrives. It keeps
     * its last value when the list is short.
     */
    protected int mFocusedIndex = 0;
    ActionBar actionBar;
    Document document2;
    FrameLayout ll_polygon;
    LinearLayout searchResultContainer;
    /**
     * Default true, but onCreateView overwrites it from the "isFavourite" argument, where only the
     * value 1 counts as a favourite.
     */
    boolean isFavourite = true;
    /**
     * Total match count from the server meta or from the filter screen. It is passed back to the
     * filter screen as TOTAL_COUNT.
     */
    Long totalNumRecors = 0L;
    /**
     * Filter selections returned by the filter screen. They go out with every later search and
     * back to the filter screen. While any of the three is non-empty, the refine icon shows the
     * selected colour.
     */
    HashMap<String, String> selFacetMap = new HashMap<String, String>();
    HashMap<String, String> selQueryMap = new HashMap<String, String>();
    ArrayList<String> selQueryAttrList = new ArrayList<String>();
    /**
     * Facet name and value returned by the filter screen. Only facet-mode paging in onScroll sends
     * them.
     */
    String selectedFacetName;
    String selectedFacetValue;
    /**
     * Keyword tokens shown as chips, where a chip's view id is its index here. Closing a chip sets
     * its entry to null, and the key is rebuilt from the entries that are left.
     */
    String[] splitted = null;
    /**
     * Facet attribute names, loaded from the database cache or the attributes response. A
     * non-empty list, or facets on the first result, is one of the conditions for opening the
     * filter screen.
     */
    List<String> facetAttrs;
    /**
     * Result attribute definitions sent with each GloabalSearch and used to build labelsMap. The
     * attributes listener sets it to null when the response status is not SUCCESS.
     */
    ResultAttribute[] resultAttr;
    String status = null;
    /**
     * Items of the last page parsed from a response, or the filter result as an array.
     */
    HomeList[] searchList;
    /**
     * Parsed HTML pages of the selected downloaded book whose text contains the search key. Built
     * only on the offline path.
     */
    ArrayList<Document> filteredDocs;
    /**
     * Maps each result attribute name to its label. The search listener rebuilds it on every
     * response, while updateAdapter builds it only when it is still null.
     */
    private HashMap<String, String> labelsMap;
    /**
     * Created only when the fragment is opened from global search. The favourite toggle writes to
     * it only in that case.
     */
    private MyDataBaseHelper myGSdbhelper;
    /**
     * Keyword and attribute cache taken from GlobalSearchResultDisplayActivity. It stores keyword
     * favourites and the cached result and facet definitions that let onCreateView skip the
     * attributes request.
     */
    private KCDataBaseHelper mydbhelper;
    private boolean isFromGlobalSearch;
    private boolean isOfflineSearchEnabled;
    private boolean isKCTitleIconDisabled;
    private boolean zipDownloadEnabled;
    /**
     * Raw HomeList items over all loaded pages. handleListViewClick reads it by row position, and
     * the filter screen gets its first item's facets.
     */
    private ArrayList<HomeList> kcResultList;
    private UserSessionInfo userSessionInfo;
    private boolean isproductfilter_productserial_include;
    boolean mBound = false;
    /**
     * Argument bundle. Chip, clear and edit handlers write flags and search_text into it before
     * passing it to KCSearchKeyWordsFragment. Later book-source searches read search_request and
     * search_text back from it.
     */
    Bundle extras;

    public KCGlobalSearchResultsFragment() {
        super();
    }

    /**
     * Builds one KCResultsListModel per non-null HomeList in kcResultList and installs a new
     * adapter; it does nothing if kcResultList, keys or labelsMap is null. Each attribute first
     * goes through a case-sensitive switch and then a case-insensitive chain that also handles
     * "id" and "accessURL". After that, the footer, body and header keys from the card definition
     * add the detail line, the summary and the final title.
     */
    private void makeKCListForAdapter(HashMap<String, String> labelsMap, String sbType, DisplayKeys keys) {
        if (kcResultList != null && keys != null && labelsMap != null) {
            if (kcObjectsList != null) {
                // Cleared in place rather than replaced, so a null list is created only the first
                // time.
                kcObjectsList.clear();
            } else {
                kcObjectsList = new ArrayList<KCResultsListModel>();
            }
            List<Key> header = keys.getHeader();
            List<Key> body = keys.getBody();
            List<Key> footer = keys.getFooter();
            // Fetched once per rebuild and reused for every row's download check, instead of
            // querying Couchbase once per attribute.
            List<com.couchbase.lite.Document> sbDocuments = CouchbaseHandler.getInstance().getSBDocuments(sbType);
            for (int i = 0; i < kcResultList.size(); i++) {
                if (kcResultList.get(i) != null) {
                    Attributes[] attributes = kcResultList.get(i).getAttributes();
                    KCResultsListModel kcObj = new KCResultsListModel();
                    // Attributes are applied in array order, so when two names map to one field,
                    // such as "title" and "kcInfo_Title", whichever comes later in the array wins.
                    for (int z = 0; z < attributes.length; z++) {
                        switch (attributes[z].getName()) {
                            case "publicationIds":
                                kcObj.setPublicationID(attributes[z].getValue());
                                break;
                            case "brandCodes":
                                kcObj.setBrandCode(attributes[z].getValue());
                                break;
                            case "categoryCodes":
                                kcObj.setMachineTypeCode(attributes[z].getValue());
                                break;
                            case "brandNames":
                                kcObj.setBrandName(attributes[z].getValue());
                                break;
                            case "categoryNames":
                                kcObj.setMachineType(attributes[z].getValue());
                                break;
                            case "documentTypes":
                                kcObj.setDocumentType(attributes[z].getValue());
                                break;
                            case "subcategoryNames":
                                kcObj.setSeriesName(attributes[z].getValue());
                                // Series name and series code both take the same attribute value.
                                kcObj.setSeriesCode(attributes[z].getValue());
                                break;
                            case "languages":
                                // Languages, models and part numbers each get a fresh one-element
                                // set. A later attribute of the same kind replaces the set instead
                                // of adding to it.
                                HashSet<String> languagesSet = new HashSet<String>();
                                languagesSet.add(attributes[z].getValue());
                                kcObj.setLanguages(languagesSet);
                                break;
                            case "userActionDeleteId_string":
                                kcObj.setMasterId(attributes[z].getValue());
                                break;
                            case "userLiked_string":
                                kcObj.setUserLiked(attributes[z].getValue());
                                break;
                            case "dcFormat_string":
                                kcObj.setFormatType(attributes[z].getValue());
                                break;
                            case "seriesPublications_strings":
                                kcObj.setSeriesPublications(attributes[z].getValue());
                                break;
                            case "coverPhoto":
                                kcObj.setCoverPage(attributes[z].getValue());
                                break;
                            case "brand_strings":
                                kcObj.setBrand(attributes[z].getValue());
                                break;
                            case "models":
                                HashSet<String> modelsSet = new HashSet<String>();
                                modelsSet.add(attributes[z].getValue());
                                kcObj.setModels(modelsSet);
                                break;
                            case "partNumbers":
                                HashSet<String> partNumbersSet = new HashSet<String>();
                                partNumbersSet.add(attributes[z].getValue());
                                kcObj.setPartNumbers(partNumbersSet);
                                break;
                            case "contentType":
                                kcObj.setContentType(attributes[z].getValue());
                                break;
                            case "title":
                                kcObj.setTitle(attributes[z].getValue());
                                break;
                            case "addlTitle_string":
                                if (attributes[z].getValue() != null) {
                                    // Html.fromHtml drops markup, so "<b>X</b>" is stored as "X".
                                    kcObj.setAdditionalTitle(String.valueOf(Html.fromHtml(attributes[z].getValue())));
                                }
                                break;
                            case "kcInfo_Title":
                                kcObj.setTitle(attributes[z].getValue());
                                break;
                            case "kcInfo_Models":
                                HashSet<String> kcInfo_Models = new HashSet<String>();
                                kcInfo_Models.add(attributes[z].getValue());
                                kcObj.setModels(kcInfo_Models);
                                break;
                            case "kcInfo_BrandNames":
                                kcObj.setBrandName(attributes[z].getValue());
                                break;
                            case "kcInfo_SubcategoryNames":
                                kcObj.setSeriesName(attributes[z].getValue());
                                kcObj.setSeriesCode(attributes[z].getValue());
                                break;
                            case "kcInfo_CategoryNames":
                                kcObj.setMachineType(attributes[z].getValue());
                                break;
                            case "kcInfo_CoverPage":
                                kcObj.setCoverPage(attributes[z].getValue());
                                break;
                        }

                        // Matches names case-insensitively, so "ContentType" or "Brand_Strings"
                        // still fill the same fields the switch fills for exact names. "id" and
                        // "accessURL" are handled only here.
                        if (attributes[z].getName().equalsIgnoreCase("contentType")) {
                            kcObj.setContentType(attributes[z].getValue());
                        } else if (attributes[z].getName().equalsIgnoreCase("id")) {
                            kcObj.setId(attributes[z].getValue());
                            // Download status 1 means the Couchbase record with this id reports as
                            // downloaded. Any other case, including no matching record, gives 0.
                            boolean recordDownloaded = isRecordDownloaded(sbDocuments, attributes[z].getValue(), sbType);
                            if (recordDownloaded) {
                                kcObj.setDownloadStatus(1);
                            } else {
                                kcObj.setDownloadStatus(0);
                            }
                        } else if (attributes[z].getName().equalsIgnoreCase("accessURL")) {
                            kcObj.setAccessUrl(attributes[z].getValue());
                            if (attributes[z].getValue() != null) {
                                // A URL containing the guided-map retrieve path marks the row as a
                                // guided map. A null URL leaves the flag unset.
                                if (attributes[z].getValue().contains("/guidedMap/retrieve")) {
                                    kcObj.setGuidedMap(true);
                                } else {
                                    kcObj.setGuidedMap(false);
                                }
                            }
                        } else if (attributes[z].getName().equalsIgnoreCase("brand_strings")) {
                            kcObj.setBrand(attributes[z].getValue());
                        } else if (attributes[z].getName().equalsIgnoreCase("addlTitle_string")) {
                            if (attributes[z].getValue() != null) {
                                kcObj.setAdditionalTitle(String.valueOf(Html.fromHtml(attributes[z].getValue())));
                            }
                        }
                    }

                    // Footer values are joined with " | " in footer-key order, skipping null and
                    // single-space values. For example, "A" and "B" build "A | B | ", which trim
                    // makes "A | B |", and cutting the last character stores "A | B ".
                    String resultDetailsText = "";
                    for (int k = 0; k < footer.size(); k++) {
                        for (int j = 0; j < attributes.length; j++) {
                            if (footer.get(k).getKey().equalsIgnoreCase(attributes[j].getName())) {
                                if ((attributes[j].getValue() != null) && (!attributes[j].getValue().equalsIgnoreCase(" "))) {
                                    resultDetailsText += attributes[j].getValue() + " | ";
                                    kcObj.setResultDetails(resultDetailsText.trim().substring(0, (resultDetailsText.trim().length() - 1)));
                                }
                            }
                        }
                    }
                    // Body keys fill the summary, and the last non-null match in key order wins.
                    for (int y = 0; y < body.size(); y++) {
                        for (int m = 0; m < attributes.length; m++) {
                            if (body.get(y).getKey().equalsIgnoreCase(attributes[m].getName()) && attributes[m].getValue() != null) {
                                kcObj.setResultSummary(attributes[m].getValue());
                            }
                        }
                    }
                    // Header keys override any title set above, with HTML stripped the same way as
                    // the additional title.
                    for (int c = 0; c < header.size(); c++) {
                        for (int j = 0; j < attributes.length; j++) {
                            if (header.get(c).getKey().equalsIgnoreCase(attributes[j].getName())) {
                                if ((attributes[j].getValue() != null)) {
                                    kcObj.setTitle(Html.fromHtml(attributes[j].getValue()).toString());
                                }
                            }
                        }
                    }

                    kcObjectsList.add(kcObj);
                }
            }
            // A new adapter is made on every rebuild with the current typeface, smart block type
            // and title-icon flag. The search listener sets the scroll selection after this
            // returns.
            globalSearchResultsAdapter = new KCSearchResultsAdapter((AppCompatActivity) getActivity(),
                    typeFace, kcObjectsList, sbType, isKCTitleIconDisabled);
            listViewResults.setAdapter(globalSearchResultsAdapter);
        }
    }

    /**
     * Scans the saved Couchbase documents for the first whose "id" equals the given id, ignoring
     * case, and returns that document's downloaded state. Later documents with the same id are
     * never looked at. A null or empty list, or no match, returns false.
     */
    private boolean isRecordDownloaded(List<com.couchbase.lite.Document> sbDocuments, String id, String sbType) {
        if (sbDocuments != null && sbDocuments.size() > 0) {
            for (int x = 0; x < sbDocuments.size(); x++) {
                String savedId = sbDocuments.get(x).getProperty("id").toString();
                boolean sbDocumentDownloaded = CouchbaseHandler.getInstance().isSBDocumentDownloaded(sbDocuments.get(x), sbType);
                if (savedId.equalsIgnoreCase(id)) {
                    if (sbDocumentDownloaded) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only changes the button's text colour to the action-bar field colour. Clicks still work.
     */
    private void disableView(Button btn_view) {
        btn_view.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.kc_action_bar_fields_color));
    }

    /**
     * Inflates the layout, reads the arguments, wires the action bar's chips, favourite, clear and
     * back controls, and then picks a loading path. Cached attribute definitions lead straight to
     * a search, and otherwise an attributes request runs first or, offline, downloaded pages are
     * searched. mSearckKey must be read from the arguments before the chips are built, and
     * adddownloadPageListener here is paired with the removal in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.kc_global_search_results_layout, container, false);
        // Icon glyphs on the index, search, refine, rate, favourite and chip-close views, and
        // inside the adapter, depend on this asset font.
        typeFace = Typeface.createFromAsset(KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        // Needs GlobalSearchResultDisplayActivity's singleton to exist already, because its
        // database helper is reused.
        mydbhelper = GlobalSearchResultDisplayActivity.getInstance().getMyDBHelper();
        searchResultContainer = (LinearLayout) view.findViewById(R.id.searchResultContainer);
        txt_no_of_records = (TextView) view.findViewById(R.id.txt_no_of_records);
        hideSummary = (CheckBox) view.findViewById(R.id.hideSummary);
        index_open_icon = (TextView) view.findViewById(R.id.kc_index_open_icon);
        index_open_icon.setTypeface(typeFace);
        bottom_bar_search_icon = (TextView) view.findViewById(R.id.kc_bottom_bar_search_icon);
        bottom_bar_search_icon.setTypeface(typeFace);
        bottomBar = view.findViewById(R.id.bottomBar);
        ll_polygon = (FrameLayout) view.findViewById(R.id.ll_polygon);
        // Together with isOfflineSearchEnabled, this feature decides whether an offline start
        // searches the downloaded book or only shows the no-network dialog.
        zipDownloadEnabled = AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "FEATURE_ZIP_DOWNLOAD");
        index_open_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onBackPressed may detach the fragment, so getActivity() is checked again before
                // the transition and flag are set.
                getActivity().onBackPressed();

                if (getActivity() != null) {
                    getActivity().overridePendingTransition(
                            R.anim.slide_from_left, R.anim.slide_to_right);
                    // These four item sources are handled as book-type content throughout the
                    // fragment. For them the index page flag is set true, and for any other source
                    // it is set false.
                    if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                        KCIndexWebViewActivity.isItFromIndexPage = true;

                    } else {
                        KCIndexWebViewActivity.isItFromIndexPage = false;

                    }
                }
            }
        });
        index_open_icon.setTextColor(getResources().getColor(R.color.bottom_bar_disable_color));
        bottom_bar_search_icon.setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));
        bottom_bar_search_icon.setSelected(true);
        // Recently viewed offline records for the knowledge smart block, read once when the view
        // is created.
        offlineDataModelList = new OfflineDataHelper().getRecentsForSB(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "Knowledge_offline");
        isOfflineSearchEnabled = getArguments().getBoolean("IS_FROM_BOOK_OFFLINE_SEARCH", false);
        isKCTitleIconDisabled = getArguments().getBoolean("DISABLE_KC_TITLE_ICON", false);
        SharedPreferences prefs = KnowledgeCenterSpecs.getInstance().getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        boolean isHideSummary = prefs.getBoolean("IS_HIDE_SUMMARY", false);

        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            isHideSummary = prefs.getBoolean("IS_HIDE_SUMMARY", false);
        }

        // The saved state is applied before the listener is attached, so restoring it neither
        // writes the preference again nor touches the adapter.
        hideSummary.setChecked(isHideSummary);
        hideSummary.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Saved under the same "IS_HIDE_SUMMARY" key read above, so the choice holds the
                // next time the view is built.
                CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                        "IS_HIDE_SUMMARY", isChecked);
                // The adapter exists only after a completed search or an offline load with
                // matches.
                if (globalSearchResultsAdapter != null) {
                    globalSearchResultsAdapter.updateShowSummary(isChecked);
                }
                // Asks the list to redraw so rows pick up the new summary setting.
                listViewResults.invalidate();
            }
        });

        refineSearchIcon = (TextView) view.findViewById(R.id.txt_refine_search_icon);
        refineSearchIcon.setTypeface(typeFace);

        // With this client feature, the refine icon shows a filter glyph instead of its layout
        // default.
        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT"))
            refineSearchIcon.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_SEARCH_RESULTS_FILTER_IMAGE));

        btnRateResults = (TextView) view.findViewById(R.id.btnRateResults);
        // Paging starts in normal mode, and only a filter result from onActivityResult switches
        // onScroll to facet paging.
        isFrmFacetSearch = false;
        listViewResults = (ListView) view.findViewById(R.id.listViewResults);
        mPdiPageIndex = 1;
        btnRateResults.setTypeface(typeFace);
        // Empty default for the search key, replaced by the search_text argument when arguments
        // exist.
        mSearckKey = "";
        if (getArguments() != null) {
            extras = getArguments();
            mSearckKey = getArguments().getString("search_text");
            isFromGlobalSearch = getArguments().getBoolean("isFromGlobalSearch");
            // Only the integer 1 marks the key as a favourite, and any other value, including a
            // missing one, clears the flag.
            if (getArguments().getInt("isFavourite") == 1)
                isFavourite = true;
            else
                isFavourite = false;
            // The global search database helper is created only for global search, so the
            // favourite toggle writes to it only in that case.
            if (isFromGlobalSearch)
                myGSdbhelper = new MyDataBaseHelper(getActivity());
        }

        // The bottom bar shows only when the screen was not opened from work items, the summary
        // start-up feature is on and the item source is one of the four book types.
        if (!extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)) {
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))) {
                bottomBar.setVisibility(View.VISIBLE);
            } else {
                bottomBar.setVisibility(View.GONE);
            }
        } else {
            bottomBar.setVisibility(View.GONE);
        }
        txt_sb_name = (TextView) view.findViewById(R.id.txt_sb_name);
        txt_sb_img = (TextView) view.findViewById(R.id.txt_sb_img);
        txt_sb_img.setTypeface(typeFace);
        // Uses the localized label when one exists and the plain English name otherwise.
        if (LocalizationHelper.getInstance().getLabelDisplayValue("KNOWLEDGE_CNTR") != null) {
            txt_sb_name.setText(LocalizationHelper.getInstance().getLabelDisplayValue("KNOWLEDGE_CNTR"));
        } else {
            txt_sb_name.setText("Knowledge Center");
        }

        // The custom view of the activity's action bar must contain the back arrow, search field,
        // clear and favourite buttons and the keyword layout that the code below looks up.
        actionBar = GlobalSearchResultDisplayActivity.getInstance()
                .getSupportActionBar();
        Button bckArrow = (Button) actionBar.getCustomView().findViewById(R.id.back_arrow);
        searchEditText = (EditText) actionBar.getCustomView().findViewById(R.id.searchfield);
        searchEditText.setTextColor(getResources().getColor(R.color.search_edittext_color));
        Button btnClearTxt = (Button) actionBar.getCustomView().findViewById(R.id.button_clear_txt);
        bckArrow.setTextColor(getResources().getColor(R.color.action_bar_back_arrow_color));
        btnClearTxt.setTextColor(getResources().getColor(R.color.action_bar_clear_text_color));
        /* If the search text is not empty then display the clear button */

        if (!mSearckKey.isEmpty()) {
            // The clear button appears only when a key exists, and it is never hidden again here.
            btnClearTxt.setVisibility(View.VISIBLE);
        }
        // A fragment instance can outlive its view, so a rebuilt view may still hold earlier
        // filter selections, and the icon colour reflects them.
        if ((selFacetMap != null && selFacetMap.size() > 0) || (selQueryMap != null && selQueryMap.size() > 0) || (selQueryAttrList != null && selQueryAttrList.size() > 0)) {
            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.CC_selected_tab_Color));
        } else {
            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));

        }
        refineSearchIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The filter screen opens only when results exist and facet data is available,
                // either from the cached facet attributes or from the first result's facets.
                // Otherwise a toast is shown.
                boolean isFacetDataAvailable = false;
                boolean hasResults = kcResultList != null && !kcResultList.isEmpty();
                if (hasResults && kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                    isFacetDataAvailable = true;
                }
                if (hasResults && ((facetAttrs != null && facetAttrs.size() > 0) || isFacetDataAvailable)) {
                    Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().
                            getActivityInstance(), FilterResultsActivity.class);
                    // The current results, attributes, selections and total are serialized as JSON
                    // extras. The filter screen's reply is handled under the same request code in
                    // onActivityResult.
                    intent.putExtra("FACET_RES_JSON", new Gson().toJson(kcResultList.get(0).getFacets()).toString());
                    intent.putExtra("SEARCH_KEY", mSearckKey);
                    intent.putExtra("RESULT_ATTR_ARRAY", new Gson().toJson(resultAttr).toString());
                    intent.putExtra("FACET_ATTR_ARRAY", new Gson().toJson(facetAttrs).toString());
                    intent.putExtra("KEY_WORD", mSearckKey);
                    intent.putExtra("SEL_FACET_MAP", new Gson().toJson(selFacetMap).toString());
                    intent.putExtra("SEL_QUERY_MAP", new Gson().toJson(selQueryMap).toString());
                    intent.putExtra("SEL_QUERY_ATTR_LIST", new Gson().toJson(selQueryAttrList).toString());
                    intent.putExtra("TOTAL_COUNT", totalNumRecors + "");
                    intent.putExtra("ZEROTH_HOME_LIST", new Gson().toJson(kcResultList.get(0)).toString());
                    intent.putExtra("ENTITY_NAME", KnowledgeCenterSpecs.getInstance().getEntiityName());
                    startActivityForResult(intent, 2448);
                } else {
                    Toast.makeText(getActivity(), " Cannot load Filter !",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        buttonFavourite = (Button) actionBar.getCustomView().findViewById(R.id.button_favourite);
        final LinearLayout mainLayout = (LinearLayout) actionBar.getCustomView().findViewById(R.id.layout_dynamic_keywords_display);
        mainLayout.setGravity(Gravity.CENTER_VERTICAL);
        // The text field is hidden and the chip row takes its place, and editing is reached by
        // tapping the chips.
        searchEditText.setVisibility(View.GONE);
        mainLayout.setVisibility(View.VISIBLE);
        CXBranding.getInstance().setDynamicLayoutBGColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), mainLayout);
        buttonFavourite.setTypeface(typeFace);

        // With a key, the chip area takes a 0.8 weight next to the favourite button. Without one
        // it takes full width. The button's final visibility is decided again at the end of
        // onCreateView by a feature flag.
        if (mSearckKey != null && !mSearckKey.isEmpty()) {
            buttonFavourite.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params_keyword = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
            mainLayout.setLayoutParams(params_keyword);

        } else {
            buttonFavourite.setVisibility(View.GONE);
            LinearLayout.LayoutParams params_keyword = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            mainLayout.setLayoutParams(params_keyword);
        }
        // Initial favourite glyph and colour follow isFavourite as read from the arguments.
        if (isFavourite) {
            buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_FAVOURITE));
            buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_selected_color));
        } else {
            buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_NOT_FAVOURITE));
            buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_color));
        }

        buttonFavourite.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Toggles the favourite. setFavourite writes to the keyword database and flips
                // isFavourite, and the global search database is updated too when the screen came
                // from there.
                if (isFavourite) {
                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_NOT_FAVOURITE));
                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_color));
                    setFavourite(false);
                    if (isFromGlobalSearch)
                        myGSdbhelper.setFavourite(mSearckKey, "Knowledge Center", 0);
                } else {
                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_FAVOURITE));
                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_selected_color));
                    setFavourite(true);
                    if (isFromGlobalSearch)
                        myGSdbhelper.setFavourite(mSearckKey, "Knowledge Center", 1);
                }
            }

        });

        // The chips sit in a horizontal scroll view, so a long query scrolls sideways instead of
        // wrapping.
        final HorizontalScrollView keywordScroll = new HorizontalScrollView(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        keywordScroll.setHorizontalScrollBarEnabled(false);
        final LinearLayout keywordRow = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());

        if (mSearckKey != null && !mSearckKey.isEmpty()) {

            // Under this client feature the whole key becomes one chip. Otherwise a key with
            // quotes is split by CommonUtilities' tokenizer, and any other key is split on
            // whitespace runs, so "oil  pump" gives ["oil", "pump"].
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                splitted = new String[1];
                splitted[0] = mSearckKey;
            } else {

                if (mSearckKey.contains("\"")) {
                    splitted = CommonUtilities.getInstance().getSearchKeyTokensArray(mSearckKey);
                } else {
                    splitted = mSearckKey.split("\\s+");
                }
            }
            for (int i = 0; i < splitted.length; i++) {
                final LinearLayout.LayoutParams params_keywordRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params_keywordRow.setMargins(5, 0, 20, 0);
                final LinearLayout keywordLayout = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                // The chip's view id is its index in splitted, which the close handler uses to
                // null that token.
                keywordLayout.setId(i);
                keywordLayout.setLayoutParams(params_keywordRow);
                keywordLayout.setBackgroundColor(getResources().getColor(R.color.search_keyword_bg_color));
                keywordLayout.setOrientation(LinearLayout.HORIZONTAL);
                keywordLayout.setGravity(Gravity.CENTER_VERTICAL);
                keywordLayout.setPadding(5, 5, 5, 5);
                keywordLayout.setBackgroundResource(R.drawable.kc_round_corner_global_search);
                CXBranding.getInstance().setDynamicKeyWordsBGColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), keywordLayout);
                final LinearLayout.LayoutParams keyword_textparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                keyword_textparams.setMargins(10, 5, 5, 5);
                TextView txtKeyword = new TextView(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                txtKeyword.setText(splitted[i]);
                txtKeyword.setGravity(Gravity.CENTER);
                txtKeyword.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.search_keyword_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), txtKeyword);
                txtKeyword.setLayoutParams(keyword_textparams);
                TextView txtCloseKeyword = new TextView(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                txtCloseKeyword.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_CLOSE_CIRCLE));
                txtCloseKeyword.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));
                txtCloseKeyword.setTypeface(typeFace);
                // This colour replaces the gray set two lines above, and branding may then
                // override it.
                txtCloseKeyword.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.search_keyword_cross_color));
                CXBranding.getInstance().setDynamicKeyWordsTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance(), txtCloseKeyword);
                txtCloseKeyword.setGravity(Gravity.CENTER);
                txtCloseKeyword.setLayoutParams(keyword_textparams);
                // Closing a chip drops that token and rebuilds the key from the rest. For example,
                // closing "pump" in ["oil","pump","seal"] leaves ["oil",null,"seal"] and the key "
                // oil seal", which is trimmed later. With no chips left the screen returns to
                // keyword entry, and otherwise page 1 is searched again.
                txtCloseKeyword.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flags reset in the shared bundle before it is reused for a search or
                        // handed to KCSearchKeyWordsFragment.
                        extras.putBoolean("PRODUCTFILTER_DONE", false);
                        extras.putBoolean("IS_QUICK_SEARCH", false);

                        splitted[keywordLayout.getId()] = null;
                        keywordRow.removeView(keywordLayout);

                        mSearckKey = "";

                        for (int i = 0; i < splitted.length; i++) {

                            if (splitted[i] != null) {
                                mSearckKey = mSearckKey + " " + splitted[i];
                            }

                        }

                        // For book sources the trimmed key is written back as search_text, because
                        // getSearchData(String) reads the search value from extras and not from
                        // mSearckKey.
                        if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                            extras.putString("search_text", mSearckKey.trim());
                            KCIndexWebViewActivity.searchKeyword = mSearckKey.trim();
                        }
                        // With no chips left, global search reopens its results activity. The
                        // current activity is finished in the finally block, so it closes even if
                        // starting the new one throws. Otherwise the keyword fragment replaces
                        // this one with a cleared key.
                        if (keywordRow.getChildCount() == 0) {

                            if (isFromGlobalSearch) {
                                try {
                                    Intent newintent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                                    Bundle newbundle = new Bundle();
                                    // Add the parameters
                                    newbundle.putString("type_of_search", "global_search");
                                    newintent.putExtras(newbundle);
                                    startActivity(newintent);
                                } finally {
                                    getActivity().finish();
                                }
                            } else {
                                searchEditText.setText("");
                                KCIndexWebViewActivity.searchKeyword = "";
                                mainLayout.setVisibility(View.GONE);
                                KCSearchKeyWordsFragment train = new KCSearchKeyWordsFragment();
                                train.setArguments(extras);
                                getFragmentManager()
                                        .beginTransaction()
                                        .replace(R.id.display_result, train)
                                        .commit();
                            }
                        } else {
                            if (mSearckKey != null && !mSearckKey.isEmpty()) {
                                mSearckKey = mSearckKey.trim();
                                int isFaviourite;
                                // A key seen before keeps its stored favourite state. A new key is
                                // saved with favourite 0. The favourite button then follows the
                                // result.
                                if (mydbhelper.isExist(mSearckKey)) {
                                    isFaviourite = mydbhelper.isFavourite(mSearckKey);
                                } else {
                                    mydbhelper.saveKeyWord(mSearckKey.trim(), 0);
                                    isFaviourite = 0;
                                }

                                if (isFaviourite == 0) {
                                    isFavourite = false;
                                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_NOT_FAVOURITE));
                                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_color));
                                } else {
                                    isFavourite = true;
                                    buttonFavourite.setText(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getString(R.string.KC_ICON_FAVOURITE));
                                    buttonFavourite.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.favorite_icon_selected_color));
                                }
                            }
                            // Page 1 makes the search listener replace kcResultList instead of
                            // appending to it.
                            mPdiPageIndex = 1;
                            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                                // Book sources reuse the stored search_request JSON, while other
                                // sources build a request from mSearckKey.
                                getSearchData(extras.getString("search_request"));
                            } else {
                                getSearchData();
                            }

                        }
                    }
                });

                keywordLayout.addView(txtKeyword);
                keywordLayout.addView(txtCloseKeyword);

                // Tapping a chip goes back to editing the whole key. Global search gets the key in
                // its bundle, and otherwise the key is put in the text field with the cursor at
                // its end before the keyword fragment is shown.
                keywordLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (isFromGlobalSearch) {
                            try {
                                Intent moveBackIntent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type_of_search", "global_search");
                                bundle.putString("mSearckKey", mSearckKey);
                                moveBackIntent.putExtras(bundle);
                                startActivity(moveBackIntent);
                            } finally {
                                getActivity().finish();
                            }
                        } else {
                            searchEditText.setText(mSearckKey);
                            searchEditText.setSelection(mSearckKey.length());
                            mainLayout.setVisibility(View.GONE);
                            KCSearchKeyWordsFragment train = new KCSearchKeyWordsFragment();
                            extras.putBoolean("IS_QUICK_SEARCH", false);
                            extras.putBoolean("IS_QUICK_SEARCH", false);
                            train.setArguments(extras);
                            getFragmentManager()
                                    .beginTransaction()
                                    .replace(R.id.display_result, train)
                                    .commit();
                        }
                    }
                });
                keywordRow.addView(keywordLayout);
            }
            keywordRow.setGravity(Gravity.CENTER_VERTICAL);
            keywordScroll.addView(keywordRow);
            mainLayout.addView(keywordScroll);
        } else {

            // With no key, an empty padded row replaces the chips. It has no click handler of its
            // own, so taps reach mainLayout's listener.
            final LinearLayout.LayoutParams params_keywordRow = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params_keywordRow.setMargins(0, 0, 0, 0);
            final LinearLayout keywordLayout = new LinearLayout(KnowledgeCenterSpecs.getInstance().getActivityInstance());
            keywordLayout.setLayoutParams(params_keywordRow);
            keywordLayout.setOrientation(LinearLayout.HORIZONTAL);
            keywordLayout.setGravity(Gravity.CENTER_VERTICAL);
            keywordLayout.setPadding(35, 35, 35, 35);
            keywordRow.addView(keywordLayout);
            keywordRow.setGravity(Gravity.CENTER_VERTICAL);
            mainLayout.addView(keywordRow);

        }

        // Same return to editing as a chip tap, but book sources clear the key and search_text
        // first, so editing starts blank for them.
        mainLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (isFromGlobalSearch) {
                    try {
                        Intent moveBackIntent = new Intent(getActivity(), com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type_of_search", "global_search");
                        bundle.putString("mSearckKey", mSearckKey);
                        moveBackIntent.putExtras(bundle);
                        startActivity(moveBackIntent);
                    } finally {
                        getActivity().finish();
                    }
                } else {
                    extras.putBoolean("PRODUCTFILTER_DONE", false);
                    extras.putBoolean("IS_QUICK_SEARCH", false);

                    if (mSearckKey != null) {
                        searchEditText.setText(mSearckKey);
                        searchEditText.setSelection(mSearckKey.length());
                    }

                    if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                            || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                        searchEditText.setText("");
                        mSearckKey = "";
                        extras.putString("search_text", "");
                    }

                    mainLayout.setVisibility(View.GONE);
                    KCSearchKeyWordsFragment train = new KCSearchKeyWordsFragment();
                    train.setArguments(extras);
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.display_result, train)
                            .commit();
                }
            }
        });

        bckArrow.setTypeface(typeFace);
        btnClearTxt.setTypeface(typeFace);
        // Attaches a onClick event listener to the clear button
        btnClearTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing hides the chips and shows the keyword fragment. For book sources the
                // key is cleared in extras too, so the stored search_text does not bring it back.
                searchEditText.setText("");
                mainLayout.setVisibility(View.GONE);
                KCSearchKeyWordsFragment train = new KCSearchKeyWordsFragment();
                extras.putBoolean("IS_QUICK_SEARCH", false);
                if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                    searchEditText.setText("");
                    mSearckKey = "";
                    extras.putString("search_text", "");
                }
                train.setArguments(extras);
                getFragmentManager().beginTransaction().replace(R.id.display_result, train).commit();
            }
        });

        // Attaches a onClick event listener to backArrow
        bckArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the host activity through KnowledgeCenterSpecs and sets the index page
                // flag by item source, as the index icon does.
                KnowledgeCenterSpecs.getInstance().getActivityInstance().finish();
                if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                    KCIndexWebViewActivity.isItFromIndexPage = true;

                } else {
                    KCIndexWebViewActivity.isItFromIndexPage = false;
                }
            }
        });
        // Opens the feedback form with the key, and its reply under the same request code can hide
        // this button.
        btnRateResults.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Create a new Intent
                Bundle bundle = new Bundle();
                bundle.putString("SEARCH_KEYWORD", mSearckKey);
                Intent intent =
                        new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(), FeedbackFormActivity.class);
                // Add the parameters
                intent.putExtras(bundle);
                startActivityForResult(intent, 9001);

            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action reruns the search from page 1 with the field's text. Returning
                // false leaves the action unconsumed.
                mSearckKey = searchEditText.getText().toString();
                mPdiPageIndex = 1;
                getSearchData();

                return false;
            }
        });

        // Loading path: with cached result and facet definitions, and without the client feature,
        // search starts at once. Otherwise the definitions are fetched first, and
        // attributesListener starts the search when they arrive.
        if (getArguments() != null) {
            if (!AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")
                    && mydbhelper.isEntityDefAttributesSaved(KnowledgeCenterSpecs.getInstance().getEntiityName()) && mydbhelper.isFacetAttrSaved(KnowledgeCenterSpecs.getInstance().getEntiityName())) {
                resultAttr = mydbhelper.getResultDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName());
                facetAttrs = mydbhelper.getFacetAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName());

                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")
                        && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                        && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {
                    // Book sources with the summary start-up feature post the stored
                    // search_request instead of a key-based search.
                    getSearchData(extras.get("search_request").toString());
                } else {
                    getSearchData();
                }
            } else {
                // When not logged in, the guest locator feature searches straight away, and
                // otherwise the attributes request is sent without a login.
                if (!CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
                    if (AccessControlManager.getInstance().
                            isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                    "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("entityName",
                                CommonUtilities.getInstance().
                                        getPropertyValueFromProperties(
                                                KnowledgeCenterSpecs.getInstance().getMainActivityInstance(),
                                                "knowledge_entity_type.properties",
                                                "searchentity"));
                        bundle.putBoolean("with_out_login", false);
                        getSearchData();
                    } else {
                        com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
                        Bundle attrbsbundle = new Bundle();
                        attrbsbundle.putString("entityName",
                                KnowledgeCenterSpecs.getInstance().getEntiityName());
                        attrbsbundle.putBoolean("with_out_login", false);
                        attributes.getAttributes(KnowledgeCenterSpecs.getInstance().getActivityInstance(), attrbsbundle);
                    }

                } else {
                    // When logged in and online, the definitions are fetched first. When offline,
                    // only a book opened for offline search with zip download enabled is searched
                    // on the device, and anything else gets the no-network dialog.
                    if (ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
                        com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
                        Bundle attrbsbundle = new Bundle();
                        attrbsbundle.putString("entityName",
                                KnowledgeCenterSpecs.getInstance().getEntiityName());
                        attributes.getAttributes(KnowledgeCenterSpecs.getInstance().getActivityInstance(), attrbsbundle);
                    } else {
                        if (zipDownloadEnabled && isOfflineSearchEnabled) {
                            // The documents are pushed to the list further down, once every view
                            // exists.
                            filteredDocs = loadOfflineDocs();
                        } else {
                            showNoInternetConnectionDialog();
                        }
                    }
                }
            }
        }

        // The fragment is its own scroll listener, and onScroll drives paging.
        listViewResults.setOnScrollListener(this);

        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view,
                                    int position,
                                    long id) {
                // Online taps go through handleListViewClick. Offline taps with zip download open
                // the offline web viewer, and offline taps without it do nothing.
                boolean isconnected = ConnectionManager.getInstance().isInternetAvailable(getActivity());
                if(isconnected)
                    handleListViewClick(view, position);
                else if(zipDownloadEnabled){
                    // Offline rows come from setToAdapter, where accessUrl holds the parsed file's
                    // base URI, and that value is passed on as "id".
                    KCResultsListModel item = (KCResultsListModel) parent.getAdapter().getItem(position);
                    if (null != item) {
                        String accessUrl = item.getAccessUrl();
                        Intent intent = new Intent(getActivity(), KCOfflineWebViewActivty.class);
                        intent.putExtra("IS_FROM_BOOK_OFFLINE_SEARCH", true);
                        intent.putExtra("id", accessUrl);
                        String sbTypeValue = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
                        intent.putExtra("KC_SB_TYPE", sbTypeValue);
                        startActivity(intent);
                    }
                }
            }
        });
        // Refine is hidden when the refine feature is off, and again for book sources under the
        // summary start-up feature unless opened from work items.
        if (!(AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "FEATURE_REFINE_SEARCH"))) {
            refineSearchIcon.setVisibility(View.GONE);
        }
        if ((AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP"))
                && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {
            refineSearchIcon.setVisibility(View.GONE);
        }

        // Rating is hidden for the book sources and guided solutions under the summary start-up
        // feature, and always when the feedback-hiding feature is on.
        if ((AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP"))
                && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false) && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS"))) {
            btnRateResults.setVisibility(View.GONE);
        }

        if ((AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs
                .getInstance().getActivityInstance(), "HIDE_KC_FEED_BACK"))) {
            btnRateResults.setVisibility(View.GONE);
        }
        displayLocaleLabels(view);
        adddownloadPageListener();

        // Guided solutions show their own header and hide the summary toggle.
        if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_GUIDED_SOLUTIONS")) {
            hideSummary.setVisibility(View.GONE);
            ll_polygon.setVisibility(View.VISIBLE);
            txt_sb_name.setVisibility(View.VISIBLE);
            txt_sb_img.setText(getString(R.string.sb_guided_map));
            txt_sb_name.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Guided_Solutions), getString(R.string.Guided_Solutions)));
        }

        // Offline matches are pushed to the list only after all views and the download listener
        // are set up.
        if (zipDownloadEnabled && isOfflineSearchEnabled) {
            setToAdapter(filteredDocs);
        }

        // The favourite button's final visibility depends only on this feature, and it overrides
        // the key-based choice made earlier.
        if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(),
                "HIDE_FAVORITE_ICON_IN_GLOBAL_SEARCH")) {
            buttonFavourite.setVisibility(View.GONE);
        } else {
            buttonFavourite.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Builds rows from offline HTML pages, keeping each page whose span text contains the key.
     * Each row's summary is a snippet with the lowercase key wrapped in bold tags. The count and a
     * new adapter are set only when at least one row exists, so with no match the screen stays as
     * it was.
     */
    private void setToAdapter(ArrayList<Document> doclist) {
        if (doclist != null && !doclist.isEmpty()) {
            if (kcObjectsList != null) {
                kcObjectsList.clear();
            } else {
                kcObjectsList = new ArrayList<KCResultsListModel>();
            }
            for (Document d : doclist) {
                // Only text inside span elements is searched and shown, not the page's whole text.
                Elements p = d.select("span");
                if (p != null && !p.isEmpty()) {
                    String htmllowercaseText = p.text().toLowerCase();
                    // The key is matched against lowercase text, so "Pump" matches "pump". An
                    // empty key matches nothing.
                    if (!mSearckKey.isEmpty() && htmllowercaseText.indexOf(mSearckKey) != -1 || !mSearckKey.isEmpty() &&
                            htmllowercaseText.contains(mSearckKey.toLowerCase())) {
                        KCResultsListModel kcObj = new KCResultsListModel();
                        kcObj.setResultSummary(d.className());
                        kcObj.setTitle(d.title());
                        kcObj.setAccessUrl(d.baseUri());
                        // The index is found case-sensitively in the original text and decides the
                        // snippet. With text of at least 200 characters and a match at 100 or
                        // later, the snippet runs 100 characters either side; a match at 150 in
                        // 400 characters gives characters 50 to 249.
                        int idx = p.text().indexOf(mSearckKey);
                        // Commas, dots and slashes become spaces only in the full-text case, since
                        // the snippet is cut from the original text.
                        String displayText = p.text().replaceAll("[,./]", " ");
                        if (idx >= 100 && p.text().length() >= 200) {
                            // Show up to 100 characters on each side of the match
                            displayText = p.text().substring(idx - 100, Math.min(idx + 100, p.text().length())).trim();
                        }
                        // Only occurrences of the lowercase key are wrapped, each with the key as
                        // typed. For the key "Pump", "pump" becomes "<b>Pump</b>".
                        String replace = displayText.replace(mSearckKey.toLowerCase(), "<b>" + mSearckKey + "</b>");
                        kcObj.setResultSummary(replace);
                        kcObj.setDetails(replace);
                        kcObjectsList.add(kcObj);
                    }
                }
            }
        }

        if (kcObjectsList != null && !kcObjectsList.isEmpty()) {
            String labelRecords = LocalizationHelper.getInstance().getLocaleString(getActivity().getResources().getString(R.string.KC_LABEL_RECORDS), "Records");
            txt_no_of_records.setText(labelRecords + " " + kcObjectsList.size());
            // Smart block name is derived from the current entity name and handed to the adapter.
            String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
            globalSearchResultsAdapter = new KCSearchResultsAdapter((AppCompatActivity) getActivity(),
                    typeFace, kcObjectsList, sbName, isKCTitleIconDisabled);
            listViewResults.setAdapter(globalSearchResultsAdapter);
            searchResultContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles an online row tap. It reads the tapped HomeList's URL, content type, id and source,
     * then opens book pages in KCResultDisplayWebViewActivity. Other sources get a Couchbase
     * download status, a recents entry, and then a docushare download, a guided list or a web
     * view.
     */
    private void handleListViewClick(View view, int position) {

        TextView summary = (TextView) view.findViewById(R.id.kcResultSummary);
        TextView details = (TextView) view.findViewById(R.id.kcResultDetails);
        TextView textViewTitle = (TextView) view.findViewById(R.id.kcResultTitle);

        // Row position indexes kcResultList directly, which works because rows are built from it
        // in the same order.
        HomeList kcResultItem = kcResultList.get(position);
        Attributes[] attributes = kcResultItem.getAttributes();
        String accessUrl = null;
        String contentType = null;
        String kcRecordId = null;
        String source = null;
        String selectedKoStatus = "0";
        // A fresh record per tap. DownloadImageTask later reads its master id and document type
        // for the index page.
        selected_record = new DashboardRecord();
        for (int z = 0; z < attributes.length; z++) {
            String attName = attributes[z].getName();
            String attVal = attributes[z].getValue();
            switch (attName) {
                case "accessURL":
                    accessUrl = attVal;
                    break;
                case "contentType":
                    contentType = attVal;
                    break;
                case "id":
                    kcRecordId = attVal;
                    break;
                case "source":
                    source = attVal;
                    break;
                case "documentType":
                    selected_record.setDocumentType(attVal);
                    break;
            }
        }

        // Book path: only taken when the screen was not opened from work items and the source is
        // one of the four book types.
        if ((null != extras && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) && (KnowledgeCenterSpecs.getInstance().getItemSrc().
                equalsIgnoreCase("SB_OPERATORMANUALS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))) {

            try {
                // A tap on a row without a URL does nothing.
                if (accessUrl == null || accessUrl.isEmpty()) return; // return if no url

                Intent intent = new Intent(getActivity(), KCResultDisplayWebViewActivity.class);
                String baseUrl = CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());
                String inner_url = baseUrl + accessUrl;

                // The page opens only while an index activity instance exists, because the
                // position inside the book comes from it.
                if (KCIndexWebViewActivity.kcIndexWebViewActivity != null) {
                    KCIndexWebViewActivity.currentPosition = KCIndexWebViewActivity.kcIndexWebViewActivity.getCurrentPositionFromSearchResults(inner_url);
                    // The "_remo_" suffix carries the page position, in the same form
                    // getUrlFromHtml builds.
                    KCIndexWebViewActivity.inner_url = inner_url + "_remo_" + KCIndexWebViewActivity.currentPosition;
                    intent.putExtra("inner_url", inner_url);

                    // Book details saved by ZipDownloadHandler go along with the page. When the
                    // book has no title, the smart block name is used.
                    BookDataTransferObj bookDataTransferObj = ZipDownloadHandler.getInstance().getDataTransferObj();
                    if (bookDataTransferObj != null) {
                        if (bookDataTransferObj.getItemId() != null)
                            intent.putExtra("item_id", bookDataTransferObj.getItemId());

                        if (bookDataTransferObj.getUserLliked() != null)
                            intent.putExtra("IS_LIKED", bookDataTransferObj.getUserLliked());

                        if (bookDataTransferObj.getSelecteDashboard() != null)
                            intent.putExtra("item_selected", bookDataTransferObj.getSelecteDashboard());

                        if (bookDataTransferObj.getTitle() != null)
                            intent.putExtra("title", bookDataTransferObj.getTitle());
                        else {
                            String SBName = KnowledgeCenterSpecs.getInstance().getSmartBlockName();
                            intent.putExtra("title", SBName);
                        }
                    }
                    startActivity(intent);
                    // The results activity finishes after starting the page, so back from the page
                    // does not return here.
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Download status: "1" when the matching Couchbase record's downloadStatus is
            // "Success", "2" when the record exists with any other status, and "0" when no record
            // matches or the feature is off.
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB")) {
                String sbType = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());

                List<com.couchbase.lite.Document> sbDocuments = CouchbaseHandler.getInstance().getSBDocuments(sbType);
                if (kcRecordId != null && sbDocuments != null) {
                    String savedId = null;
                    selectedKoStatus = "0";
                    String downloadStatus = null;
                    for (int x = 0; x < sbDocuments.size(); x++) {
                        savedId = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(sbDocuments.get(x), "id").toString();
                        downloadStatus = null;
                        if (CouchbaseHandler.getInstance().getCouchDBManager().getRecord(sbDocuments.get(x), "downloadStatus") != null) {
                            downloadStatus = CouchbaseHandler.getInstance().getCouchDBManager().getRecord(sbDocuments.get(x), "downloadStatus").toString();
                        }
                        // The first exact id match decides the status and stops the scan.
                        if (savedId.equals(kcRecordId)) {
                            System.out.println("saved Id  IF------------> " + savedId);
                            if ("Success".equalsIgnoreCase(downloadStatus)) {
                                selectedKoStatus = "1";

                            } else {
                                selectedKoStatus = "2";
                            }
                            break;
                        } else {
                            selectedKoStatus = "0";
                        }

                    }
                }
            }

            OfflineDataHelper offlineDataHelperObject = new OfflineDataHelper();
            // The tap is recorded in recents under its access URL, with the whole item stored as
            // JSON.
            offlineDataHelperObject.saveOrUpdateToRecents(KnowledgeCenterSpecs.getInstance().getActivityInstance(), accessUrl,
                    KnowledgeCenterSpecs.getInstance().getEntiityName(),
                    OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(),
                    new Gson().toJson(kcResultItem),
                    "", "");
            // Kept in fields because AsynkTaskClass reads the URL and content type later, on
            // another thread.
            selected_contentType = contentType;
            selected_accessUrl = accessUrl;
            selected_record.setMasterId(kcRecordId);

            // Texts are taken from the tapped row's views, so the viewer gets what was on screen,
            // including a summary hidden by the toggle.
            String summaryText = summary.getText().toString();
            String detailsText = details.getText().toString();
            String titleText = textViewTitle.getText().toString();

            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                    "FEATURE_KC_SUPPORT_DOCSHARE_WITHOUT_WEBVIEW")) {
                // Docushare items are downloaded and opened in another app, except
                // "application/octet-stream", which gets the not-supported dialog.
                if (source.equalsIgnoreCase("docushare")) {

                    if (selected_contentType != null && !selected_contentType.equalsIgnoreCase("application/octet-stream")) {
                        new AsynkTaskClass(KnowledgeCenterSpecs.getInstance().getActivityInstance()).execute();
                    } else {
                        showDialog_fileNotSupported();
                    }
                } else if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ENABLE_GUIDED_MAP")) {

                    // With guided maps enabled, retrieve URLs open the guided list and other URLs
                    // open the web view.
                    if (accessUrl.contains("/guidedMap/retrieve")) {
                        getGuidedList(kcRecordId, titleText);

                    } else {
                        openInWebView(titleText, accessUrl, contentType, source, kcRecordId, selectedKoStatus, summaryText, detailsText);
                    }

                } else {
                    openInWebView(titleText, accessUrl, contentType, source, kcRecordId, selectedKoStatus, summaryText, detailsText);
                }

            } else if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "ENABLE_GUIDED_MAP")) {
                if (accessUrl.contains("/guidedMap/retrieve")) {

                    getGuidedList(kcRecordId, titleText);
                } else {
                    openInWebView(titleText, accessUrl, contentType, source, kcRecordId, selectedKoStatus, summaryText, detailsText);
                }
            } else {
                openInWebView(titleText, accessUrl, contentType, source, kcRecordId, selectedKoStatus, summaryText, detailsText);

            }

        }

    }

    /**
     * Saves the download status as "SELECTED_KO_STATUS" and opens WebViewActivity with the
     * record's URL, title, type, source, smart block type, base URL, id and texts. A null content
     * type is sent as an empty string.
     */
    private void openInWebView(String titleText, String accessUrl, String contentType, String source, String kcRecordId, String selectedKoStatus, String summaryText, String detailsText) {

        CommonUtilities.getInstance().savePreference(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "SELECTED_KO_STATUS", selectedKoStatus);
        String baseUrlWebView = CommonUtilities.getInstance().getBaseURL(KnowledgeCenterSpecs.getInstance().getActivityInstance());
        Bundle resultBundle = new Bundle();
        String sbType = CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
        resultBundle.putString("ACCESS_URL", accessUrl);
        resultBundle.putString("KC_RECORD_TITLE", titleText);
        if (contentType != null) {
            resultBundle.putString("CONTENT_TYPE", contentType);
        } else {
            resultBundle.putString("CONTENT_TYPE", "");
        }
        resultBundle.putString("SOURCE_TYPE", source);
        resultBundle.putString("KC_SB_TYPE", sbType);
        resultBundle.putString("BASE_URL", baseUrlWebView);
        resultBundle.putString("SELECTED_RECORD_ID", kcRecordId);
        resultBundle.putString("SUMMARY_TEXT", summaryText);
        resultBundle.putString("RESULTS_DETAILS", detailsText);
        resultBundle.putString("WEBVIEW_TITLE", LocalizationHelper.getInstance().getLocaleString(
                KnowledgeCenterSpecs.getInstance().getSmartBlockLocaleCode(),
                KnowledgeCenterSpecs.getInstance().getSmartBlockName()));
        resultBundle.putBoolean("IS_KO", true);
        Intent webViewIntent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                WebViewActivity.class);
        webViewIntent.putExtras(resultBundle);
        startActivity(webViewIntent);
    }

    /**
     * Info dialog telling the user the file type cannot be opened.
     */
    private void showDialog_fileNotSupported() {
        CommonUtilities.getInstance().
                showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                        null, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_INFO),
                        KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_FILE_NOT_SUPPORTED),
                        KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_OK));
    }

    /**
     * When results were built before, rows are rebuilt on return so download status changes made
     * elsewhere show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (globalSearchResultsAdapter != null) {
            updateAdapter(kcResultList);
        }
    }

    /**
     * Finds the Couchbase record whose id equals the item_selected argument, lists the files in
     * the folder named after that id under the smart block's download directory, and parses each
     * HTML file. Only pages whose text contains the key are returned. A missing folder or no
     * matching record gives an empty list.
     */
    private ArrayList<Document> loadOfflineDocs() {
        String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
        File downLoadDir = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, getActivity());
        String id = extras.getString("item_selected");
        List<com.couchbase.lite.Document> sbDocuments = CouchbaseHandler.getInstance().getSBDocuments(KnowledgeCenterSpecs.getInstance().getItemSrc());
        ArrayList<Document> offlineDataList = new ArrayList<>();
        Document doc = null;
        for (com.couchbase.lite.Document sbDoc : sbDocuments) {
            if (sbDoc != null) {
                String savedId = (String) sbDoc.getProperty("id");
                if (id.equalsIgnoreCase(savedId) == true) {
                    // Each downloaded book sits in a folder named by its record id.
                    File filPdf = new File(downLoadDir + "/" + savedId);
                    if (filPdf.exists()) {
                        File[] listFiles = filPdf.listFiles();

                        for (File file : listFiles) {
                            // Any file whose name contains ".html" is parsed as UTF-8. A file that
                            // fails to parse is skipped after logging.
                            if (file.getName().contains(".html")) {
                                try {
                                    doc = Jsoup.parse(file, "utf-8");

                                    String htmllowercaseText = doc.text().toLowerCase();
                                    if (!mSearckKey.isEmpty() && htmllowercaseText.indexOf(mSearckKey) != -1 ||
                                            htmllowercaseText.contains(mSearckKey.toLowerCase())) {
                                        offlineDataList.add(doc);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            }
        }
        return offlineDataList;
    }

    /**
     * Registers a static download listener with SaveWebPageService. A completed download refreshes
     * the visible rows, and onDestroyView removes the listener.
     */
    private void adddownloadPageListener() {
        downloadListener = new WebPageDownLoadListener() {

            @Override
            public void onWebPageDownloadStarted() {
                isDownloaded = false;
                System.out.println("\"Download Started, Please wait a while ...");
            }

            @Override
            public void onWebPageDownloadProgress(Integer paramInteger) {
            }

            @Override
            public void onWebPageDownloadCompleted(boolean isSavedOffline) {
                System.out.println("Download Completed, and Saved Web Page.");
                isDownloaded = true;
                if (globalSearchResultsAdapter != null) {
                    globalSearchResultsAdapter.notifyDataSetChanged();
                }
            }
        };

        SaveWebPageService.addListener(downloadListener);
    }

    /**
     * Writes the favourite as 1 or 0 for the current key and then mirrors it in isFavourite.
     */
    private void setFavourite(boolean fav) {
        if (fav)
            mydbhelper.setFavourite(mSearckKey, 1);
        else
            mydbhelper.setFavourite(mSearckKey, 0);

        isFavourite = fav;
    }

    /**
     * Info dialog used whenever a search is needed but no connection exists.
     */
    public void showNoInternetConnectionDialog() {
        CommonUtilities
                .getInstance()
                .showDialog(
                        KnowledgeCenterSpecs.getInstance()
                                .getActivityInstance(),
                        null,
                        KnowledgeCenterSpecs
                                .getInstance()
                                .getActivityInstance()
                                .getString(
                                        R.string.KC_INFO),
                        KnowledgeCenterSpecs
                                .getInstance()
                                .getActivityInstance()
                                .getString(
                                        R.string.KC_NETWORK_MSG),
                        KnowledgeCenterSpecs
                                .getInstance()
                                .getActivityInstance()
                                .getString(
                                        R.string.KC_OK));
    }

    /**
     * Online, builds a GloabalSearch from the key, attribute definitions and filter selections.
     * The request bundle holds the entity, page and product filter arguments plus guest,
     * serial-number and client flags. Offline, it falls back to the downloaded book or the
     * no-network dialog. The response arrives in globalSearchListener1.
     */
    private void getSearchData() {
        if (ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {
            GloabalSearch gs = new GloabalSearch(mSearckKey, resultAttr, facetAttrs, selFacetMap, selQueryMap, selQueryAttrList, globalSearchListener1);
            Bundle bundle = new Bundle();
            bundle.putString("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
            bundle.putInt("pageIndex", mPdiPageIndex);
            bundle.putString("brandString",getArguments().getString("brandString"));
            bundle.putString("categoryString",getArguments().getString("categoryString"));
            bundle.putString("modelString",getArguments().getString("modelString"));
            bundle.putString("productserialnumberString",getArguments().getString("productserialnumberString"));
            boolean isLogeedin = CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance()
                    .getActivityInstance());
            // Without a login, the guest locator feature switches the request to the guest search
            // service path.
            if (!isLogeedin &&
                    AccessControlManager.getInstance().
                            isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                    "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                bundle.putBoolean("isFeatureFlag", true);
                bundle.putString("offlineServiceURL", "/generic/guestSearch");
            }
            if (AccessControlManager.getInstance().
                    isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                            "FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
                isproductfilter_productserial_include = true;
                bundle.putBoolean("productfilter_product_serial_include", isproductfilter_productserial_include);
            }

            if (AccessControlManager.getInstance().
                    isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                            "FEATURE_AGCO_CLIENT")) {
                bundle.putBoolean("isAGCOFeatureFlag", true);
            }

            // One tenant code makes the search use the "title" attribute name.
            if (CXBranding.getInstance().getCxCloudConfigSource() != null) {
                if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) {
                    if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {
                        bundle.putString("ATT_SEARCH_NAME", "title");
                    }
                }
            }
            gs.getSearchResult(GlobalSearchResultDisplayActivity.getInstance(), bundle, true);
        } else {
            if (zipDownloadEnabled && isOfflineSearchEnabled) {
                filteredDocs = loadOfflineDocs();
            } else {
                showNoInternetConnectionDialog();
            }
        }
    }

    /**
     * Set true only by a filter result, after which onScroll uses the facet paging branch for the
     * rest of the fragment's life.
     */
    boolean isFrmFacetSearch = false;
    private String selected_accessUrl = "";
    private String selected_contentType = null;
    private DashboardRecord selected_record = null;
    /**
     * Common end of every search path. On SUCCESS it shows the total, turns the items into
     * HomeList via a Gson round trip, replaces kcResultList on page 1 or appends otherwise,
     * rebuilds the rows from the card definition and scrolls near the first new row. Items missing
     * or a non-SUCCESS status go to handleFailureCase.
     */
    final GlobalSearchListener globalSearchListener1 = new GlobalSearchListener() {

        @Override
        public void onSearchTaskStarted() {
        }

        @Override
        public void onSearchTaskCompleted(MizeResponse mizeResponse) {
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                searchList = null;
                String labels = LocalizationHelper.getInstance().getLabelDisplayValue(
                        KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources()
                                .getString(R.string.KC_LABEL_RECORDS));
                // Falls back to an English label when no localized one exists.
                if (labels != null && labels.trim().length() != 0) {
                    txt_no_of_records.setText(labels + " " + mizeResponse.getMeta().getTotalRecords());
                } else {
                    txt_no_of_records.setText("Records " + mizeResponse.getMeta().getTotalRecords());
                }
                totalNumRecors = mizeResponse.getMeta().getTotalRecords();
                if (mizeResponse.getItems() != null) {
                    String jsonInString = new Gson().toJson(mizeResponse.getItems());
                    searchList = new Gson().fromJson(jsonInString, HomeList[].class);
                    if (kcResultList == null) {
                        kcResultList = new ArrayList<HomeList>();
                    }

                    // Page 1 always starts a fresh list, so a new search never adds to old
                    // results.
                    if (kcResultList.size() >= 1 && mPdiPageIndex == 1)
                        kcResultList = new ArrayList<HomeList>();

                    if (searchList != null && searchList.length > 0) {

                        for (int i = 0; i < searchList.length; i++) {
                            kcResultList.add(searchList[i]);
                        }
                    }
                    // Page 0 happens only after a filter result. Refine is then enabled only if
                    // the first result carries facets.
                    if (mPdiPageIndex == 0) {
                        if (kcResultList.get(0).getFacets() != null && kcResultList.get(0).getFacets().length > 0) {
                            refineSearchIcon.setEnabled(true);
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));
                        } else {
                            refineSearchIcon.setEnabled(false);
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.kc_action_bar_fields_color));
                        }
                    }
                    if (kcResultList != null) {

                        // Labels are rebuilt from resultAttr on every response.
                        labelsMap = new HashMap<>();

                        if (resultAttr != null) {
                            for (int i = 0; i < resultAttr.length; i++) {
                                labelsMap.put(resultAttr[i].getName(), resultAttr[i].getLabel());
                            }
                        }

                        String jsonStr = null;
                        try {
                            // The card definition asset is read in full on every response.
                            InputStream is = KnowledgeCenterSpecs.getInstance().getActivityInstance().getAssets().open("kc_result_card.json");
                            int size = is.available();
                            byte[] buffer = new byte[size];
                            is.read(buffer);
                            is.close();
                            jsonStr = new String(buffer, "UTF-8");

                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }

                        // If the asset read failed, jsonStr is null, Gson returns null and
                        // makeKCListForAdapter builds nothing.
                        DisplayKeys keys = new Gson().fromJson(jsonStr, DisplayKeys.class);
                        String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
                        // The selected smart block name is recorded for other offline code before
                        // the rows are built.
                        CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);
                        makeKCListForAdapter(labelsMap, sbName, keys);

                        searchResultContainer.setVisibility(View.VISIBLE);
                        // Book sources page 50 items and others 20. The list lands a little above
                        // the first new row; with 20 per page, 60 rows set mFocusedIndex to 40 and
                        // select row 38.
                        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs
                                .getInstance().getActivityInstance(), "KC_SUMMERY_START_UP") && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                                && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {
                            if (kcResultList.size() > 50 && kcResultList.size() < 100) {
                                listViewResults.setSelection(kcResultList.size());

                            } else if (kcResultList.size() >= 50) {
                                mFocusedIndex = kcResultList.size() - 50;

                                listViewResults.setSelection(mFocusedIndex - 2);
                            } else {
                                listViewResults.setSelection(mFocusedIndex);
                            }
                        }else {
                            if (kcResultList.size() > 20 && kcResultList.size() < 40) {
                                listViewResults.setSelection(kcResultList.size());

                            } else if (kcResultList.size() >= 20) {
                                mFocusedIndex = kcResultList.size() - 20;

                                listViewResults.setSelection(mFocusedIndex - 2);
                            } else {
                                listViewResults.setSelection(mFocusedIndex);
                            }
                        }
                        // Dividers are removed and the list registered for context menus on each
                        // successful page.
                        listViewResults.setDivider(null);
                        listViewResults.setDividerHeight(0);
                        registerForContextMenu(listViewResults);
                    }
                } else {
                    // A SUCCESS status without items still goes through the failure handler, which
                    // shows any server messages.
                    if (mizeResponse.getMeta() != null) {
                        handleFailureCase(mizeResponse.getMeta());
                    }
                }

            } else if (mizeResponse != null && mizeResponse.getMeta() != null) {
                handleFailureCase(mizeResponse.getMeta());
            }
        }
    };

    /**
     * Receives the entity's attribute definitions and then starts the search. Book sources with
     * summary start-up skip the response and post the stored search_request. A null response still
     * searches, while a non-SUCCESS status clears resultAttr and starts no search.
     */
    AttributesListener attributesListener = new AttributesListener() {

        @Override
        public void onAttributesTaskStarted() {
        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")
                    && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                    && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {
                getSearchData(extras.get("search_request").toString());
            } else if (mizeResponse != null) {
                if (mizeResponse.getItems() != null) {
                    String jsonInString = new Gson().toJson(mizeResponse.getItems());
                    // Definitions come from the first of three places: the result definition JSON
                    // when the entity has no result attributes, the item's own result attributes,
                    // or the entity's result attributes. Saving them lets onCreateView take the
                    // cached path next time.
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        SavedSearchDetailItem[] detailItems = new Gson().fromJson(jsonInString, SavedSearchDetailItem[].class);
                        // The first detail item is assumed present in a SUCCESS response.
                        SearchEntityDefn searchEntityDefn = detailItems[0].getSearchEntityDefn();
                        if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() == null) {
                            ResultDefinition resultDefinition = new Gson().fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                            resultAttr = resultDefinition.getAttributes();
                            if (resultAttr != null) {
                                mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                            }
                            if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                facetAttrs = searchEntityDefn.getFacetAttrs();
                                mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), searchEntityDefn.getFacetAttrs());
                            }
                            getSearchData();
                        } else if (detailItems[0] != null && detailItems[0].getResultAttributes() != null
                                && detailItems[0].getResultAttributes().length > 0) {
                            resultAttr = detailItems[0].getResultAttributes();
                            facetAttrs = detailItems[0].getFacetAttrs();
                            if (resultAttr != null) {
                                mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                            }
                            getSearchData();
                        } else if (searchEntityDefn != null && searchEntityDefn.getResultAttributes() != null) {
                            resultAttr = searchEntityDefn.getResultAttributes();
                            if (resultAttr != null) {
                                mydbhelper.saveEntityDefAttributes(KnowledgeCenterSpecs.getInstance().getEntiityName(), resultAttr);
                            }
                            if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                facetAttrs = searchEntityDefn.getFacetAttrs();
                                mydbhelper.saveFacetAttrs(KnowledgeCenterSpecs.getInstance().getEntiityName(), searchEntityDefn.getFacetAttrs());
                            }
                            getSearchData();
                        }
                    } else {
                        // No search is started here, so the list stays empty.
                        resultAttr = null;
                    }
                }
            } else {
                getSearchData();
            }
        }
    };

    /**
     * Required by the scroll listener interface, and paging uses only onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    /**
     * Disables refine and shows every server message in one dialog, each followed by a newline, so
     * "A" and "B" give "A\nB\n". Nothing is shown when meta is null or has no messages.
     */
    public void handleFailureCase(ResponseMeta meta) {
        refineSearchIcon.setEnabled(false);
        refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));
        if (meta != null) {
            try {
                if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                    String errorMsg = "";
                    for (int i = 0; i < meta.getAppMessages().size(); i++) {

                        AppMessage appMsg = meta.getAppMessages().get(i);
                        errorMsg = errorMsg + appMsg.getShortDesc() + "\n";
                    }
                    CommonUtilities.getInstance().showDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance(), null, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_INFO),
                            errorMsg, KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(R.string.KC_OK));
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on every scroll and layout pass, where i2 is the list's item count. A next page is
     * asked for only when the last row is visible, the first visible row has moved down since the
     * last request and the page number is within the item count divided by the page size.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int i2) {
        if (isFrmFacetSearch) {
            // True when the last row is on screen; first 15 plus 5 visible with 20 items is the
            // end.
            boolean lastItem = firstVisibleItem + visibleItemCount >= i2;
            // Page cap from rows loaded. With 20 per page, 40 rows allow page 3, while 45 rows,
            // after a short page, stop at page 2.
            int MAX_NO_OF_RESULTS = i2 / 20;
            if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")
                    && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                    && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {

                MAX_NO_OF_RESULTS = i2 / 50;

            } else {

                MAX_NO_OF_RESULTS = i2 / 20;

            }
            // The remembered position is updated whenever the end is reached at a new spot, even
            // when scrolling up.
            if (lastItem && i2 > 0 && prevVisibleItemFS != firstVisibleItem) {
                if (prevVisibleItemFS < firstVisibleItem && mPdiPageIndex <= MAX_NO_OF_RESULTS) {
                    mPdiPageIndex = mPdiPageIndex + 1;
                    if (ConnectionManager.getInstance().isInternetAvailable(KnowledgeCenterSpecs.getInstance().getActivityInstance())) {

                        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")
                                && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                                && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {

                            getSearchData(extras.get("search_request").toString());

                        } else {

                            // Facet paging repeats the normal request and adds the selected facet
                            // name and value.
                            GloabalSearch gs = new GloabalSearch(mSearckKey, resultAttr, facetAttrs, selFacetMap, selQueryMap, selQueryAttrList, globalSearchListener1);
                            Bundle bundle = new Bundle();
                            bundle.putString("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                            bundle.putInt("pageIndex", mPdiPageIndex);
                            bundle.putString("FACET_NAME", selectedFacetName);
                            bundle.putString("FACET_VALUE", selectedFacetValue);
                            if (AccessControlManager.getInstance().
                                    isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_PRODUCTFILTER_PRODUCT_SERIAL_NUMBER_INCLUDE")) {
                                bundle.putBoolean("productfilter_product_serial_include", true);
                            }
                            boolean isLoggedIn = CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance()
                                    .getActivityInstance());
                            if (!isLoggedIn && AccessControlManager.getInstance().
                                    isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                                bundle.putBoolean("isFeatureFlag", true);
                                bundle.putString("offlineServiceURL", "/generic/guestSearch");
                            }

                            if (AccessControlManager.getInstance().
                                    isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_AGCO_CLIENT")) {
                                bundle.putBoolean("isAGCOFeatureFlag", true);
                            }

                            if (CXBranding.getInstance().getCxCloudConfigSource() != null) {

                                if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) {

                                    if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {

                                        bundle.putString("ATT_SEARCH_NAME", "title");
                                    }

                                }
                            }
                            gs.getSearchResult(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, true);

                        }
                    } else {
                        showNoInternetConnectionDialog();
                    }

                }
                // Updated after the request is sent, so the next callback at the same position
                // sends nothing.
                prevVisibleItemFS = firstVisibleItem;
            }
        } else {
            // Normal paging checks the connection first and, offline, does nothing without a
            // dialog.
            if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {
                boolean lastItem = firstVisibleItem + visibleItemCount >= i2;
                int MAX_NO_OF_RESULTS = i2 / 20;
                if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")
                        && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                        || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                        && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {

                    MAX_NO_OF_RESULTS = i2 / 50;

                } else {

                    MAX_NO_OF_RESULTS = i2 / 20;

                }
                if (lastItem && i2 > 0 && prevVisibleItem != firstVisibleItem) {
                    if (prevVisibleItem < firstVisibleItem && mPdiPageIndex <= MAX_NO_OF_RESULTS) {
                        mPdiPageIndex = mPdiPageIndex + 1;
                        if (AccessControlManager.getInstance().isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(), "KC_SUMMERY_START_UP")
                                && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                                || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))
                                && (extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false) == false)) {

                            getSearchData(extras.get("search_request").toString());

                        } else {
                            // Same request fields as getSearchData(), without the product filter
                            // arguments.
                            GloabalSearch gs = new GloabalSearch(mSearckKey, resultAttr, facetAttrs, selFacetMap, selQueryMap, selQueryAttrList, globalSearchListener1);
                            Bundle bundle = new Bundle();
                            boolean isLoggedIn = CommonUtilities.getInstance().isLogeedin(KnowledgeCenterSpecs.getInstance()
                                    .getActivityInstance());
                            if (!isLoggedIn &&
                                    AccessControlManager.getInstance().
                                            isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                                    "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                                bundle.putBoolean("isFeatureFlag", true);
                                bundle.putString("offlineServiceURL", "/generic/guestSearch");
                            }

                            if (AccessControlManager.getInstance().
                                    isFeatureIncluded(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                            "FEATURE_AGCO_CLIENT")) {
                                bundle.putBoolean("isAGCOFeatureFlag", true);
                            }

                            bundle.putString("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                            bundle.putInt("pageIndex", mPdiPageIndex);

                            if (CXBranding.getInstance().getCxCloudConfigSource() != null) {

                                if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode() != null) {

                                    if (CXBranding.getInstance().getCxCloudConfigSource().getTenantCode().equalsIgnoreCase("kcma")) {

                                        bundle.putString("ATT_SEARCH_NAME", "title");
                                    }

                                }
                            }

                            gs.getSearchResult(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, false);
                        }

                    }
                    prevVisibleItem = firstVisibleItem;
                }

            }
        }
    }

    /**
     * Filter reply: with all four extras present, the returned results, count, facet and
     * selections replace the current ones. Paging restarts in facet mode at page 0 and the list
     * scrolls to the top. Feedback reply: a submitted form hides the rate button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2448) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {

                if (data != null) {
                    isFrmFacetSearch = true;
                    if (data.hasExtra("SEARCH_RES_JSON") && data.hasExtra("RESULT_COUNT")
                            && data.hasExtra("SEL_FACET_MAP") && data.hasExtra("SEL_QUERY_MAP")) {
                        // The returned JSON replaces all loaded pages, and no server search is
                        // made here.
                        kcResultList = (ArrayList<HomeList>)
                                new Gson().fromJson(data.getExtras().getString("SEARCH_RES_JSON"), new TypeToken<List<HomeList>>() {
                                }.getType());
                        searchList = new HomeList[kcResultList.size()];
                        searchList = kcResultList.toArray(searchList);
                        selectedFacetName = data.getExtras().getString("FACET_NAME");
                        selectedFacetValue = data.getExtras().getString("FACET_VALUE");
                        txt_no_of_records.setText("Records " + data.getExtras().getString("RESULT_COUNT"));
                        try {
                            // A count that does not parse leaves the previous total in place.
                            totalNumRecors = Long.parseLong(data.getExtras().getString("RESULT_COUNT").trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Maps come back as plain string HashMaps and the attribute list as a raw
                        // ArrayList.
                        selFacetMap = new Gson().fromJson(data.getExtras().getString("SEL_FACET_MAP"), selFacetMap.getClass());
                        selQueryMap = new Gson().fromJson(data.getExtras().getString("SEL_QUERY_MAP"), selQueryMap.getClass());
                        selQueryAttrList = new Gson().fromJson(data.getExtras().getString("SEL_QUERY_ATTR_LIST"), ArrayList.class);
                        updateAdapter(kcResultList);
                        // Page 0 together with isFrmFacetSearch makes the next scroll request use
                        // facet paging.
                        mPdiPageIndex = 0;

                        listViewResults.smoothScrollToPosition(0);

                        if ((selFacetMap != null && selFacetMap.size() > 0) || (selQueryMap != null && selQueryMap.size() > 0) || (selQueryAttrList != null && selQueryAttrList.size() > 0)) {
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.CC_selected_tab_Color));

                        } else {
                            refineSearchIcon.setTextColor(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources().getColor(R.color.gray));

                        }
                    }

                }
            }

        } else if (requestCode == 9001) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    if (data.hasExtra("IS_FORM_SUBMITTED")) {
                        if (data.getExtras().getBoolean("IS_FORM_SUBMITTED") == true) {
                            btnRateResults.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }

    }

    /**
     * Rebuilds rows from kcResultList using the card definition from assets. labelsMap is built
     * only if still null, and any exception is logged so a bad card file leaves the old rows in
     * place.
     */
    private void updateAdapter(List<HomeList> feedList) {
        if (feedList != null) {
            try {
                String jsonStr = CommonUtilities.getInstance().getJsonFromLoaddedAssets(getActivity(), "kc_result_card.json");
                DisplayKeys keys = new Gson().fromJson(jsonStr, DisplayKeys.class);
                String sbName = CouchbaseHandler.getInstance().getSBNameFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName());
                CDBOfflineDataHolder.getInstance().setSelectedSBName(sbName);
                if (labelsMap == null) {
                    if (resultAttr != null) {
                        labelsMap = new HashMap<>();
                        for (int i = 0; i < resultAttr.length; i++) {
                            labelsMap.put(resultAttr[i].getName(), resultAttr[i].getLabel());
                        }
                    }
                }
                makeKCListForAdapter(labelsMap, sbName, keys);
            } catch (Exception e) {
                Log.e("ERROR - AE", "" + e.toString());
            }
        }
    }

    /**
     * Replaces the hide-summary label with its localized text when one exists.
     */
    private void displayLocaleLabels(View view) {

        if (LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources()
                .getString(R.string.KC_LABEL_HIDE_SUMMARY)) != null) {
            hideSummary.setText(LocalizationHelper.getInstance().getLabelDisplayValue(KnowledgeCenterSpecs.getInstance().getActivityInstance().getResources()
                    .getString(R.string.KC_LABEL_HIDE_SUMMARY)));
        }
    }

    /**
     * Cleared so a download that finished earlier does not count once the user returns.
     */
    @Override
    public void onPause() {
        super.onPause();
        isDownloaded = false;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isDownloaded = false;
        // Removes the listener added in onCreateView, so SaveWebPageService keeps no reference to
        // a destroyed view.
        SaveWebPageService.removeListener(downloadListener);
    }


    /**
     * Posts a stored SearchRequest JSON, used by book sources, with the current page and a page
     * size of 50. Its first attribute's value becomes the search_text tokens joined by "||" with
     * quotes removed; tokens ["oil pump", "seal"] give "oil pump||seal". A null JSON is posted as
     * null, and the response goes to globalSearchListener1.
     */
    public void getSearchData(String searchJson) {

        String postString = searchJson;
        Bundle bundle = new Bundle();

        // Only a non-null request is rewritten.
        if (postString != null) {
            Gson requestGson = new Gson();
            SearchRequest searchRequest = requestGson.fromJson(postString, SearchRequest.class);

            searchRequest.setPageIndex((long) mPdiPageIndex);
            // Page size 50 matches the divisor onScroll and the listener use for book sources.
            searchRequest.setPageSize(50);
            if (searchRequest.getAttributes() != null) {
                if (searchRequest.getAttributes().size() > 0) {
                    if (searchRequest.getAttributes().get(0) != null) {
                        searchRequest.getAttributes().get(0).setValue(extras.getString("search_text", ""));

                        String[] searchKeyValues = CommonUtilities.getInstance().getSearchKeyTokensArray(extras.getString("search_text", ""));
                        String finalKeyWord = "";

                        if (searchKeyValues != null) {
                            if (searchKeyValues.length > 1) {
                                for (int i = 0; i < searchKeyValues.length; i++) {
                                    finalKeyWord = finalKeyWord + searchKeyValues[i];
                                    if (i != (searchKeyValues.length - 1)) {
                                        finalKeyWord = finalKeyWord + "||";
                                    }
                                }
                            } else if (searchKeyValues.length > 0) {
                                finalKeyWord = searchKeyValues[0];
                            }
                        }

                        // Quotes are removed after joining, so a quoted single token is sent
                        // without its quotes.
                        finalKeyWord = finalKeyWord.replace("\"", "");
                        searchRequest.getAttributes().get(0).setValue(finalKeyWord);
                        postString = requestGson.toJson(searchRequest);
                    }
                }
            }
        }

        bundle.putString("postString", postString);
        bundle.putInt("pageIndex", mPdiPageIndex);
        bundle.putInt("pageSize", 50);
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percentage) {
            }

            @Override
            public void OnTaskCompleted(
                    MizeResponse mizeResponse) {
                globalSearchListener1.onSearchTaskCompleted(mizeResponse);
            }
        };
        // The request runs through GlobalSearchAsyncTaskManager, and its listener forwards the
        // result to the shared search listener.
        GlobalSearchAsyncTaskManager taskManager = new GlobalSearchAsyncTaskManager(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
        taskManager.execute();
    }

    /**
     * Fetches a guided map's index page with the app cookie and parses it with Jsoup. It blanks
     * the title bar's leading text, points one stylesheet link at an absolute address and collects
     * the absolute links found inside list items. Each collected anchor gets a "_remo_" suffix
     * with its index, no underline and an id equal to that index. It blocks on the network, so it
     * runs only from DownloadImageTask's background thread.
     */
    private ArrayList<String> getUrlFromHtml(final String strFilter) {
        ArrayList<String> urlList = new ArrayList<String>();
        try {
            // The path is used as given unless CommonUtilities returns a base URL, in which case
            // the two are joined with "/".
            String baseUrl = strFilter;
            if (CommonUtilities.getInstance().getBaseURL(getActivity()) != null) {
                baseUrl = CommonUtilities.getInstance().getBaseURL(getActivity()) + "/" + strFilter;
            }
            // The parsed page is kept in document2, so onPostExecute can pass its changed HTML to
            // the index screen.
            document2 = Jsoup.connect(baseUrl)
                    .header("Cookie", CommonUtilities.getInstance().getAppCookie(
                            getActivity()))
                    .get();

            if (document2 != null) {
                Elements search = document2.select("h1.titlebar");
                if (search != null && search.size() > 0) {
                    Element doc = search.get(0);
                    if (doc != null && doc.childNodes() != null && doc.childNodes().size() > 0 && doc.childNodes().get(0) instanceof TextNode) {
                        // The first child of the title bar, when it is a text node, is emptied.
                        TextNode titleText = (TextNode) doc.childNodes().get(0);
                        if (titleText != null) {
                            titleText.text("");
                        }
                    }
                }

                Elements headers = document2.select("head");
                Elements links = null;
                if (headers != null) {
                    links = headers.select("link");
                }
                if (links != null) {
                    for (Element mElement : links) {
                        // Only the first link with this stylesheet name is rewritten, and the loop
                        // stops there.
                        if (mElement.attr("href") != null && mElement.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")) {
                            mElement.attr("href", "https://permalink.example/styles/Topic.v3.css");
                            break;
                        }
                    }
                }

                Elements elements = document2.select("li");
                Elements links2 = new Elements();
                if (elements != null) {
                    links2 = elements.select("a[href]");
                }
                if (links2 != null && links2.size() > 0) {
                    for (int j = 0; j < links2.size(); j++) {
                        if (links2.get(j).attr("href").startsWith("http")) {
                            System.out.println("html urls--------------- " + links2.get(j).attr("href"));
                            // j counts every linked list item, not only absolute ones, so
                            // numbering can skip. For example, links [relative, http a, http b]
                            // produce "a_remo_1" and "b_remo_2". KCResultDisplayWebViewActivity
                            // cuts the "_remo_" suffix off before it loads the page.
                            urlList.add((links2.get(j).attr("href") + "_remo_" + j));
                            String attr = links2.get(j).attr("href") + "_remo_" + j;
                            // The page's own anchors get the same suffixed URL as the list, so
                            // links inside the stored HTML match the list entries.
                            links2.get(j).attr("href", attr);
                            links2.get(j).attr("style","text-decoration:none");
                            links2.get(j).attr("id",""+j);
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any error the URLs collected so far are returned, possibly none.
        return urlList;
    }


    /**
     * Loads the guided map index in the background behind a spinner. When at least one URL comes
     * back, it opens KCIndexWebViewActivity on the first URL with the full list, the changed page
     * and the selected record; with no URLs it only dismisses the spinner.
     */
    private class DownloadImageTask extends AsyncTask<String, ArrayList<String>, ArrayList<String>> {
        private ProgressDialog progressDialog;

        @Override
        protected ArrayList<String> doInBackground(String... urls) {

            return getUrlFromHtml(urls[0]);
        }

        @Override
        protected void onPreExecute() {
            // Needs the fragment to be attached, because the dialog is built from getActivity().
            progressDialog = new ProgressDialog(getActivity());
            String localised_loadingplswait_text = LocalizationCommonMessages.getInstance()
                    .getLocalised_loadingplswait_text();
            if (localised_loadingplswait_text == null)
                progressDialog.setMessage("Loading Please wait...");
            else
                progressDialog.setMessage(localised_loadingplswait_text);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);

            // The spinner is not shown once the activity is finishing.
            if (!getActivity().isFinishing() && progressDialog != null) {
                progressDialog.show();
            }
        }


        @Override
        protected void onPostExecute(ArrayList<String> result) {
            try {
                if (progressDialog != null
                        && !getActivity().isFinishing()) {
                    progressDialog.dismiss();

                }

                if (result != null && result.size() > 0) {

                    Gson gson = new Gson();
                    Intent intent = new Intent(getActivity(), KCIndexWebViewActivity.class);
                    // The URL list and page HTML are also put in static fields of
                    // KCSummeryListFragment, as well as in the intent.
                    KCSummeryListFragment.LIST_OF_URLS = gson.toJson(result);
                    intent.putExtra("title",
                            LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Guided_Solutions), getString(R.string.Guided_Solutions)));
                    intent.putExtra("inner_url", result.get(0));
                    intent.putExtra("LIST_OF_URLS", gson.toJson(result));
                    intent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                    // the index hands the map's record on to its chapters (their star and offline path)
                    intent.putExtra("item_id", selected_record.getMasterId());
                    intent.putExtra("item_selected", gson.toJson(selected_record));
                    if (document2 != null) {
                        KCSummeryListFragment.DOCUMENT = document2.toString();
                        intent.putExtra("DOCUMENT", document2.toString());
                    }
                    startActivity(intent);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }


    }


    /**
     * Posts the record id through KcGuidedListAsyncTaskPost on AsyncTaskManager's thread pool. On
     * SUCCESS, when the first item has children, an index URL leads to DownloadImageTask and no
     * index URL opens KCGuidedListActivity with the children as JSON. A null id sends nothing.
     */
    public void getGuidedList(final String id, final String titleText) {

        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int percentage) {
            }

            @Override
            public void OnTaskCompleted(
                    MizeResponse mizeResponse) {

                if (mizeResponse != null) {
                    try {
                        // Any status other than SUCCESS shows the server messages through
                        // handleFailureData.
                        if(mizeResponse.getMeta() !=null && mizeResponse.getMeta().getStatus() !=null &&
                                mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
                        if (mizeResponse.getItems() != null) {
                            Gson gson = new Gson();
                            String jsonInString = gson.toJson(mizeResponse.getItems());
                            KnowledgeItem[] kcItemArray = gson.fromJson(jsonInString, KnowledgeItem[].class);

                            if (kcItemArray != null && kcItemArray.length > 0) {
                                List<KnowledgeItem> getChildren = kcItemArray[0].getChildren();
                                if (getChildren != null && getChildren.size() > 0) {
                                    // An item with children but no index URL opens the plain list,
                                    // titled by the tapped row when a title exists.
                                    if (kcItemArray[0].getIndexUrl() != null) {

                                        DownloadImageTask downloadImageTask = new DownloadImageTask();
                                        downloadImageTask.execute(kcItemArray[0].getIndexUrl());

                                    } else {

                                        Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                                KCGuidedListActivity.class);
                                        intent.putExtra("GUIDED_LIST", gson.toJson(kcItemArray[0].getChildren()));
                                        intent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                                        intent.putExtra("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                                        if (titleText != null)
                                            intent.putExtra("PARENT_GUIDED_LIST_TITLE", titleText);
                                        startActivity(intent);

                                    }

                                }
                            }
                        }
                        }else {
                            handleFailureData(mizeResponse.getMeta());

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        if (id != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_RECORD_ID", id);

            KcGuidedListAsyncTaskPost taskManager = new KcGuidedListAsyncTaskPost(KnowledgeCenterSpecs.getInstance().getActivityInstance(), bundle, asyncTaskListener);
            // Runs on AsyncTaskManager's shared pool.
            taskManager.executeOnExecutor(AsyncTaskManager.THREAD_POOL, new Void[0]);
        }
    }

    /**
     * Shows every server message in one dialog, each followed by a newline, using the shared
     * utility strings. Unlike handleFailureCase, it leaves the refine icon alone.
     */
    public void handleFailureData(ResponseMeta meta) {
        try {
            if (meta != null) {

                if (meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                    String errorMsg = "";
                    for (int i = 0; i < meta.getAppMessages().size(); i++) {

                        AppMessage appMsg = meta.getAppMessages().get(i);
                        errorMsg = errorMsg + appMsg.getShortDesc() + "\n";
                    }


                    if (meta != null && meta.getAppMessages().size() > 0) {


                        CommonUtilities
                                .getInstance()
                                .showDialog(
                                        KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                                        null,
                                        KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_INFO),
                                        errorMsg,
                                        KnowledgeCenterSpecs.getInstance().getActivityInstance().getString(com.selvimex.androidutils.R.string.MSG_OK));
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Downloads the selected docushare file to a fixed name in the app's external files folder,
     * then offers it to other apps through a FileProvider URI typed with the selected content
     * type. It reads selected_accessUrl and selected_contentType, which must be set before
     * execute.
     */
    private class AsynkTaskClass extends AsyncTask<String, Void, String> {
        String contentAsString;

        private ProgressDialog dialog;

        /**
         * The dialog is built on the calling thread from the given activity.
         */
        public AsynkTaskClass(AppCompatActivity activity) {
            this.dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Downloading file, please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                // Base URL comes from the service properties, not from CommonUtilities, with the
                // record's access URL appended.
                String baseUrl = KnowledgeCenterSpecs.getInstance().kc_service_properties.getProperty("base.url");
                URL url = new URL(baseUrl + selected_accessUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Read timeout of 10 seconds and connect timeout of 15 seconds.
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                conn.getResponseCode();
                InputStream stream = conn.getInputStream();
                File folder = new File(KnowledgeCenterSpecs.getInstance().getActivityInstance().getExternalFilesDir("/download") + "/Files");
                File file = new File(folder,"docusharefile");
                // One fixed file name is used, so each download replaces the previous file.
                if (file.exists()) {
                    file.delete();
                }
                // Writes only if the folder was created or already exists.
                if (folder.mkdirs() || folder.isDirectory()) {
                    String pdfFileName = "docusharefile";
                    InputStream is = null;
                    FileOutputStream output = null;
                    try {
                        is = conn.getInputStream();
                        BufferedInputStream bufferInStream = new BufferedInputStream(is, 5 * 1024);
                        output = new FileOutputStream(folder + "/" + pdfFileName);
                        byte data[] = new byte[1024];
                        int count;
                        // Copies the response body to the file in 1 KB chunks until the stream
                        // ends.
                        while ((count = is.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        bufferInStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Output, input and connection are closed whether the copy succeeded or
                        // failed.
                        try {
                            if (output != null) {
                                output.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        conn.disconnect();
                    }
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return contentAsString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the chooser opens, even when the download failed.
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            File f = null;
            File folder = new File(KnowledgeCenterSpecs.getInstance().getActivityInstance().getExternalFilesDir("/download") + "/Files");
            String pdfFileName = "docusharefile";
            f = new File(folder+"/"+pdfFileName);
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".provider", which must match a
                // FileProvider declared for the app. The URI is typed with the selected content
                // type.
                intent.setDataAndType(FileProvider.getUriForFile(KnowledgeCenterSpecs.getInstance().getActivityInstance(), KnowledgeCenterSpecs.getInstance().getActivityInstance().getPackageName() + ".provider", f), selected_contentType);
                // Read permission on the URI is granted to the chosen app, and NO_HISTORY keeps
                // the viewer out of the back stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);

                Intent chooserIntent = Intent.createChooser(intent, "Choose to open");
                PackageManager pm = KnowledgeCenterSpecs.getInstance().getActivityInstance().getPackageManager();
                // A chooser is shown in both cases; its title tells the user whether an app can
                // handle the type.
                if (intent.resolveActivity(pm) != null) {
                    startActivity(chooserIntent);
                } else {
                    startActivity(Intent.createChooser(intent, "No App found"));
                }
            } catch (ActivityNotFoundException e) {}
        }
    }
}
