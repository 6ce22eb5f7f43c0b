/*
 * Shows a machine's header details and searches its knowledge documents, loading results 100 at a
 * time into a list, with a bottom-sheet filter over document types and an optional language
 * spinner. On creation it requests the KnowledgeAllDocs search definition; the callback fills
 * resultAttr and facetAttrs and then runs the first search. getSearchResults posts the query,
 * merges each page into kcResultList and rebuilds kcObjectsList through makeKCListForAdapter. On
 * the first response of a search it also builds the filter list from the returned facets. Row taps
 * choose a schematics, book, web, guided-map or offline viewer by document type, and the star icon
 * saves or deletes the product as a favorite.
 */
package com.selvimex.agcoadvance.fragment;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.agco.R;
import com.selvimex.agco.machinehistory.MHCampaignDetailsFragment;
import com.selvimex.agco.machinehistory.MachineHistoryViewActivity;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.agcoadvance.ActionInfoModel;
import com.selvimex.agcoadvance.FavoriteProductsModel;
import com.selvimex.agcoadvance.KcInfoModel;
import com.selvimex.agcoadvance.activity.AgcoHomeActivity;
import com.selvimex.agcoadvance.adapter.ServiceInfoFilterAdapter;
import com.selvimex.agcoadvance.domain.SerialInfoDomain;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.catalogs.CatalogAdapter;
import com.selvimex.androidutils.catalogs.CatalogUtils;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.webview.KCGuidedListActivity;
import com.selvimex.androidutils.webview.KCOfflineWebViewActivty;
import com.selvimex.androidutils.webview.KcGuidedListAsyncTaskPost;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.common.EditTextClearWatcher;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.SearchTipsManager;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.catalog.CatalogEntryCaches;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.search.FacetResponse;
import com.selvimex.domain.search.KnowledgeItem;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.activity.KCResultDisplayWebViewActivity;
import com.selvimex.knowledgecenter.adapter.KCSearchResultsAdapter;
import com.selvimex.knowledgecenter.common.KCResultsListModel;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;
import com.selvimex.offlinedataapi.OfflineDataConstants;
import com.selvimex.offlinedataapi.OfflineDataHelper;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.schematics.activity.SchematicsGlobalResultDisplayActivity;
import com.selvimex.schematics.common.SchematicsDataHandler;
import com.selvimex.schematics.common.SchematicsSpecs;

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
import java.util.Map;

import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.Elements;

/**
 * Implements the scroll listener so onScroll can request the next page when the end of the list
 * becomes visible. The search, paging and filter state lives in the fields below. It is shared
 * between the click handlers and the callbacks of the requests this fragment starts.
 */
public class ServiceInformationSearchFragment extends Fragment implements AbsListView.OnScrollListener {
	
	/**
	 * Criteria attributes from the search definition; set by attributesListener when the
	 * definition has them and reset to null when the definition request reports a non-success
	 * status.
	 */
	List<SearchRequestAttribute> criteriaAttr;
	/**
	 * Result columns of the search definition. getSearchResults writes each one into the request's
	 * resultDefn and uses its name and label for labelsMap; while null, an empty attributes array
	 * is sent.
	 */
	ResultAttribute[] resultAttr;
	ResultAttribute[] langResultAttr;
	private Typeface mTypeface;
	KCSearchResultsAdapter globalSearchResultsAdapter;
	ListView listViewResults;
	Bundle extras;
	HomeList[] searchList;
	/**
	 * JSON keys for each result-definition column written by getSearchResults; every value is
	 * taken straight from the matching ResultAttribute getter.
	 */
	private final String NAME = "name";
	private final String TYPE = "type";
	private final String LABEL = "label";
	private final String HIDDEN = "hidden";
	private final String ACTIVE = "active";
	private final String SORTABLE = "sortable";
    private final String DISPLAYTYPE = "displayType";
    private final String SEARCHABLE = "searchable";
    private final String ALIGNMENT = "alignment";
    private final String LABELCODE = "labelCode";
    private Typeface agcoTypeface;
    TextView icon_favorite, icon_tractor, tv_serial_number, tv_brand, tv_series, tv_manufacture_loc,
            activeProductSupports;
    Button btn_service_tag, btn_edit_prdct_cancel, btn_edit_prdct_save;
    View sl_item_edit_layout;
    EditText et_edit_prdct_name, et_edit_prdct_notes;
    private TextView txt_bottom_sheet_header, filterIcon;
    private BottomSheetBehavior bottomSheetBehavior;
    private View ll_fav_bottom_sheet;
    private TextView filterRecords;

    ListView favoriteslist;
    private CoordinatorLayout bottomsheet_layout;
    AgcoRestProductSerial agcoRestProductSerial;
    /**
     * Document-type choices shown in the bottom sheet, rebuilt from the facets of the first
     * response of a search; the OK handler reads each entry's checked flag to build the
     * documentTypes filter.
     */
    List<SerialInfoDomain> filterList;
    FacetResponse[] facets;
    /**
     * Raw result rows across all loaded pages. A page-1 response replaces it and later pages
     * append to it, so its index lines up with the list position that handleListViewClick reads.
     */
    private ArrayList<HomeList> kcResultList;
    /**
     * Language entries behind the spinner; the entry at the selected position supplies the
     * languageCodes filter value, except at position 0, which adds no language filter.
     */
    private ArrayList<CatalogEntryCaches> langCatalogEntryCaches;
    TextView mh_favorite_name, languageSpinnerIcon;
    private Spinner languageSpinner;
    /**
     * Display models built from kcResultList by makeKCListForAdapter, one per non-null row,
     * cleared and rebuilt in full after every page; the item click handler reads it by list
     * position.
     */
    public List<KCResultsListModel> kcObjectsList;
    /**
     * Gates the offline branch of the item click handler; while false, a tap without an internet
     * connection does nothing.
     */
    private boolean zipDownloadEnabled;
     /**
      * Access URL and content type of the last record sent down the open path in
      * handleListViewClick; AsynkTaskClass reads both when it downloads and opens the file, so
      * they must be set before it starts.
      */
     private String selected_accessUrl = "", selected_contentType = null;
    private Gson mGson = new Gson();
	/**
	 * Page currently requested, starting at 1. New searches, filter submits and onResume reset it,
	 * onScroll advances it, and a response for any other page is discarded.
	 */
	protected int mPdiPageIndex = 1;
	/**
	 * First visible row seen at the last load-more check; onScroll only loads another page when
	 * the first visible row has moved forward past this value, and every reset puts it back to 0.
	 */
	int  prevVisibleItem, prevVisibleItemFS;

    /**
     * Row to select after the adapter is replaced; it is 0 after a new search and becomes the
     * loaded row count minus 100 once 100 or more rows are held.
     */
    protected int mFocusedIndex = 0;

	/**
	 * documentTypes holds the comma-separated codes last submitted from the filter sheet and is
	 * reused by onScroll and onResume; mSearckKey is the current search text, seeded from the
	 * search_text argument.
	 */
	String mSearckKey, documentTypes = "", selectedFacetName, selectedFacetValue;
	List<String> facetAttrs, langFacetAttrs;

    boolean isFrmFacetSearch = false;
    HashMap<String, String> selFacetMap = new HashMap<>();
    HashMap<String, String> selQueryMap = new HashMap<>();
    ArrayList<String> selQueryAttrList = new ArrayList<>();
    
	public ServiceInformationSearchFragment() {
	}
	
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.service_info_search_layout, container, false);
        // Both icon fonts are loaded before any view setup because initViews, initSearchView and
        // initFilterView apply them to icon text views.
        mTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/ccmize.ttf");
        agcoTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/AGCOProductIcons.ttf");

        // Without arguments extras stays null, which makes handleListViewClick skip its
        // manual-display branch.
        if(getArguments() != null) {
            extras = getArguments();
            mSearckKey = getArguments().getString("search_text");
        }
        // initViews must run first: the bottom-sheet, filter and search setup, and every listener
        // below, use the views it looks up.
        initViews(v);
        initBottomSheet(v);
        initFilterView(v);

        initSearchView(v);
        // When opened for a model rather than a serial, the product-support link is hidden and
        // isFromModel is set. This happens before setDetails, which then hides the serial number,
        // and before any favorite handler runs, which then builds model-based names and entity
        // codes.
        if(getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("IS_FROM_MODEL", false)){
           activeProductSupports.setVisibility(View.GONE);
           isFromModel = true;
       }
        activeProductSupports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the campaign details only when the first serial entry has at least one
                // product-support program; otherwise the tap is ignored.
                if(agcoRestProductSerial!= null && agcoRestProductSerial.getSerialnum() != null
                        && agcoRestProductSerial.getSerialnum().size() > 0
                        && agcoRestProductSerial.getSerialnum().get(0).getPsp() != null
                        && agcoRestProductSerial.getSerialnum().get(0).getPsp().size() > 0) {
                    MachineHistoryViewActivity.getInstance().moveToFragment(new MHCampaignDetailsFragment());
                }
            }
        });

        // Starts the search-definition request. Its callback issues the first search, so results
        // appear only after that response succeeds; isFilterNeedToUpdate is raised so that first
        // response fills the filter sheet.
        getResultAttributesForAllDocs("KnowledgeAllDocs");
        isFilterNeedToUpdate = true;
        // The product serial comes from the hosting activity; setDetails, the favorite code and
        // every search request read only its first serial entry.
        agcoRestProductSerial = MachineHistoryViewActivity.getInstance().getAgcoRestProductSerial();
        setDetails();
        // The fragment itself receives scroll events, which drive loading of further pages in
        // onScroll.
        listViewResults.setOnScrollListener(ServiceInformationSearchFragment.this);

        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Rows map to kcObjectsList by position, so a tap while no results are loaded is
                // ignored.
                if(kcObjectsList!= null && !kcObjectsList.isEmpty()){

                    KCResultsListModel kcResultsListModel = kcObjectsList.get(position);

                    // The item source derived from the tapped row is stored globally and in the
                    // offline holder because handleListViewClick and openInWebView read it from
                    // there rather than from the row.
                    KnowledgeCenterSpecs.getInstance().itemSrc = Utils.getInstance().getItemSrcFromDoctype(kcResultsListModel);

                    CDBOfflineDataHolder.getInstance().setSelectedSBName(KnowledgeCenterSpecs.getInstance().getItemSrc());
                        if (ConnectionManager.getInstance().isInternetAvailable(getActivity())) {

                            if (kcResultsListModel != null) {
                                // Online, service bulletins, schematics and knowledge objects go
                                // through handleListViewClick, and any other document type opens
                                // as a book through openBook. A null row model also falls back to
                                // handleListViewClick.
                                if (kcResultsListModel.getDocumentType() != null && (kcResultsListModel.getDocumentType().equalsIgnoreCase("SB") || kcResultsListModel.getDocumentType().equalsIgnoreCase("SVG")
                                        || kcResultsListModel.getDocumentType().equalsIgnoreCase("KO"))){
                                    handleListViewClick(view, position);
                                } else {
                                    openBook(kcResultsListModel);
                                }
                            } else {
                                handleListViewClick(view, position);
                            }
                        } else {
                            // Offline, only the zip-download mode can open a row: its access URL
                            // is passed as the id to the offline web view, together with the
                            // bulletin type mapped from the current entity name.
                            if (zipDownloadEnabled) {
                                KCResultsListModel kcSearchItem = (KCResultsListModel) parent.getAdapter().getItem(position);
                                if (kcSearchItem != null) {
                                    String kcAccessUrl = kcSearchItem.getAccessUrl();

                                    Intent intent = new Intent(getActivity(), KCOfflineWebViewActivty.class);
                                    intent.putExtra("IS_FROM_BOOK_OFFLINE_SEARCH", true);
                                    intent.putExtra("id", kcAccessUrl);
                                    intent.putExtra("KC_SB_TYPE", CouchbaseHandler.getInstance().getSBTypeValueFromEntityName(KnowledgeCenterSpecs.getInstance().getEntiityName()));
                                    startActivity(intent);
                                }
                            }
                        }
                }

            }
        });

        // Takes over the host activity's back-arrow handler so a tap performs the activity's
        // normal back navigation.
        MachineHistoryViewActivity.getInstance().text_back_arrow_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              ServiceInformationSearchFragment.this.getActivity().onBackPressed();
            }
        });


        // The star either asks to remove the favorite or shows the edit panel prefilled with the
        // default name from getActonData; the favorite is saved only from the panel's save button.
        icon_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MachineHistoryViewActivity.getInstance().isItFavoriteSerial){
                    showUnFavoriteDialog();
                }else {
                    sl_item_edit_layout.setVisibility(View.VISIBLE);
                    et_edit_prdct_name.setText(getActonData());
                }
            }
        });

        btn_edit_prdct_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sl_item_edit_layout.setVisibility(View.GONE);
            }
        });

        btn_edit_prdct_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveFavourite();
            }
        });

        // The star's initial look mirrors the activity's favorite flag; saveFavourite and
        // unFavoriteSerial later update the flag and the star together.
        if (MachineHistoryViewActivity.getInstance().isItFavoriteSerial) {

            icon_favorite.setTextColor(getActivity().getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
            icon_favorite.setText(getActivity().getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
        } else {
            icon_favorite.setText(MachineHistoryViewActivity.getInstance().getResources().getText(com.selvimex.iot.R.string.icon_rating_star));
            icon_favorite.setTextColor(MachineHistoryViewActivity.getInstance().getResources().getColor(com.selvimex.iot.R.color.faded_black));
        }

        // The saved favorite name is shown only while the product is marked as a favorite and a
        // name is known.
        if (MachineHistoryViewActivity.getInstance().favoriteName != null && MachineHistoryViewActivity.getInstance().isItFavoriteSerial) {
            mh_favorite_name.setVisibility(View.VISIBLE);
            mh_favorite_name.setText(MachineHistoryViewActivity.getInstance().favoriteName);
        } else {
            mh_favorite_name.setVisibility(View.GONE);
        }
        
        // Language options arrive as a JSON list of catalog entries. The spinner preselects the
        // requested language code, or the session locale when none is given, and the icon next to
        // it opens the spinner's dropdown.
        if (getArguments() != null && getArguments().getString("lang_catalog_entrycaches")!= null){
            langCatalogEntryCaches  = new Gson().fromJson(getActivity().getIntent().getStringExtra("lang_catalog_entrycaches"),
                    new TypeToken<List<CatalogEntryCaches>>() {
                    }.getType());
            
            if (getArguments().getString("SELECTED_LANGUAGE_CODE") != null){
                setLangSpinnerValues(langCatalogEntryCaches, getArguments().getString("SELECTED_LANGUAGE_CODE"));
            } else {
                setLangSpinnerValues(langCatalogEntryCaches, null);
            }
            languageSpinnerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    languageSpinner.performClick();
                }
            });
        }

		return v;
	}

    /**
     * Copies the row's book metadata into a DashboardRecord and hands it to ZipDownloadHandler to
     * load the book's index. The requested URL is the base URL plus the row's access URL and stays
     * unset when no base URL is configured. The global model id is attached only in global-model
     * mode and when the first serial entry has a non-empty id.
     */
    private void openBook(KCResultsListModel kcResultsListModel) {
        DashboardRecord dashboardRecord = new DashboardRecord();
        dashboardRecord.setSeriesName(kcResultsListModel.getSeriesName());
        String base_url = CommonUtilities.getInstance().getBaseURL(getActivity());
        if(base_url!= null && !base_url.isEmpty()) {
            dashboardRecord.setRequestedUrl(base_url + kcResultsListModel.getAccessUrl());
        }
        dashboardRecord.setSeriesCode(kcResultsListModel.getSeriesCode());
        dashboardRecord.setPublicationID(kcResultsListModel.getPublicationID());
        dashboardRecord.setSeriesPublications(kcResultsListModel.getSeriesPublications());
        dashboardRecord.setBrandName(kcResultsListModel.getBrandName());
        dashboardRecord.setBrandCode(kcResultsListModel.getBrandCode());
        dashboardRecord.setMachineType(kcResultsListModel.getMachineType());
        dashboardRecord.setMachineTypeCode(kcResultsListModel.getMachineTypeCode());
        dashboardRecord.setDocumentType(kcResultsListModel.getDocumentType());
        dashboardRecord.setFormatType(kcResultsListModel.getFormatType());
        dashboardRecord.setTitle(kcResultsListModel.getTitle());
        dashboardRecord.setContentSearchable(kcResultsListModel.isContentSearchable());
        dashboardRecord.setCoverPage(kcResultsListModel.getCoverPage());
        dashboardRecord.setLanguages(kcResultsListModel.getLanguages());
        dashboardRecord.setModels(kcResultsListModel.getModels());
        dashboardRecord.setMasterId(kcResultsListModel.getMasterId());
        dashboardRecord.setPartNumbers(kcResultsListModel.getPartNumbers());
        if(MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
            if(agcoRestProductSerial!= null ){
                if(agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0){
                    if(agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID()!= null && !agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID().isEmpty()){
                        dashboardRecord.setGlobalModelId(agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());
                    }
                }
            }
        }

        ZipDownloadHandler.getInstance().loadIndexFile((AppCompatActivity) getActivity(), dashboardRecord, false);
    }

    /**
     * Wires the search bar. Both the search icon and the keyboard search action restart the search
     * at page 1 with focus and scroll tracking at 0 and the filter rebuild flag raised, so the
     * response replaces the old rows and refreshes the filter sheet. Neither passes a
     * document-type filter.
     */
    private void initSearchView(View v) {
        View searchView = v.findViewById(R.id.srvc_info_search);
        TextView icon_search = (TextView) searchView.findViewById(R.id.icon_search);
        TextView icon_scan = (TextView) searchView.findViewById(R.id.icon_scan);
        TextView icon_info = (TextView) searchView.findViewById(R.id.icon_info);
        TextView icon_close = (TextView) searchView.findViewById(R.id.icon_close);
        EditText et_search = (EditText) searchView.findViewById(R.id.home_et_serach);
        // Links the clear icon to the text box through the shared watcher, drawn with the icon
        // font.
        EditTextClearWatcher.getInstance().clearEditTextWithButton(et_search,icon_close,mTypeface);
        et_search.setHint(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),
                com.selvimex.iot.R.string.locale_label_serch_srvc_info, com.selvimex.iot.R.string.label_serch_srvc_info));
        icon_scan.setVisibility(View.GONE);
        icon_search.setTypeface(mTypeface);
        icon_scan.setTypeface(mTypeface);
        icon_info.setTypeface(mTypeface);
        // Prefills the box with the search text taken from the arguments, which stays null without
        // arguments.
        et_search.setText(mSearckKey);

        icon_info.setVisibility(View.VISIBLE);

        icon_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchTipsManager searchTipsManager=new SearchTipsManager((AppCompatActivity) getActivity());
                searchTipsManager.getServiceTips();
            }
        });

        icon_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFilterNeedToUpdate = true;
                mSearckKey = et_search.getText().toString();
                // Every new search resets the item source to the knowledge-center value before any
                // row is tapped.
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_knowledge_center";
                mPdiPageIndex = 1;
                mFocusedIndex = 0;
                prevVisibleItem = 0;
                getSearchResults(mSearckKey, null, mPdiPageIndex);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                KnowledgeCenterSpecs.getInstance().itemSrc = "sb_knowledge_center";
                isFilterNeedToUpdate = true;

                mPdiPageIndex = 1;
                mFocusedIndex = 0;
                prevVisibleItem = 0;
                // Only the search action runs a query and consumes the event; any other action
                // returns false so default handling continues. The paging counters above are reset
                // before the action is checked.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && AgcoHomeActivity.getInstance().home_et_serach.getText() != null) {
                    mSearckKey = et_search.getText().toString();
                    CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                    getSearchResults(mSearckKey, null, mPdiPageIndex);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Once results have been shown, returning to this fragment reruns the search from page 1,
     * which replaces the rows already held. documentTypes is never null in this class, so only
     * the adapter check decides.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(globalSearchResultsAdapter != null){
            if(documentTypes != null ) {
                mPdiPageIndex = 1;
                prevVisibleItem = 0;
                // documentTypes is passed so the rerun keeps the types last submitted from the
                // sheet; an empty string adds no document-type condition to the request.
                getSearchResults(mSearckKey, documentTypes, mPdiPageIndex);
            }
        }
    }

    /**
     * Tapping either the filter arrow or the filter label toggles the bottom sheet between
     * expanded and collapsed, and setBottomSheetVisible keeps the sheet's visibility and arrow
     * glyph in step with that state.
     */
    private void initFilterView(View v) {
        View filterView = v.findViewById(R.id.srvc_info_filter);
        filterIcon = (TextView) filterView.findViewById(R.id.txt_footer_filter_icon);
        filterRecords = (TextView) filterView.findViewById(R.id.txt_footer_filter_records);
        TextView filter = (TextView) filterView.findViewById(R.id.txt_footer_filter);
        filter.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_LABEL_FILTER, com.selvimex.iot.R.string.txt_filter));
        filterIcon.setTypeface(mTypeface);

        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    setBottomSheetVisible(true);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    setBottomSheetVisible(false);
                    filterIcon.setText(getResources().getString(R.string.drop_up_arrow));
                }
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    setBottomSheetVisible(true);
                } else {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    setBottomSheetVisible(false);
                }
            }
        });
    }

    /**
     * Wires the sheet that lists the document-type filters; its OK button collapses the sheet and
     * reruns the search from page 1 with the checked codes.
     */
    private void initBottomSheet(View v) {
        ll_fav_bottom_sheet = v.findViewById(R.id.layout_bottom_sheet);
        bottomsheet_layout = (CoordinatorLayout) v.findViewById(R.id.srvc_info_bottom_layout);
        bottomSheetBehavior = BottomSheetBehavior.from(ll_fav_bottom_sheet);
        favoriteslist = (ListView) v.findViewById(R.id.filter_btm_sheet_listview);
        txt_bottom_sheet_header = (TextView) v.findViewById(R.id.txt_bottom_sheet_header);
        TextView filterSubmitBtn = (TextView) v.findViewById(R.id.filter_btm_sheet_close);
        txt_bottom_sheet_header.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.local_label_search_following_srvce_info,
                com.selvimex.iot.R.string.txt_search_following_srvce_info));
        filterSubmitBtn.setText(LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(), com.selvimex.iot.R.string.LOCALE_LABEL_OK, com.selvimex.iot.R.string.Label_OK));
        filterSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mPdiPageIndex = 1;
                    mFocusedIndex = 0;
                    prevVisibleItem = 0;

                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    setBottomSheetVisible(false);
                    // comma separated codes of the checked document types
                    String itemCodesGroup = "";
                    // Example: checked SB and OM give "SB,OM," and then "SB,OM" once the trailing
                    // comma is cut. If no response has built filterList yet, the loop throws and
                    // the surrounding catch only logs it, leaving the sheet collapsed and sending
                    // no search.
                    for (int i = 0; i < filterList.size(); i++) {

                        if (filterList.get(i).getChecked()) {
                            itemCodesGroup += filterList.get(i).getItemCode() + ",";
                        }
                    }

                    // isFilterNeedToUpdate is cleared so this response keeps the user's choices
                    // instead of rebuilding the list with every type checked. With nothing
                    // checked, no search is sent.
                    if(itemCodesGroup != null && !itemCodesGroup.isEmpty()) {
                        isFilterNeedToUpdate = false;
                        itemCodesGroup = itemCodesGroup.substring(0, itemCodesGroup.length() - 1);
                        getSearchResults(mSearckKey, itemCodesGroup, mPdiPageIndex);
                    }

                    // Stored even when empty, so onScroll and onResume then request pages without
                    // any document-type filter.
                    documentTypes = itemCodesGroup;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The OK handler reads the checked flags from these same SerialInfoDomain objects, so the
     * adapter receives this list itself; the click listener given to it does nothing.
     */
    private void setAdapterForBottomSheet(List<SerialInfoDomain> filterList ) {

        if(filterList != null ) {
            ServiceInfoFilterAdapter adapter = new ServiceInfoFilterAdapter(MachineHistoryViewActivity.getInstance(), filterList, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            favoriteslist.setAdapter(adapter);
        }

    }

    /**
     * Builds one choice per value of the first facet named documentTypes, keeping only codes the
     * Knowledge_Type catalog can name. It returns an empty list when facets are missing or none is
     * named documentTypes; the facet's counts are not used.
     */
    private List<SerialInfoDomain> getFilterList(FacetResponse[] facets) {
        List<SerialInfoDomain> finalList = new ArrayList<>();
        if(facets != null && facets.length > 0){
            for (int i = 0; i < facets.length; i++) {
                if(facets[i].getName()!= null && facets[i].getName().equalsIgnoreCase("documentTypes")){

                    for (Map.Entry<String, Long> entry : facets[i].getValues().entrySet()) {
                        String catalog = "Knowledge_Type";
                        String knowledgeType = CatalogUtils.getInstance().getNameFromCatalog(MachineHistoryViewActivity.getInstance(), catalog,entry.getKey());
                        if(knowledgeType!= null && !knowledgeType.isEmpty()) {
                            SerialInfoDomain sr = new SerialInfoDomain();
                            sr.setItemCode(entry.getKey());
                            sr.setItemName(getItemNameForCode(entry, knowledgeType));
                            finalList.add(sr);
                        }
                    }

                    return finalList;
                }
            }
        }
        return finalList;
    }

    /**
     * Maps seven known type codes, ignoring case, to their localized label, passing the catalog
     * name along with the label key. Any other code, or a null key, yields an empty name while the
     * entry is still kept in the filter list. Example: code "sb" resolves through the
     * service-bulletin label key.
     */
    private String getItemNameForCode(Map.Entry<String, Long> entry, String knowledgeType) {

        if(entry!= null && entry.getKey()!= null){
            if(entry.getKey().equalsIgnoreCase("KO")){
                return LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.local_label_txt_knowledge_objts), knowledgeType);

            } else if(entry.getKey().equalsIgnoreCase("SB")){
                return LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.Label_serviceBulletin), knowledgeType);
            } else if(entry.getKey().equalsIgnoreCase("WSM")){
                return LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.Label_Workshop_Manuals), knowledgeType);
            } else if(entry.getKey().equalsIgnoreCase("OM")){
                return LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.Label_Operator_Manuals), knowledgeType);
            } else if(entry.getKey().equalsIgnoreCase("AI")){
                return LocalizationHelper.getInstance().getLocaleString(getString(R.string.Label_Assembly_Instructions), knowledgeType);
            } else if(entry.getKey().equalsIgnoreCase("FT")){
                return LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.Label_Fault_Codes), knowledgeType);
            }else if(entry.getKey().equalsIgnoreCase("SVG")){
                return LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_schematics), knowledgeType);
            }
        }
        return "";
    }


    /**
     * Fills the header from the first serial entry only. A missing serial, series or model leaves
     * the layout's text in place, while a missing brand hides the brand view.
     */
    private void setDetails() {
        if(agcoRestProductSerial != null) {
            if (agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1() != null) {
                    tv_serial_number.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIAL1());
                }

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                    tv_brand.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
                } else {
                    tv_brand.setVisibility(View.GONE);
                }

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC() != null) {
                    tv_brand.setText(tv_brand.getText() != null && !tv_brand.getText().toString().isEmpty() ? tv_brand.getText().toString() : "");
                    tv_brand.setVisibility(View.VISIBLE);
                }

                if(isFromModel){
                    tv_serial_number.setVisibility(View.GONE);
                }

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                    tv_series.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                }

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                    tv_manufacture_loc.setText(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                }

                String activeProgram = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.local_label_txt_active_prd_sup_programs),
                        getString(com.selvimex.iot.R.string.label_active_programs));
                // The program count comes from the activity's count of active entries in the first
                // serial's psp list; with none, the link shows the no-programs text on a gray
                // background.
                int pspCount = MachineHistoryViewActivity.getInstance().getActivePSPCount(agcoRestProductSerial.getSerialnum().get(0).getPsp() );
                if(pspCount > 0) {
                    activeProductSupports.setText(pspCount + " " + activeProgram);
                } else {
                    activeProductSupports.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.local_label_txt_no_active_prd_sup_programs)
                            , getString(R.string.label_no_active_programs)));
                    activeProductSupports.setBackgroundResource(com.selvimex.iot.R.color.dark_gray);
                }

                // A per-serial icon glyph is used when present, otherwise the default tractor
                // glyph from the product icon font.
                if (agcoRestProductSerial.getSerialnum().get(0).getIcon() != null) {
                    icon_tractor.setText(agcoRestProductSerial.getSerialnum().get(0).getIcon());
                } else {
                    icon_tractor.setText(getActivity().getString(com.selvimex.iot.R.string.agco_icon_tractor));
                }
            }
        }
    }

    /**
     * Looks up the header, favorite-edit and language views, localizes the edit panel buttons,
     * hides the service-tag button and applies the icon fonts, so both fonts must be loaded before
     * it runs.
     */
    private void initViews(View view){
		listViewResults = (ListView)  view.findViewById(com.selvimex.iot.R.id.listViewResults);
        icon_tractor = (TextView) view.findViewById(R.id.icon_tractor);
        tv_serial_number = (TextView) view.findViewById(R.id.tv_serial_number);
        tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        tv_series = (TextView) view.findViewById(R.id.tv_series);
        tv_manufacture_loc = (TextView) view.findViewById(R.id.tv_manufacture_loc);
        icon_favorite = (TextView) view.findViewById(R.id.icon_favorite);
        activeProductSupports = (TextView) view.findViewById(R.id.activeProductSupports);
        btn_service_tag = (Button) view.findViewById(R.id.btn_service_tag);
        sl_item_edit_layout = view.findViewById(R.id.sl_item_edit_layout);
        btn_edit_prdct_cancel = (Button) view.findViewById(R.id.btn_edit_prdct_cancel);
        btn_edit_prdct_save = (Button) view.findViewById(R.id.btn_edit_prdct_save);
        et_edit_prdct_name = (EditText) view.findViewById(R.id.et_edit_prdct_name);
        et_edit_prdct_notes = (EditText) view.findViewById(R.id.et_edit_prdct_notes);
        mh_favorite_name = (TextView) view.findViewById(R.id.mh_favorite_name);
        btn_edit_prdct_cancel.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_CANCEL), getString(R.string.CANCEL)));
        btn_edit_prdct_save.setText(LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.LOCALE_LABEL_SAVE), getString(com.selvimex.iot.R.string.Save)));
        btn_service_tag.setVisibility(View.GONE);
        icon_favorite.setTypeface(mTypeface);
        icon_tractor.setTypeface(agcoTypeface);

        languageSpinner = (Spinner) view.findViewById(R.id.languageSpinner);
        languageSpinnerIcon = (TextView) view.findViewById(R.id.languageSpinnerIcon);
        languageSpinnerIcon.setTypeface(mTypeface);
    }

    /**
     * Shows or hides both the sheet and its coordinator container and switches the arrow glyph;
     * callers set the BottomSheetBehavior state themselves.
     */
    private void setBottomSheetVisible(boolean flag) {
        if(flag) {
            ll_fav_bottom_sheet.setVisibility(View.VISIBLE);
            bottomsheet_layout.setVisibility(View.VISIBLE);
            filterIcon.setText(getResources().getString(R.string.drop_down_arrow));
        } else {
            ll_fav_bottom_sheet.setVisibility(View.GONE);
            bottomsheet_layout.setVisibility(View.GONE);
            filterIcon.setText(getResources().getString(R.string.drop_up_arrow));
        }
    }

    /**
     * Receives the KnowledgeAllDocs search definition, decides where result columns and facet
     * names come from, then runs the first search with the current key and page. The response
     * items are round-tripped through Gson into SavedSearchDetailItem, and only the first item is
     * used.
     */
    AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {

        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse mizeResponse) {
            if (mizeResponse != null) {
                if(mizeResponse.getItems() != null){
                    Gson gson = mGson;
                    String jsonResponse = gson.toJson(mizeResponse.getItems());
                    // A non-success status clears the columns and criteria and starts no search,
                    // so the list stays empty.
                    if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        SavedSearchDetailItem[] savedSearchDetailItems = gson.fromJson(jsonResponse, SavedSearchDetailItem[].class);
                        SearchEntityDefn searchEntityDefn = savedSearchDetailItems[0].getSearchEntityDefn();
                        if (searchEntityDefn != null) {
                            if (searchEntityDefn.getCriteriaAttributes() != null) {
                                criteriaAttr = searchEntityDefn.getCriteriaAttributes();
                            }
                            // When the definition has no attribute array, the columns are parsed
                            // from its resultDefn JSON string instead.
                            if (searchEntityDefn.getResultAttributes() == null) {
                                ResultDefinition rd = gson.fromJson(searchEntityDefn.getResultDefn(), ResultDefinition.class);
                                resultAttr = rd.getAttributes();
                            } else {
                                resultAttr = searchEntityDefn.getResultAttributes();
                            }
                            if (searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                facetAttrs = searchEntityDefn.getFacetAttrs();
                            }
                            getSearchResults(mSearckKey, null, mPdiPageIndex);
                        } else if (savedSearchDetailItems[0].getResultAttributes() != null && savedSearchDetailItems[0].getResultAttributes().length > 0) {
                            resultAttr = savedSearchDetailItems[0].getResultAttributes();
                            facetAttrs = savedSearchDetailItems[0].getFacetAttrs();
                            getSearchResults(mSearckKey, null, mPdiPageIndex);
                        } else if (savedSearchDetailItems[0].getResultDefn() != null) {
                            ResultDefinition rd = gson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                            if (rd != null) {
                                resultAttr = rd.getAttributes();
                            }
                            if (searchEntityDefn != null && searchEntityDefn.getFacetAttrs() != null && searchEntityDefn.getFacetAttrs().size() > 0) {
                                facetAttrs = searchEntityDefn.getFacetAttrs();
                            }
                            getSearchResults(mSearckKey, null, mPdiPageIndex);
                        }
                    } else {
                        resultAttr = null;
                        criteriaAttr = null;
                    }
                }

            }
        }
    };

    /**
     * Requests the search definition for the given entity name; the reply arrives in
     * attributesListener.
     */
    private void getResultAttributesForAllDocs(String kcEntityName) {
		Attributes attributes = new Attributes(attributesListener);
		Bundle b = new Bundle();
		b.putString("entityName", kcEntityName);
		attributes.getAttributes(getActivity(), b);
	}

    /**
     * Posts one page of the knowledge search and, on success, merges it into kcResultList and
     * rebuilds the list. itemCodesGroup is a comma-separated list of document-type codes, or null
     * for no type filter. pageIndex is captured by the callback so replies for an older page can
     * be recognised.
     */
    private void getSearchResults(String searchTerm, String itemCodesGroup, int pageIndex) {

        AsyncTaskListener localAsyncTask = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null && result.getMeta() != null) {
                    System.out.println("###Status code:" + result.getMeta().getStatusCode());
                }

                // A response for a page other than the current one belongs to an earlier request.
                if (pageIndex != mPdiPageIndex) {
                    // Example: page 2 is requested, then a new search resets the index to 1; the
                    // late page-2 reply is dropped so its rows are not appended to the new
                    // results.
                    return;
                }

                if (result != null && result.getMeta() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {


                    searchList = null;


                    LocalizationHelper.getInstance().getLabelDisplayValue(MachineHistoryViewActivity.getInstance().getResources().getString(R.string.KC_LABEL_RECORDS));
                    if (result.getItems() != null) {
                        String kcResult = mGson.toJson(result.getItems());
                        searchList = mGson.fromJson(kcResult, HomeList[].class);

                        if (kcResultList == null) {
                            kcResultList = new ArrayList<>();
                        }

                        // first page replaces the previously loaded results
                        if (kcResultList.size() >= 1 ) {
                            if(pageIndex == 1) {
                                kcResultList = new ArrayList<HomeList>();
                            }
                        }

                        if (searchList != null) {
                            if (searchList != null && searchList.length > 0) {
                                for (int i = 0; i < searchList.length; i++) {
                                    kcResultList.add(searchList[i]);
                                }
                            }
                        }

                        if (kcResultList != null) {
                            // labelsMap pairs each result column name with its label and is
                            // rebuilt on every successful page.
                            labelsMap = new HashMap<String, String>();

                            // creating labels map for column header based on result definition
                            if (resultAttr != null) {
                                for (int i = 0; i < resultAttr.length; i++) {
                                    labelsMap.put(resultAttr[i].getName(), resultAttr[i].getLabel());
                                }
                            }
                    // Only the first response after creation or a new search rebuilds the filter
                    // list, from the facets carried on the first result row. Every type starts
                    // checked, matching a search that sent no type filter.
                    if(isFilterNeedToUpdate) {
                        if(kcResultList != null && kcResultList.size() > 0 && kcResultList.get(0).getFacets() != null){
                            facets = kcResultList.get(0).getFacets();
                            filterList = getFilterList(facets);

                            for (int i = 0; i < filterList.size(); i++) {
                                filterList.get(i).setChecked(true);
                            }

                            setAdapterForBottomSheet(filterList);
                        }
                        isFilterNeedToUpdate = false;
                    }
                            // Shows the server's total record count, not the number of rows
                            // loaded; with 250 total and one page loaded it still shows 250.
                            setFilterRecordsCount(result.getMeta().getTotalRecords().intValue());

                            InputStream inputStream = null;
                            String json = null;
                            try {
                                // The card display keys come from a bundled asset. If reading
                                // fails, json stays null, Gson returns null for it and
                                // makeKCListForAdapter returns without touching the list.
                                inputStream = MachineHistoryViewActivity.getInstance().getAssets().open("kc_result_card.json");

                                int size = inputStream.available();
                                byte[] buffer = new byte[size];
                                inputStream.read(buffer);
                                inputStream.close();
                                json = new String(buffer, "UTF-8");
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }

                            DisplayKeys itemDetailsKeys = mGson.fromJson(json, DisplayKeys.class);

                            makeKCListForAdapter(labelsMap, itemDetailsKeys);

                            // Restores the scroll position after the adapter is replaced. With 200
                            // rows after page 2, mFocusedIndex becomes 100 and row 98 is selected,
                            // just above the new page; with 101 to 109 rows the last row is
                            // selected; under 100 rows the stored focus, 0 after a new search, is
                            // used.
                            if(kcResultList.size() > 100 && kcResultList.size()<110) {
                                listViewResults.setSelection(kcResultList.size());
                            } else if(kcResultList.size() >= 100) {

                                mFocusedIndex = (kcResultList.size()-100);

                                listViewResults.setSelection(mFocusedIndex-2);
                            } else {
                                listViewResults.setSelection(mFocusedIndex);

                            }

                            listViewResults.setDivider(null);
                            listViewResults.setDividerHeight(0);
                            registerForContextMenu(listViewResults);
                        }


                    } else if (result.getMeta() != null) {
                        // A success status with no items is handled like a failure: the failure
                        // handler runs and the list is replaced by an empty adapter.
                        Utils.getInstance().handleFailureData(MachineHistoryViewActivity.getInstance(), result.getMeta());
                        kcObjectsList = new ArrayList<>();

                        globalSearchResultsAdapter = new KCSearchResultsAdapter((AppCompatActivity) getActivity(), mTypeface, kcObjectsList, null, false);
                        listViewResults.setAdapter(globalSearchResultsAdapter);
                    }

                } else if (result != null && result.getMeta() != null) {
                    // Any other status with meta also empties the list; a null result or a null
                    // meta changes nothing on screen.
                    Utils.getInstance().handleFailureData(MachineHistoryViewActivity.getInstance(), result.getMeta());
                    kcObjectsList = new ArrayList<>();

                    globalSearchResultsAdapter = new KCSearchResultsAdapter((AppCompatActivity) getActivity(), mTypeface, kcObjectsList, null, false);
                    listViewResults.setAdapter(globalSearchResultsAdapter);
                }

            }
        };

        try {

            // Each entry of the attributes array is one condition; the first is the free-text term
            // matched with CONTAINS. A null term leaves its value key out, since JSONObject drops
            // a put with a null value.
            JSONObject jsonBody = new JSONObject();
            JSONArray attributesArray = new JSONArray();
            JSONObject searchTermAttr = new JSONObject();
            searchTermAttr.put("value", searchTerm);
            searchTermAttr.put("condition", "CONTAINS");
            attributesArray.put(searchTermAttr);

            // In global-model mode the first serial's global model id is added as a
            // globalModelID_strings attribute.
            if(MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                if(agcoRestProductSerial!= null ){
                    if(agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0){


                        if(agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID()!= null){
                            JSONObject attrIgnore6 = new JSONObject();
                            attrIgnore6.put("name", "globalModelID_strings");
                            attrIgnore6.put("value", agcoRestProductSerial.getSerialnum().get(0).getGLOBAL_MODEL_ID());

                            attributesArray.put(attrIgnore6);
                        }

                    }
                }
            }

            // User-chosen types go in as one IN condition on documentTypes, with the
            // comma-separated codes as its value.
            if (itemCodesGroup != null && !itemCodesGroup.isEmpty() ) {
                JSONObject filterItemsType1 = new JSONObject();
                filterItemsType1.put("value", itemCodesGroup);
                filterItemsType1.put("name", "documentTypes");
                filterItemsType1.put("condition", "IN");
                filterItemsType1.put("type", "STRING");
                attributesArray.put(filterItemsType1);
            }

            // Spinner position 0 never adds a language filter; any other position sends that
            // entry's code as an IN condition on languageCodes.
            if (languageSpinner != null && langCatalogEntryCaches != null && langCatalogEntryCaches.size() > 0 &&
                    languageSpinner.getSelectedItemPosition() > 0) {
                JSONObject langFilterAttr = new JSONObject();
                langFilterAttr.put("name", "languageCodes");
                langFilterAttr.put("condition", "IN");
                langFilterAttr.put("type", "STRING");
                langFilterAttr.put("value", langCatalogEntryCaches.get(languageSpinner.getSelectedItemPosition()).getEntryCode());
                attributesArray.put(langFilterAttr);
            }

            // When the R2R_RETRIEVE access check passes, a second documentTypes IN condition with
            // a fixed set of five codes is added alongside any user filter.
            if (AccessControlManager.getInstance().isAccessAllowed(getActivity(),
                    "R2R_RETRIEVE", null, null)) {
                JSONObject filterItemsType = new JSONObject();
                filterItemsType.put("name", "documentTypes");
                filterItemsType.put("value", "OM,WSM,FT,AI,SVG");
                filterItemsType.put("condition", "IN");
                filterItemsType.put("type", "STRING");
                attributesArray.put(filterItemsType);
            }


            JSONObject resultDefnObj = new JSONObject();
            JSONArray jsonArr = new JSONArray();
            try {
                // The result definition echoes every column from resultAttr; with no columns
                // loaded its attributes array is empty.
                if (resultAttr != null) {
                    for (int i = 0; i < resultAttr.length; i++) {

                        JSONObject result = new JSONObject();
                        result.put(NAME, resultAttr[i].getName());
                        result.put(TYPE, resultAttr[i].getType());
                        result.put(LABEL, resultAttr[i].getLabel());
                        result.put(HIDDEN, resultAttr[i].getHidden());
                        result.put(ACTIVE, resultAttr[i].getActive());
                        result.put(ALIGNMENT, resultAttr[i].getAlignment());
                        result.put(SORTABLE, resultAttr[i].getSortable());
                        result.put(LABELCODE, resultAttr[i].getLabelCode());
                        result.put(DISPLAYTYPE, resultAttr[i].getDisplayType());
                        result.put(SEARCHABLE, resultAttr[i].getSearchable());
                        jsonArr.put(result);

                    }
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            resultDefnObj.put("attributes", jsonArr);

            JSONArray displayFormatterArray = new JSONArray();
            displayFormatterArray.put(new JSONObject());
            JSONArray filtersArray = new JSONArray();

            // Product filters come from the first serial entry. In global-model mode only the
            // brand code is sent; otherwise brand, family, series and model are each added when
            // present.
            if(agcoRestProductSerial != null ){
                if(agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null  ){
                    if(MachineHistoryViewActivity.getInstance().isFetchKnowledgeByGlobalModelId() && !MachineHistoryViewActivity.getInstance().isGlobalIdEmpty()) {
                    if(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE()!= null ) {
                        JSONObject filterBrand = new JSONObject();
                       filterBrand.put("key", "FILTERBRAND");
                       filterBrand.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                        filtersArray.put(filterBrand);
                       }
                    } else {

                        if(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE()!= null ) {
                            JSONObject filterBrand = new JSONObject();
                            filterBrand.put("key", "FILTERBRAND");
                            filterBrand.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                            filtersArray.put(filterBrand);
                        }

                        if(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null){
                            JSONObject filterFamily = new JSONObject();
                            filterFamily.put("key","FILTERCATEGORY");
                            filterFamily.put("value", agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
                            filtersArray.put(filterFamily);
                        }

                        if(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null){
                            JSONObject filterSeries = new JSONObject();
                            filterSeries.put("key","FILTERSERIES");
                            filterSeries.put("value",agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                            filtersArray.put(filterSeries);
                        }

                        if(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null){
                            JSONObject filterModel = new JSONObject();
                            filterModel.put("key","FILTERMODEL");
                            filterModel.put("value",agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                            filtersArray.put(filterModel);
                        }

                    }
                }
            }

            // pageSize 100 is the page length that onScroll and the scroll-restore logic count in.
            jsonBody.put("entityName", "KnowledgeAllDocs");
            jsonBody.put("pageIndex", pageIndex);
            jsonBody.put("pageSize", 100);
            jsonBody.put("attributes", attributesArray);
            jsonBody.put("resultDefn", resultDefnObj);

            // Facet names are sent only when the definition supplied at least one.
            if (facetAttrs != null && facetAttrs.size() > 0) {
                JSONArray facetAttrsList = new JSONArray(facetAttrs);
                jsonBody.put("facets", facetAttrsList);
            }
            jsonBody.put("filters", filtersArray);
            String bodyRequestString = jsonBody.toString();

            Bundle _bundle = new Bundle();
            _bundle.putString("URL", "/generic/searchResults");

            _bundle.putString("postString",bodyRequestString);

            System.out.println("@@@kim Request for getting searchresults:"+bodyRequestString);
            _bundle.putString("REQUEST_TYPE", "POST");
            // The request runs on the thread-pool executor, so several requests can overlap; the
            // page check in the callback discards replies for any page other than the current one.
            GenericAsyncTask fAppAsyncTaskObj = new GenericAsyncTask((AppCompatActivity) getActivity(), _bundle, localAsyncTask);
            fAppAsyncTaskObj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds kcObjectsList from every row in kcResultList, mapping attribute names to fields of
     * KCResultsListModel, then installs a new adapter. It returns without change when the rows,
     * display keys or labels map are missing.
     */
    private void makeKCListForAdapter(HashMap<String, String> labelsMap, DisplayKeys itemDetailsKeys) {

        if (kcResultList == null) {
            return;
        }

        if(itemDetailsKeys == null) {
            return;
        }

        if(labelsMap == null) {
            return;
        }

        if (kcObjectsList != null) {
            kcObjectsList.clear();
        } else {
            kcObjectsList = new ArrayList<>();
        }

        itemDetailsKeys.getHeader();
        itemDetailsKeys.getBody();
        itemDetailsKeys.getFooter();

        for(int outIndex = 0; outIndex < kcResultList.size(); outIndex++)

        {
            if(kcResultList.get(outIndex) != null)
            {

                com.selvimex.domain.home.Attributes[] attributes =   kcResultList.get(outIndex).getAttributes();
                KCResultsListModel kcResultsListModel = new KCResultsListModel();
                // Where two attribute names feed one field, such as title and kcInfo_Title,
                // whichever appears later in the row wins. Set-valued fields receive a one-element
                // set holding the raw value.
                for(int innerIndex = 0; innerIndex < attributes.length; innerIndex++)
                {
                    com.selvimex.domain.home.Attributes attribute = attributes[innerIndex];


                    switch (attributes[innerIndex].getName()) {
                        case "title":{
                            kcResultsListModel.setTitle(attribute.getValue());
                            break;
                        }
                        case "content":{
                            kcResultsListModel.setResultSummary(attribute.getValue());
                            break;
                        }
                        case "kcInfo_Title":{
                            kcResultsListModel.setTitle(attribute.getValue());
                            break;
                        }
                        case "masterId":{
                            kcResultsListModel.setMasterId(attribute.getValue());
                            break;
                        }
                        case "models":
                        case "kcInfo_Models":{
                            HashSet<String> modelsList = new HashSet<>();
                            modelsList.add(attribute.getValue());
                            kcResultsListModel.setModels(modelsList);
                            break;
                        }
                        case "userActionDeleteId_string":{
                            kcResultsListModel.setMasterId(attribute.getValue());
                            break;
                        }
                        case "publicationIds":{
                            kcResultsListModel.setPublicationID(attribute.getValue());
                            break;
                        }
                        // A value of "true" in any case gives true; any other non-null value gives
                        // false through parseBoolean; a missing value gives true.
                        case "contentNotSearchable_string":{
                            if (attributes[innerIndex].getValue() != null) {
                                if (attributes[innerIndex].getValue() != null && attributes[innerIndex].getValue().equalsIgnoreCase("true")) {
                                    kcResultsListModel.setContentSearchable(true);
                                } else {
                                    kcResultsListModel.setContentSearchable(Boolean.parseBoolean(attribute.getValue()));
                                }
                            } else {
                                kcResultsListModel.setContentSearchable(true);
                            }

                            break;
                        }
                        case "seriesPublications_strings":{
                            kcResultsListModel.setSeriesPublications(attribute.getValue());
                            kcResultsListModel.setResultDetails(attribute.getValue());
                            break;
                        }
                        case "kcInfo_CoverPage":
                        case "coverPhoto":{
                            kcResultsListModel.setCoverPage(attribute.getValue());
                            break;
                        }

                        case "brandNames":
                        case "kcInfo_BrandNames":{
                            kcResultsListModel.setBrandName(attribute.getValue());
                            break;
                        }
                        case "categoryNames":
                        case "kcInfo_CategoryNames":{
                            kcResultsListModel.setMachineType(attribute.getValue());
                            break;
                        }
                        case "subcategoryNames":
                        case "kcInfo_SubcategoryNames":{
                            kcResultsListModel.setSeriesName(attribute.getValue());
                            kcResultsListModel.setSeriesCode(attribute.getValue());
                            break;
                        }
                        case "userLiked_string":{
                            kcResultsListModel.setUserLiked(attribute.getValue());
                            break;
                        }
                        case "documentTypes":{
                            kcResultsListModel.setDocumentType(attribute.getValue());
                            break;
                        }
                        case "brandCodes":{
                            kcResultsListModel.setBrandCode(attribute.getValue());
                            break;
                        }
                        case "categoryCodes":{
                            kcResultsListModel.setMachineTypeCode(attribute.getValue());
                            break;
                        }
                        case "dcFormat_string":{
                            kcResultsListModel.setFormatType(attribute.getValue());
                            break;
                        }
                        case "brand_strings":{
                            kcResultsListModel.setBrand(attribute.getValue());
                            break;
                        }
                        case "partNumbers":{
                            HashSet<String> partNumbersList = new HashSet<>();
                            partNumbersList.add(attribute.getValue());
                            kcResultsListModel.setPartNumbers(partNumbersList);
                            break;
                        }
                        case "languages":{
                            HashSet<String> languagesList = new HashSet<>();
                            languagesList.add(attribute.getValue());
                            kcResultsListModel.setLanguages(languagesList);
                            break;
                        }
                        case "contentType":{
                            kcResultsListModel.setContentType(attribute.getValue());
                            break;
                        }
                        case "addlTitle_string":{
                            // The additional title may contain HTML; it is stored as plain text
                            // after Html.fromHtml.
                            if (attributes[innerIndex].getValue() != null)
                                kcResultsListModel.setAdditionalTitle(String.valueOf(Html.fromHtml(attributes[innerIndex].getValue())));
                            break;
                        }
                    }
                    // The item source is recomputed after every attribute from the fields set so
                    // far, so the download check for id uses the document type only when that
                    // attribute came earlier in the row.
                    KnowledgeCenterSpecs.getInstance().itemSrc = Utils.getInstance().getItemSrcFromDoctype(kcResultsListModel);
                    String sbType = KnowledgeCenterSpecs.getInstance().getItemSrc();
                    CDBOfflineDataHolder.getInstance().setSelectedSBName(KnowledgeCenterSpecs.getInstance().getItemSrc());
                    // The id is looked up in the local Couchbase store under the current item
                    // source to mark the row as downloaded or not.
                    if(attributes[innerIndex].getName().equalsIgnoreCase("id")) {
                        kcResultsListModel.setId(attributes[innerIndex].getValue());
                        // check for download: 1 = downloaded, 0 = not downloaded
                        if (CouchbaseHandler.getInstance().getDocumentIfExistWithMasterId(attributes[innerIndex].getValue(), sbType) != null) {
                            kcResultsListModel.setDownloadStatus(1);
                        } else {
                            kcResultsListModel.setDownloadStatus(0);
                        }

                    } else if(attributes[innerIndex].getName().equalsIgnoreCase("accessURL")){

                        kcResultsListModel.setAccessUrl(attributes[innerIndex].getValue());
                        if(attributes[innerIndex].getValue()!= null ){
                            // Access URLs containing the guided-map path flag the row as a guided
                            // map; a null URL leaves the flag unset.
                            if(attributes[innerIndex].getValue().contains("/guidedMap/retrieve")) {
                                kcResultsListModel.setGuidedMap(true);
                            } else {
                                kcResultsListModel.setGuidedMap(false);
                            }
                        }
                    }
                }
                kcObjectsList.add(kcResultsListModel);
            }
        }

        globalSearchResultsAdapter = new KCSearchResultsAdapter((AppCompatActivity) getActivity(), mTypeface, kcObjectsList, null, false);
        listViewResults.setAdapter(globalSearchResultsAdapter);

    }
    
    /**
     * Walks the stored documents and returns the download flag of the first one whose id property
     * equals recordName, ignoring case; a null or empty list, or no match, gives false.
     */
    private boolean isRecordDownloaded(List<com.couchbase.lite.Document> listSelectedRecords, String recordName, String sbType) {

        if(listSelectedRecords != null && listSelectedRecords.size() > 0) {
            for( int idx = 0; idx < listSelectedRecords.size(); idx++) {
                String  master_id = listSelectedRecords.get(idx).getProperty("id").toString();
                boolean isRecordDownloaded = CouchbaseHandler.getInstance().isSBDocumentDownloaded(listSelectedRecords.get(idx),sbType);
                if(master_id.equalsIgnoreCase(recordName)) {
                    return isRecordDownloaded;
                }
            }
        }
        return false;
    }

    /**
     * Opens a tapped row. It reads ids and URLs from the raw attributes of the matching
     * kcResultList row and the visible title, summary and details from the row's views, then picks
     * a viewer by item source, document type and enabled features.
     */
    private void handleListViewClick(View view, int position)
    {
         KCResultsListModel kcResultsListModel = kcObjectsList.get(position);
        TextView txt_kcResultSummary = (TextView) view.findViewById(R.id.kcResultSummary);
        TextView txt_kcResultDetails = (TextView) view.findViewById(R.id.kcResultDetails);
        TextView txt_kcResultTitle = (TextView) view.findViewById(R.id.kcResultTitle);
        // The raw row is taken at the same position as the model, matching the one-model-per-row
        // build in makeKCListForAdapter.
        HomeList kcSelectedObject = kcResultList.get(position);
        com.selvimex.domain.home.Attributes[] attribute = kcSelectedObject.getAttributes();
        String recordTitle = null, selected_recordID = null, selected_recordURL = null, selected_contentType = null, masterId = null, contentSource = null;
        for(int innerIndex = 0; innerIndex < attribute.length; innerIndex++) {

            String attributeName = attribute[innerIndex].getName();
            String attributeVal = attribute[innerIndex].getValue();

            switch (attributeName) {
                case "masterId":
                    masterId = attributeVal;
                    break;
                case "title":
                    recordTitle = attributeVal;
                    break;
                case "accessURL":
                    selected_recordURL = attributeVal;
                    break;
                case "id":
                    selected_recordID = attributeVal;
                    break;
                case "source":
                    contentSource = attributeVal;
                    break;
                case "contentType":
                    selected_contentType = attributeVal;
                    break;

            }
        }

        // For manual, fault and assembly item sources, outside the work-items flow, the record
        // opens in the result display only when an index web view instance exists. Its position in
        // that instance's search results is stored with the URL in the form url_kim_position, the
        // same suffix getUrlFromHtml writes.
        if (extras != null && !extras.getBoolean("IS_IT_FROM_WORK_ITEMS", false)
                && (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS"))) {

                try {
                    if (selected_recordURL != null && !selected_recordURL.isEmpty()) {
                        Intent knowledgeDisplay = new Intent(getActivity(), KCResultDisplayWebViewActivity.class);
                        String inner_url = CommonUtilities.getInstance().getBaseURL(MachineHistoryViewActivity.getInstance()) + selected_recordURL;
                        if(KCIndexWebViewActivity.kcIndexWebViewActivity != null ) {
                            KCIndexWebViewActivity.currentPosition = KCIndexWebViewActivity.kcIndexWebViewActivity.getCurrentPositionFromSearchResults(inner_url);
                            KCIndexWebViewActivity.inner_url = inner_url + "_kim_" + KCIndexWebViewActivity.currentPosition;
                            knowledgeDisplay.putExtra("inner_url", inner_url);
                            startActivity(knowledgeDisplay);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }


        else if (kcResultsListModel != null && kcResultsListModel.getDocumentType() != null && kcResultsListModel.getDocumentType().equalsIgnoreCase("SVG")) {
            // Schematics go to the schematics activity with the access URL, title and search text;
            // the master id is recorded only when the row has one.
            Bundle bundle = new Bundle();
            bundle.putString("ACCESS_URL", selected_recordURL);
            SchematicsSpecs.getInstance().schematicAccessURL = selected_recordURL;
            if (masterId != null) {
            SchematicsSpecs.getInstance().masterId = masterId;
            }
            bundle.putString("FILE_NAME", recordTitle);
            bundle.putString("SEARCHED_TEXT", mSearckKey);
            if (getArguments() != null && getArguments().getBoolean("IS_SEARCH_TEXT_PROVIDED")){
                bundle.putString("SEARCHED_TEXT", mSearckKey);
            }
            System.out.println("lee svg fileName resultfrag " + recordTitle);
            System.out.println("lee svg bundle resultfrag " + bundle);

            gotoShematicDisplayFragment(bundle);

        }


        else {
            // "1" = downloaded, "0" = not downloaded
            String kc_rec_status = "0";

            // The status is checked only when the USE_COUCHDB feature is on and the row has an id;
            // otherwise it stays "0".
            if (AccessControlManager.getInstance().isFeatureIncluded(getActivity(), "USE_COUCHDB") && selected_recordID != null) {

                if (CouchbaseHandler.getInstance().getDocumentIfExistWithMasterId(selected_recordID, KnowledgeCenterSpecs.getInstance().getItemSrc()) != null) {
                    kc_rec_status = "1";
                }
            }

            OfflineDataHelper helperObject = new OfflineDataHelper();
            // Every record opened in this branch is first added to the recent list, with the raw
            // row serialised as JSON.
            helperObject.saveOrUpdateToRecents(MachineHistoryViewActivity.getInstance(), selected_recordURL, KnowledgeCenterSpecs.getInstance().getEntiityName(), OfflineDataConstants.ACTION_ENUM.ACTION_VIEW.getActionCode(), mGson.toJson(kcSelectedObject), "", ""); // for saving to recent list

            // These fields must be set before AsynkTaskClass starts, since its download and open
            // steps read them.
            this.selected_contentType = selected_contentType;
            this.selected_accessUrl = selected_recordURL;
            String summeryDesc = txt_kcResultSummary.getText().toString();
            String detailsDesc = txt_kcResultDetails.getText().toString();
            String selected_itemTitle = txt_kcResultTitle.getText().toString();

            // With the feature that bypasses the web view, records whose source is docushare are
            // downloaded and opened by another app unless their content type is the generic binary
            // type, which gets a not-supported dialog. Guided maps, when enabled, load their child
            // list, and everything else opens in the web view.
            if (AccessControlManager.getInstance().isFeatureIncluded(MachineHistoryViewActivity.getInstance(), "FEATURE_KC_SUPPORT_DOCSHARE_WITHOUT_WEBVIEW")) {
                if ("docushare".equalsIgnoreCase(contentSource)) {
                    if (this.selected_contentType != null && !this.selected_contentType.equalsIgnoreCase("application/octet-stream")) {
                        new AsynkTaskClass(MachineHistoryViewActivity.getInstance()).execute();
                    } else {
                        showDialog_fileNotSupported();
                    }
                } else if (AccessControlManager.getInstance().isFeatureIncluded(MachineHistoryViewActivity.getInstance(), "ENABLE_GUIDED_MAP") && selected_recordURL.contains("/guidedMap/retrieve")) {
                    getGuidedList(selected_recordID, selected_itemTitle);
                } else {
                    openInWebView(selected_itemTitle, selected_recordURL, selected_contentType, contentSource, selected_recordID, kc_rec_status, summeryDesc, detailsDesc);
                }
            } else {
                if (AccessControlManager.getInstance().isFeatureIncluded(MachineHistoryViewActivity.getInstance(), "ENABLE_GUIDED_MAP") && selected_recordURL.contains("/guidedMap/retrieve")) {
                    getGuidedList(selected_recordID, selected_itemTitle);
                } else {

                    openInWebView(selected_itemTitle, selected_recordURL, selected_contentType, contentSource, selected_recordID, kc_rec_status, summeryDesc, detailsDesc);
                }
            }

        }
    }

    /**
     * Saves the download status as a preference and starts WebViewActivity with the record's URL,
     * title, type, source, id and texts. A null content type is sent as an empty string, and IS_ES
     * is added only for the enhanced-schematics item source.
     */
    private void openInWebView(String recordTitle, String selected_recordURL, String selected_contentType, String contentSource, String selected_recordID, String kc_rec_status, String kcSummeryDescTxt, String kcDetailsDescTxt) {

        CommonUtilities.getInstance().savePreference(MachineHistoryViewActivity.getInstance(), "SELECTED_KO_STATUS", kc_rec_status);
        String baseUrl = CommonUtilities.getInstance().getBaseURL(MachineHistoryViewActivity.getInstance());
        Bundle bundle = new Bundle();

        String sbTypeName = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());

        bundle.putString("ACCESS_URL", selected_recordURL);
        bundle.putString("KC_RECORD_TITLE", recordTitle);

        if (selected_contentType != null) {
            bundle.putString("CONTENT_TYPE", selected_contentType);
        } else {
            bundle.putString("CONTENT_TYPE", "");
        }

        bundle.putString("SOURCE_TYPE", contentSource);
        bundle.putString("KC_SB_TYPE", sbTypeName);
        bundle.putString("BASE_URL", baseUrl);

        bundle.putString("SELECTED_RECORD_ID", selected_recordID);
        bundle.putString("SUMMARY_TEXT", kcSummeryDescTxt);
        bundle.putString("RESULTS_DETAILS", kcDetailsDescTxt);
        bundle.putBoolean("IS_KO",true);

        if (KnowledgeCenterSpecs.getInstance().getItemSrc() !=null && KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ENHANCED_SCHEMATICS")){
            bundle.putBoolean("IS_ES",true);
        }

        Intent webView_intent = new Intent(MachineHistoryViewActivity.getInstance(), WebViewActivity.class);
        webView_intent.putExtras(bundle);
        startActivity(webView_intent);
    }


    /**
     * Posts the record id to fetch its guided-map structure and uses only the first returned item.
     * With children and an index URL, DownloadImageTask loads the index page and opens it; with
     * children but no index URL, the children open in the guided list activity. A null id sends
     * nothing.
     */
    public void getGuidedList(String itemId, String parentTitleTxt) {

        AsyncTaskListener localAsyncTask = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null) {
                    try {
                        if (result.getMeta() != null && result.getMeta().getStatus() != null
                                && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            if (result.getItems() != null) {
                                String kcResult = mGson.toJson(result.getItems());
                                KnowledgeItem[] itemDetailList = mGson.fromJson(kcResult, KnowledgeItem[].class);
                                if (itemDetailList != null && itemDetailList.length > 0) {
                                    List<KnowledgeItem> childrenList = itemDetailList[0].getChildren();
                                    if (childrenList != null && childrenList.size() > 0) {
                                        if(itemDetailList[0].getIndexUrl()!= null){
                                            new ServiceInformationSearchFragment.DownloadImageTask().execute(itemDetailList[0].getIndexUrl());
                                        } else {
                                        Intent list = new Intent(MachineHistoryViewActivity.getInstance(), KCGuidedListActivity.class);
                                        list.putExtra("GUIDED_LIST", mGson.toJson(itemDetailList[0].getChildren()));
                                        list.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                                        list.putExtra("entityName", KnowledgeCenterSpecs.getInstance().getEntiityName());
                                            if (parentTitleTxt != null) {
                                                list.putExtra("PARENT_GUIDED_LIST_TITLE", parentTitleTxt);
                                            }
                                        startActivity(list);
                                        }
                                    }
                                }
                            }
                        } else {
                            Utils.getInstance().handleFailureData(MachineHistoryViewActivity.getInstance(), result.getMeta());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        if (itemId != null) {
            Bundle _bundle = new Bundle();
            _bundle.putString("SELECTED_RECORD_ID", itemId);
            KcGuidedListAsyncTaskPost fAppAsyncTaskObj = new KcGuidedListAsyncTaskPost(MachineHistoryViewActivity.getInstance(), _bundle, localAsyncTask);
            fAppAsyncTaskObj.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     * True when the next successful response should rebuild the filter sheet from its facets;
     * raised on creation and by new searches, cleared after one rebuild or by a filter submit.
     */
    boolean isFilterNeedToUpdate = false;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the next page when the last row is visible and the first visible row has moved down
     * since the last check. totalPages counts full 100-row pages held, so a short last page stops
     * further loads. Example: 100 rows give 1, page 1 is not above 1, so page 2 is requested; if
     * only 50 more arrive, 150 rows still give 1 and page 2 stops it.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // loads the next page of 100 results once the end of the list is reached
	    boolean loadMore =
	            firstVisibleItem + visibleItemCount >= totalItemCount;

	    int totalPages = (totalItemCount/100);
	    if (loadMore && totalItemCount > 0) {
            if (prevVisibleItem != firstVisibleItem) {
                if (prevVisibleItem < firstVisibleItem) {
                    if (mPdiPageIndex <= totalPages) {
                        mPdiPageIndex = mPdiPageIndex + 1;
                        getSearchResults(mSearckKey, documentTypes, mPdiPageIndex);
                    }
                }
                // Recorded on any change, including scrolling back up, so a later forward move is
                // measured from here.
                prevVisibleItem = firstVisibleItem;
            }
	    }

    }

    /**
     * The guided index page as fetched and edited by getUrlFromHtml; DownloadImageTask passes its
     * HTML on to the index activity once the task finishes.
     */
    Document document2;

    /**
     * Fetches a guided index page with the app cookie and edits it for display: the first title
     * bar's leading text is blanked, the topic stylesheet link is made absolute, and each http
     * link inside a list item gets an _kim_ suffix with its index, a matching id and no underline.
     * Returns those suffixed links in page order; any error is logged and the links gathered so
     * far are returned.
     */
    private ArrayList<String> getUrlFromHtml(String html) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A configured base URL is joined to the index path with a slash between them.
            if (CommonUtilities.getInstance().getBaseURL(getActivity()) != null) {
                html = CommonUtilities.getInstance().getBaseURL(getActivity()) + "/" + html;
            }
            document2 = Jsoup.connect(html).header("Cookie",CommonUtilities.getInstance().getAppCookie(getActivity())).get();
            if (document2 != null) {
                Elements items2 = document2.select("h1.titlebar");

                if (items2 != null && items2.size() > 0 ) {

                    Element element = items2.get(0);
                    // Only a leading plain-text child of the heading is blanked; any other heading
                    // content stays.
                    if(element != null && element.childNodes() != null && element.childNodes().size() > 0 && element.childNodes().get(0) instanceof TextNode) {
                        TextNode textNode = (TextNode) element.childNodes().get(0);
                        if(textNode != null){
                            textNode.text("");
                        }
                    }


                }

                // point the topic stylesheet to its absolute location
                Elements heads = document2.select("head");
                Elements links = null;
                if(heads != null) {
                    links = heads.select("link");
                }
                if(links != null) {
                    for(Element e : links) {
                        // Only the first head link whose href equals the topic stylesheet name is
                        // rewritten.
                        if(e.attr("href") != null && e.attr("href").equalsIgnoreCase("AGCOTopic.v3.css")) {
                            e.attr("href", "https://assets.example/styles/AGCOTopic.v3.css");
                            break;
                        }
                    }
                }

                Elements links2 = document2.select("li");
                Elements links3 = new Elements();
                if(links2 != null) {
                    links3 = links2.select("a[href]");
                }
                if (links3 != null && links3.size() > 0) {
                    // The index i counts every link under a list item, including skipped non-http
                    // ones, so ids and suffixes can have gaps; a link H at index 2 becomes H_kim_2
                    // with id 2.
                    for (int i = 0; i < links3.size(); i++) {
                        if(links3.get(i).attr("href").startsWith("http")) {
                            System.out.println("html urls--------------- " + links3.get(i).attr("href"));
                            list.add(links3.get(i).attr("href") + "_kim_" + i);
                            String href = links3.get(i).attr("href") + "_kim_" + i;
                            links3.get(i).attr("href", href);
                            links3.get(i).attr("style", "text-decoration:none");
                            links3.get(i).attr("id",  i + "");
                        }
                    }

                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;

    }

    private void showDialog_fileNotSupported() {
        CommonUtilities.getInstance().showDialog(MachineHistoryViewActivity.getInstance(), null,
                getString(R.string.KC_INFO), getString(R.string.KC_FILE_NOT_SUPPORTED), getString(R.string.KC_OK));
    }

    /**
     * Downloads the selected record to one fixed file under the app's external download folder
     * behind a non-cancelable progress dialog, then offers it to other apps through the
     * FileProvider. Each run deletes and replaces that same file, so only the latest download is
     * kept.
     */
    private class AsynkTaskClass extends AsyncTask<String, Void , String> {

        private ProgressDialog dialog;
        String contentAsString;

        public AsynkTaskClass(AppCompatActivity activity) {
            dialog = new ProgressDialog(activity);
        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Downloading file, please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }


        @Override
        protected String doInBackground(String... urls) {
            InputStream is = null;
            try {

                String baseUrl = KnowledgeCenterSpecs.getInstance().kc_service_properties.getProperty("base.url");

                // The record URL is the configured base.url property followed by the access URL
                // stored by handleListViewClick.
                URL url = new URL(baseUrl+ ServiceInformationSearchFragment.this.selected_accessUrl);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);

                File docusharefileDir = new File(KnowledgeCenterSpecs.getInstance().activityInstance.
                        getExternalFilesDir("/download") + "/Files");
                File docusharefileFile = new File(docusharefileDir,"docusharefile");

                if(docusharefileFile.exists()){
                    docusharefileFile.delete();
                }

                // Starts the query
                conn.connect();
                conn.getResponseCode();
                is = conn.getInputStream();
                // The folder is created when needed; if it neither exists nor can be created,
                // nothing is written.
                if (docusharefileDir.mkdirs() || docusharefileDir.isDirectory()) {
                    try (InputStream fileStream = conn.getInputStream();
                         BufferedInputStream bufferedInputStream = new BufferedInputStream(fileStream, 5 * 1024);
                         FileOutputStream mediaStorageDir = new FileOutputStream(docusharefileDir + "/" + "docusharefile")) {
                        byte[] buf = new byte[1024];
                        int byteRead;
                        while (((bufferedInputStream != null) && ((byteRead = fileStream.read(buf)) != -1))) {
                            mediaStorageDir.write(buf, 0, byteRead);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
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
            return contentAsString;
        }

        // onPostExecute opens the downloaded file.
        @Override
        protected void onPostExecute(String result) {
            if(dialog.isShowing()){
                dialog.dismiss();
            }

            File fileNameRet = new File(MachineHistoryViewActivity.getInstance().getExternalFilesDir("/download") + "/Files" + "/" + "docusharefile");
            try {
                Intent in = new Intent("android.intent.action.VIEW");
                // The file is shared through the app's .provider authority with read permission
                // and the stored content type, inside a chooser. If no app resolves the intent, a
                // chooser titled No App found is started instead, and an ActivityNotFoundException
                // is ignored.
                in.setDataAndType(FileProvider.getUriForFile(MachineHistoryViewActivity.getInstance(), MachineHistoryViewActivity.getInstance().getPackageName() + ".provider", fileNameRet), ServiceInformationSearchFragment.this.selected_contentType);
                in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent intentt = Intent.createChooser(in, "Choose to open");
                if (in.resolveActivity(MachineHistoryViewActivity.getInstance().getPackageManager()) != null) {
                    startActivity(intentt);
                } else {
                    startActivity(Intent.createChooser(in, "No App found"));
                }
            } catch (ActivityNotFoundException anf) {
            }

        }
    }

    /**
     * Shows the information dialog with the network message from string resources and a single OK
     * button.
     */
    public void showNoInternetConnectionDialog(){
        CommonUtilities.getInstance().showDialog(MachineHistoryViewActivity.getInstance(), null,
                getString(R.string.KC_INFO), getString(R.string.KC_NETWORK_MSG), getString(R.string.KC_OK));
    }

    /**
     * Writes the total, a space and the localized results-found label; a total of 42 shows 42
     * followed by the label.
     */
    private void setFilterRecordsCount(int total){
        String master_Result = " " + LocalizationHelper.getInstance().getLocaleString((AppCompatActivity) getActivity(),
                com.selvimex.iot.R.string.LOCALE_STRING_RESULTS_FOUND, com.selvimex.iot.R.string.label_results_found);
        filterRecords.setText(total + master_Result);
    }

    /**
     * Column name to label pairs, rebuilt from resultAttr on each successful page and passed to
     * makeKCListForAdapter, which needs it non-null.
     */
    private HashMap<String, String> labelsMap;
    
    /**
     * Asks for confirmation with localized texts; yes deletes the favorite record whose id the
     * activity holds in master_Id, cancel only closes the dialog.
     */
    private void showUnFavoriteDialog() {


        String title = LocalizationHelper.getInstance().getLocaleString(MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.LOCALE_LABEL_INFO),
                MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.info));
        String message = LocalizationHelper.getInstance().getLocaleMessage(MachineHistoryViewActivity.getInstance().getString(com.selvimex.iot.R.string.LOCALE_MSG_UNFAVORITE),
                "Are you sure you want to unfavorite Product?");
        String label_yes = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.PF_LABEL_YES), getString(com.selvimex.iot.R.string.yes));
        String label_cancel = LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.PF_LABEL_CANCEL), getString(com.selvimex.iot.R.string.cancel));

        new AlertDialog.Builder(MachineHistoryViewActivity.getInstance())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(label_yes, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                       unFavoriteSerial(MachineHistoryViewActivity.getInstance().master_Id);
                    }

                })
                .setNegativeButton(label_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .create().show();
    }

    /**
     * Sends a DELETE for the favorite record id. On success with items the star is emptied, the
     * activity's favorite flag and name are cleared and the notes box is emptied; otherwise the
     * failure handler runs and the favorite state on screen is kept.
     */
    private void unFavoriteSerial(String masterIdToSend) {
        Bundle _bundle = new Bundle();
        _bundle.putString("REQUEST_TYPE", "DELETE");
        _bundle.putString("URL", "/useractionlog/delete");
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", masterIdToSend);

        AsyncTaskListener fAppAsyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null) {
                    if (null != result.getItems() && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        icon_favorite.setText(MachineHistoryViewActivity.getInstance().getResources().getText(com.selvimex.iot.R.string.icon_rating_star));
                        icon_favorite.setTextColor(MachineHistoryViewActivity.getInstance().getResources().getColor(com.selvimex.iot.R.color.faded_black));
                        MachineHistoryViewActivity.getInstance().isItFavoriteSerial = false;
                        et_edit_prdct_notes.setText("");
                        mh_favorite_name.setVisibility(View.GONE);
                        MachineHistoryViewActivity.getInstance().favoriteName = null;
                    } else {
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), result.getMeta());
                    }
                }
            }

        };

        GenericAsyncTask fAppAsyncTaskObj = new GenericAsyncTask((AppCompatActivity) getActivity(), _bundle, params, fAppAsyncTaskListener, false);
        fAppAsyncTaskObj.execute();

    }

    // builds the default favorite name: brand>series>model for a model, serial>brand>model otherwise
    private String getActonData() {
        String actionData = "";
        // For a model, missing parts become empty strings, so brand B, no series names and model M
        // give B>>M.
        if (isFromModel) {
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                String brandName = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null ? agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() : "";
                String modelName = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null ? agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() : "";
                String seriesNames = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() != null ? agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() : "";
                actionData = brandName + ">" + seriesNames + ">" + modelName;
            }
        } else {
            // Example for a serial: serial S1, brand B and model M give S1>B>M; with no serial
            // text and brand B only, the result is >B.
            if (tv_serial_number.getText() != null && !tv_serial_number.getText().toString().isEmpty()) {
                actionData = "" + tv_serial_number.getText().toString();
            }
            String brandName = "";
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null
                    && agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                brandName = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
            }
            if (brandName != null && !brandName.isEmpty()) {
                actionData = actionData + ">" + brandName;
            }
            if (agcoRestProductSerial != null && agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null
                    && agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null
                    && !agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL().isEmpty()) {
                actionData = actionData + ">" + agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
            }
        }
        return actionData;
    }

    /**
     * Set from the IS_FROM_MODEL intent extra in onCreateView; switches the header, default
     * favorite name and saved entity from serial-based to model-based.
     */
    boolean isFromModel = false;
    /**
     * Builds a Like record for the product from the edit panel's name and notes, the session user
     * and the first serial entry's catalog codes and names, then posts it. The completion listener
     * marks the star as favorite and shows the saved name.
     */
    private void saveFavourite() {

        FavoriteProductsModel model = new FavoriteProductsModel();

        model.setActionCategory("Product");

        UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(getActivity());
        String itemName = et_edit_prdct_name.getText().toString();
        String itemDesc = et_edit_prdct_notes.getText().toString();

        model.setActionData(itemName);
        model.setActionDescription(itemDesc);
        model.setUserId(userSessionInfo.getId());
        model.setLoginId(userSessionInfo.getLoginId());
        model.setActionType("Like");
        // Serial products use the serial number text as entity code. For models, both are replaced
        // below: the code by model>brand, such as M>B, and the name by brand>series names>model,
        // overriding what was typed.
        if(tv_serial_number.getText()!= null){
            model.setEntityCode(tv_serial_number.getText().toString());
        }
        String modelCode = "", brandName = "", seriesNames = "";
        if(agcoRestProductSerial!= null) {
            if (agcoRestProductSerial.getSerialnum() != null && agcoRestProductSerial.getSerialnum().size() > 0 && agcoRestProductSerial.getSerialnum().get(0) != null) {
                ActionInfoModel actionInfoModel = new ActionInfoModel();
                KcInfoModel kcInfoModel = new KcInfoModel();
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE() != null) {
                    kcInfoModel.setBrandCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRANDCODE());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND() != null) {
                    brandName = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND();
                    kcInfoModel.setBrandNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_BRAND());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY() != null) {
                    kcInfoModel.setCategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC() != null) {
                    kcInfoModel.setCategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_FAMILY_DESC());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL() != null) {
                    modelCode = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL();
                    kcInfoModel.setModels(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_MODEL());
                }
                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES() != null) {
                    kcInfoModel.setSubcategoryCodes(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES());
                }

                if (agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES() != null) {
                    seriesNames = agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES();
                    kcInfoModel.setSubcategoryNames(agcoRestProductSerial.getSerialnum().get(0).getUNIT_GLOBAL_SERIES_NAMES());
                }
                actionInfoModel.setKcInfo(kcInfoModel);
                model.setActionInfo(actionInfoModel);

                if (agcoRestProductSerial.getSerialnum().get(0).getEntityId() != null && !agcoRestProductSerial.getSerialnum().get(0).getEntityId().isEmpty()) {
                    model.setEntityId(agcoRestProductSerial.getSerialnum().get(0).getEntityId());
                }
            }
        }

        if(isFromModel) {
            model.setEntityCategory("ProductCatalog");
            model.setEntityCode(modelCode+">"+brandName);
            model.setActionData(brandName+">"+ seriesNames +">"+ modelCode);
        } else {
            model.setEntityCategory("ProductSerial");
        }

        String actionType = "serial_favorite";
        saveFavProduct(model, new UpdateListener() {
            @Override
            public void updateFinished(Object obj) {
                sl_item_edit_layout.setVisibility(View.GONE);
                icon_favorite.setTextColor(getActivity().getResources().getColor(com.selvimex.iot.R.color.fav_selected_color));
                icon_favorite.setText(getActivity().getResources().getString(com.selvimex.iot.R.string.icon_rating_star_full));
                MachineHistoryViewActivity.getInstance().isItFavoriteSerial = true;
                MachineHistoryViewActivity.getInstance().favoriteName = model.getActionData();
                mh_favorite_name.setVisibility(View.VISIBLE);
                mh_favorite_name.setText(model.getActionData());
            }
        }, actionType);
    }

    /**
     * Posts the model as JSON to the user action log. On success it shows a snackbar, keeps the
     * server-assigned id in the activity's master_Id for a later delete, and calls the listener.
     * On failure it hides the favorite name and, for the serial_favorite save type, clears the
     * favorite flag. A null model sends nothing.
     */
    private void saveFavProduct(FavoriteProductsModel model, UpdateListener listener, String saveTypeStr) {

        if (model == null) {
            return;
        }

        String jsonBody = mGson.toJson(model);

        Bundle _bundle = new Bundle();
        _bundle.putString("REQUEST_TYPE", "POST");
        _bundle.putString("URL", "/useractionlog/save");
        _bundle.putString("postString", jsonBody);

        AsyncTaskListener fAppAsyncTaskListener = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int value) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null && result.getItems() != null && result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    View ll_snackBar = getView();
                    CommonUtilities.getInstance().hideSoftKeyboard(getActivity());
                    if (ll_snackBar != null) {
                        ll_snackBar.setVisibility(View.VISIBLE);
                        Snackbar snackbar = Snackbar.make(ll_snackBar, "Saved Successfully", Snackbar.LENGTH_LONG);
                        customizeSnackBar(snackbar);
                        snackbar.show();
                    }
                    Gson gson = new Gson();
                    FavoriteProductsModel[] savedModels = gson.fromJson(gson.toJson(result.getItems()), FavoriteProductsModel[].class);
                    if (savedModels != null && savedModels.length > 0) {
                        FavoriteProductsModel savedModel = savedModels[0];
                        // remember the saved id so the product can be unfavorited later
                        if (savedModel != null && savedModel.getId() != null) {
                            MachineHistoryViewActivity.getInstance().master_Id = savedModel.getId();
                        }
                    }
                    if (listener != null) {
                        listener.updateFinished(null);
                    }
                } else {
                    if (result != null) {
                        Utils.getInstance().handleFailureData((AppCompatActivity) getActivity(), result.getMeta());
                    }
                    if (!saveTypeStr.equalsIgnoreCase("notes_edit") && saveTypeStr.equalsIgnoreCase("serial_favorite")) {
                        MachineHistoryViewActivity.getInstance().isItFavoriteSerial = false;
                    }
                    mh_favorite_name.setVisibility(View.GONE);
                    MachineHistoryViewActivity.getInstance().favoriteName = null;
                }
            }
        };

        GenericAsyncTask fAppAsyncTaskObj = new GenericAsyncTask((AppCompatActivity) getActivity(), _bundle, fAppAsyncTaskListener);
        fAppAsyncTaskObj.execute();
    }

    /**
     * Makes the snackbar's message and action text white; the message view is found by the
     * snackbar text id.
     */
    private void customizeSnackBar(Snackbar snackbar) {
        snackbar.setActionTextColor(Color.WHITE);
        View snackbarView = snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(com.selvimex.iot.R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
    }

    /**
     * Marks the bundle as coming from service information and sets the schematics module up with
     * the content frame. The same bundle goes both to the data handler and to the activity as
     * extras.
     */
    public void gotoShematicDisplayFragment(Bundle bundle){
        bundle.putBoolean("is_it_from_service_info", true);
        SchematicsSpecs.getInstance().initCommonFeatures((AppCompatActivity) getActivity(), R.id.mh_view_content_frame);
        SchematicsDataHandler.getInstance().setBundle(bundle);
        Intent intent = new Intent(getActivity(),SchematicsGlobalResultDisplayActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fills the spinner and selects the entry whose code matches selectedLangCode, ignoring case,
     * or else the session locale's language-country code. With no match the first entry stays
     * selected, and getSearchResults then sends no language filter.
     */
    private void setLangSpinnerValues(ArrayList<CatalogEntryCaches> langCatalogEntryCaches, String selectedLangCode) {
        try {
            if (langCatalogEntryCaches != null && langCatalogEntryCaches.size() > 0) {
                CatalogAdapter catalogAdapter = new CatalogAdapter((AppCompatActivity) getActivity(), langCatalogEntryCaches, false, 0);
                languageSpinner.setAdapter(catalogAdapter);
                UserSessionInfo model = CommonUtilities.getInstance().getUserSessionInfo(getActivity());

                if (selectedLangCode != null) {
                    for (int langItem = 0; langItem < langCatalogEntryCaches.size(); langItem++) {
                        if (langCatalogEntryCaches.get(langItem) != null && langCatalogEntryCaches.get(langItem).getEntryCode() != null && langCatalogEntryCaches.get(langItem).
                                getEntryCode().equalsIgnoreCase(selectedLangCode)) {
                            languageSpinner.setSelection(langItem);
                            break;
                        }
                    }
                } else {
                    // fall back to the user's session locale, e.g. "en-US"
                    if (model != null && model.getTransientLocale() != null && model.getTransientLocale().getLanguageCode2() != null &&
                            model.getTransientLocale().getCountryCode2() != null) {
                        for (int langItem = 0; langItem < langCatalogEntryCaches.size(); langItem++) {
                            if (langCatalogEntryCaches.get(langItem) != null && langCatalogEntryCaches.get(langItem).getEntryCode() != null && langCatalogEntryCaches.get(langItem).
                                    getEntryCode().equalsIgnoreCase(model.getTransientLocale().getLanguageCode2() +
                                    "-" + model.getTransientLocale().getCountryCode2())) {
                                languageSpinner.setSelection(langItem);
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleFilterItems(ArrayList<Integer> finalRemoveItemsList) {

    }

    /**
     * Fetches the guided index page off the main thread through getUrlFromHtml and opens
     * KCIndexWebViewActivity on the first extracted link. The link list and the edited page HTML
     * are passed both as extras and through static fields of KCSummeryListFragment; an empty list
     * opens nothing.
     */
    private class DownloadImageTask extends AsyncTask<String, ArrayList<String>, ArrayList<String>> {

        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(getActivity());
            // The loading text comes from the shared localized messages, with a fixed English text
            // when none is loaded.
            String loadingtext = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if(loadingtext == null) {
                progressDialog.setMessage("Loading Please wait...");
            } else {
                progressDialog.setMessage(loadingtext);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            // The dialog is shown only while the activity is not finishing and is dismissed under
            // the same check.
            if (!getActivity().isFinishing()) {
                if (null != progressDialog) {
                    progressDialog.show();
                }
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... urls) {
            return getUrlFromHtml(urls[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<String> s) {
            try {
                if (null != progressDialog && !getActivity().isFinishing()) {
                    progressDialog.dismiss();
                }

                if(s != null && s.size() > 0) {
                    Gson gson = mGson;

                    Intent intent = new Intent(getActivity(), KCIndexWebViewActivity.class);
                    KCSummeryListFragment.LIST_OF_URLS = gson.toJson(s);
                    intent.putExtra("title", LocalizationHelper.getInstance().getLocaleString(getString(com.selvimex.iot.R.string.Label_Guided_Solutions)
                            , getString(com.selvimex.iot.R.string.Guided_Solutions)));
                    intent.putExtra("inner_url", s.get(0));
                    intent.putExtra("LIST_OF_URLS", gson.toJson(s));
                    intent.putExtra("IS_IT_FROM_GUIDED_MAP", true);
                    if(document2 != null) {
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
}
