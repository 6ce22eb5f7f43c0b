/*
 * Shows one knowledge-center result, either online from its URL in a WebView (PDF links go through
 * a viewer base URL) or offline from files stored on the device, with a PDFView used for local
 * PDFs. The previous and next buttons walk a URL list and a position that live as static fields on
 * KCIndexWebViewActivity. Each step reloads the page and asks OfflineSyncIntentService for the
 * attachments-and-comments badge. A session cookie from shared preferences goes to the WebView,
 * and it is sent as a header only for URLs on the base URL's host. The star icon saves or deletes
 * a like through GenericAsyncTask, and at start a two-step lookup (entity attributes, then a
 * search) decides whether the item is already liked. Offline HTML is rewritten with jsoup so that
 * images and links point into local directories before it loads.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.torlenex.AttributesListener;
import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.domain.attachmentandcomments.KCGlobalAttachmentAndComment;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;
import com.selvimex.parser.JSONParser;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.syncengine.OfflineSyncIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import models.FavoriteModel;
import models.UserSessionInfo;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * This Screen, takes URL as String, which is shown in built in WebViewer for the User to view the content.
 *
 */
public class KCResultDisplayWebViewActivity extends AppCompatActivity {
    /**
     * Entity name used twice: once to fetch the result definition in retrieveFavoriteList and once
     * as the entityName of the search body in setFavoriteList.
     */
    private static final String FAVOURITE_ENTITY_NAME = "UserActionLog";
    /**
     * URL of the document now on screen, with any "_remo_" suffix removed. It is set after the
     * first load and again by the previous and next buttons, and read by onPageFinished and
     * onResume.
     */
    private String mURL;
    Intent intent;
    WebView webview;
    Button nextIcon;
    Button prevIcon;
    Button kc_result_open;
    TextView om_img_attachments;
    TextView img_favorite;
    Typeface typeFace;
    /**
     * Cookie value returned by getCookie, without the "Cookie: " prefix. It stays null when there
     * is no base URL, and shouldOverrideUrlLoading then skips setting it.
     */
    String cookieString;
    CookieManager cookieManager;
    /**
     * Single-entry header map holding "Cookie". getRequestHeaders returns this same instance for
     * base-host URLs, and an empty map when this is null.
     */
    Map<String, String> cookieMap;
    String master_Id;
    private ProgressBar progressBar;
    /**
     * Value of the "item_id" extra. It names the output directory that getHtmlData and the zip
     * branch of getOfflineUrl read, and it is the entity id matched when looking up favorites.
     */
    private String selectedID;
    TextView txt_close_icon;
    TextView txt_back_arrow;
    TextView text_webView_actionbar_title;
    TextView txt_global_search_icon;
    TextView txtLoading;
    private PDFView pdfViewer;
    /**
     * Filled from the attachments reply. While it is null, a tap on the attachments button does
     * nothing.
     */
    KCGlobalAttachmentAndComment[] kcGlobalAttachmentAndCommentArray;
    /**
     * Set first thing in onCreate. It is passed as the context for the favorites search task.
     */
    public KCResultDisplayWebViewActivity instance;
    /**
     * Feature flag read once in onCreate. It picks between two offline layouts: files kept under
     * the selectedID directory with their real names, or one directory per file searched for its
     * HTML.
     */
    private boolean zipDownloadEnabled;

    /**
     * After the normal finish, this also finishes any live instance of the index and global search
     * activities, so going back leaves all three screens at once.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        if (KCIndexWebViewActivity.kcIndexWebViewActivity != null)
            KCIndexWebViewActivity.kcIndexWebViewActivity.finish();
        if (GlobalSearchResultDisplayActivity.globalSearchResultDisplayActivity != null)
            GlobalSearchResultDisplayActivity.globalSearchResultDisplayActivity.finish();
    }

    /**
     * Builds the screen, loads the first document, and wires every listener. The static position
     * on KCIndexWebViewActivity must already be set, because it drives which arrows are visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned before any async work starts, because setFavoriteList later uses it as its
        // context.
        instance = this;
        // The theme has to be applied before setContentView inflates the layout, or the views
        // would not pick it up.
        setAppTheme();
        setContentView(R.layout.activity_kcresult_display_web_view);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(R.layout.kc_index_webview_action_bar);
        actionBar.setDisplayShowCustomEnabled(true);
        // These lookups search the custom action bar view, so they must come after setCustomView.
        txt_back_arrow = (TextView) actionBar.getCustomView().findViewById(R.id.text_backarrow_Image);
        txt_back_arrow.setTypeface(typeFace);
        img_favorite = (TextView) actionBar.getCustomView().findViewById(R.id.txt_icon_favorite);
        img_favorite.setTypeface(typeFace);
        // Offline, the star is hidden. Saving a like needs the network, and retrieveFavoriteList
        // does nothing without it.
        if (!ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
            img_favorite.setVisibility(View.GONE);
        }
        text_webView_actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.text_webView_actionbar_title);
        txt_global_search_icon = (TextView) actionBar.getCustomView().findViewById(R.id.txt_global_search_icon);
        txt_close_icon = (TextView) actionBar.getCustomView().findViewById(R.id.txt_close_icon);
        txt_close_icon.setTypeface(typeFace);

        pdfViewer = findViewById(R.id.pdfViewer);
        progressBar = findViewById(R.id.progressBar);


        txt_close_icon.setVisibility(View.VISIBLE);
        txt_global_search_icon.setTypeface(typeFace);
        // The back arrow is hidden but keeps its listener. The close icon is the visible way back,
        // and both call onBackPressed.
        txt_back_arrow.setVisibility(View.INVISIBLE);
        zipDownloadEnabled = AccessControlManager.getInstance().isFeatureIncluded(KCResultDisplayWebViewActivity.this, "FEATURE_ZIP_DOWNLOAD");
        CXBranding.getInstance().setActionBarTitleColor(KCResultDisplayWebViewActivity.this, text_webView_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(KCResultDisplayWebViewActivity.this, txt_global_search_icon);
        CXBranding.getInstance().setActionBarBackArrowColor(KCResultDisplayWebViewActivity.this, txt_close_icon);
        CXBranding.getInstance().setActionBarBackArrowColor(KCResultDisplayWebViewActivity.this, txt_back_arrow);
        CXBranding.getInstance().setActionBarColor(KCResultDisplayWebViewActivity.this, actionBar.getCustomView());

        // An explicit "title" extra wins. Otherwise the current smart block name is shown.
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            text_webView_actionbar_title.setText(getIntent().getStringExtra("title"));
        } else {
            text_webView_actionbar_title.setText(KnowledgeCenterSpecs.getInstance().getSmartBlockName());
        }

        intent = getIntent();
        txtLoading = (TextView) findViewById(R.id.txtLoading);
        //KBooks: set favorite icon selected/deselected based on the status of like/unlike icon
        if (intent.getStringExtra("IS_LIKED") != null && intent.getStringExtra("IS_LIKED").equalsIgnoreCase("Like")) {
            img_favorite.setText(R.string.icon_rating_star_full);
            img_favorite.setTextColor(getResources().getColor(R.color.fav_selected_color));
        } else {
            img_favorite.setText(R.string.icon_rating_star);
            img_favorite.setTextColor(getResources().getColor(R.color.faded_black));
        }
        String url = intent.getStringExtra("inner_url");
        String itemselected = intent.getStringExtra("item_selected");
        // Gson returns null for a null JSON string, so a missing "item_selected" extra gives a
        // null record. The download icon block below checks for that.
        final DashboardRecord dashboardRecord = new Gson().fromJson(itemselected, DashboardRecord.class);


        img_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFavClick(dashboardRecord);
            }
        });

        // Check is offline is enabled for current SB source.
        boolean isOfflineEnabled = CouchbaseHandler.getInstance().isOfflineEnableForSB(KCResultDisplayWebViewActivity.this, KnowledgeCenterSpecs.getInstance().getItemSrc());
        // The global search icon becomes a download button only when the zip feature is on, the
        // smart block source has offline enabled, and a record was passed.
        if (zipDownloadEnabled && isOfflineEnabled && dashboardRecord != null) {
            String docName = ZipDownloadHandler.getInstance().getFormattedFilename(KCResultDisplayWebViewActivity.this, dashboardRecord);
            // Whether the item is already downloaded depends only on whether Couchbase holds a
            // document under the formatted file name for this source.
            Object doc = CouchbaseHandler.getInstance().getDocumentIfExist(docName, KnowledgeCenterSpecs.getInstance().getItemSrc());
            if (doc == null) {
                txt_global_search_icon.setText(getResources().getString(R.string.ICON_DOWNLOAD));
                txt_global_search_icon.setTextColor(getResources().getColor(R.color.actionbar_download));
            } else {
                txt_global_search_icon.setText(getResources().getString(R.string.ICON_DOWNLOAD_DONE));
                txt_global_search_icon.setTextColor(getResources().getColor(R.color.download_done));
            }
            txt_global_search_icon.setTextSize(22);
            txt_global_search_icon.setVisibility(View.VISIBLE);

            txt_global_search_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shown glyph is the state. Once it reads "download done", taps do
                    // nothing. Otherwise the zip handler fetches the files, and its callback
                    // switches the glyph and color.
                    if (!txt_global_search_icon.getText().toString().equalsIgnoreCase(getResources().getString(R.string.ICON_DOWNLOAD_DONE))) {
                        ZipDownloadHandler.getInstance().getIndexHtmlFile(KCResultDisplayWebViewActivity.this, dashboardRecord, new UpdateListener() {
                            @Override
                            public void updateFinished(Object data) {
                                txt_global_search_icon.setText(getResources().getString(com.selvimex.androidutils.R.string.ICON_DOWNLOAD_DONE));
                                txt_global_search_icon.setTextColor(getResources().getColor(R.color.download_done));
                            }
                        });
                    }
                }
            });
        }

        selectedID = intent.getStringExtra("item_id");

        try {
            // The "_remo_" part and everything after it are dropped. For example,
            // ".../page.html_remo_3" becomes ".../page.html" before it is loaded or stored in
            // mURL.
            if (url.indexOf("_remo_") != -1) {
                String arr[] = url.split("_remo_");
                url = arr[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        webview = (WebView) findViewById(R.id.kc_result_display_webview);
        prevIcon = (Button) findViewById(R.id.prevIcon);
        prevIcon.setTypeface(typeFace);

        nextIcon = (Button) findViewById(R.id.nextIcon);
        nextIcon.setTypeface(typeFace);

        om_img_attachments = (Button) findViewById(R.id.om_img_attachments);
        om_img_attachments.setTypeface(typeFace);
        // The arrows follow the shared position. At index 0 the previous arrow is hidden. At the
        // last index of listOfUrls, for example 2 in a list of 3, the next arrow is hidden.
        if (KCIndexWebViewActivity.currentPosition == 0) {
            prevIcon.setVisibility(View.INVISIBLE);
        }
        if (KCIndexWebViewActivity.listOfUrls != null && KCIndexWebViewActivity.currentPosition == (KCIndexWebViewActivity.listOfUrls.size() - 1)) {
            nextIcon.setVisibility(View.INVISIBLE);
        }
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setLoadWithOverviewMode(true);
        webview.getSettings().setUseWideViewPort(false);
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setAppCacheEnabled(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(true);
        // The session cookie is only shared when a base URL is configured. Otherwise cookieString
        // and cookieMap stay null.
        String baseUrl = CommonUtilities.getInstance().getBaseURL(KCResultDisplayWebViewActivity.this);
        if (baseUrl != null) {
            // TO share session cookies with webview to access html contents while authentication would be enabled.
            CookieSyncManager.createInstance(KCResultDisplayWebViewActivity.this);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Old session cookies are cleared before the stored cookie is set for the base URL, so
            // the WebView holds only the current one.
            cookieManager.removeSessionCookie();
            cookieString = getCookie();
            cookieManager.setCookie(baseUrl, cookieString);
            CookieSyncManager.getInstance().sync();

            // The same cookie is also kept as an explicit request header, which getRequestHeaders
            // attaches when loading base-host pages.
            cookieMap = new HashMap<>();
            cookieMap.put("Cookie", cookieString);
        }

        // Mixed-content mode exists only from Lollipop. On those versions, plain HTTP resources
        // inside HTTPS pages are blocked.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
            // Online, a URL containing ".pdf" is appended to the PDF viewer base URL so the
            // WebView shows a rendered page. Any other URL loads directly, with the cookie header
            // for base-host URLs.
            if (url.contains(".pdf")) {
                webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(KCResultDisplayWebViewActivity.this) + url);
            } else {
                webview.loadUrl(url, getRequestHeaders(url));
            }
            om_img_attachments.setVisibility(View.VISIBLE);
        } else {
            om_img_attachments.setVisibility(View.GONE);
            // Offline, the raw extra is used again, suffix included. getHtmlData and getOfflineUrl
            // remove "_remo_" themselves.
            String url_ = intent.getStringExtra("inner_url");
            // Check current smartblock source has offline enabled / zip downloaded from server
            if (zipDownloadEnabled) {
                if (url_ != null && !url_.isEmpty()) {
                    String fileName = getHtmlData(url_);
                    if (fileName != null) {
                        if (fileName.contains(".pdf")) {
                            openFile(fileName, "pdf");
                        } else if (fileName.contains(".xls")) {
                            openFile(fileName, "xls");
                        } else if (fileName.contains(".xlsx")) {
                            openFile(fileName, "xlsx");
                        } else if (fileName.contains(".doc")) {
                            openFile(fileName, "doc");
                        } else {
                            webview.loadUrl(fileName);
                        }
                    } else {
                        webview.loadUrl(fileName);
                    }
                }
            } else {
                // Without the zip feature, the per-file directory is searched for an HTML page.
                // When nothing is found, the load is skipped.
                String fileURL = getOfflineUrl(url_);
                if (fileURL != null && !fileURL.isEmpty()) {
                    webview.loadUrl(fileURL.toString());
                }
            }
        }
        // Only the stripped URL is remembered. onPageFinished and onResume derive the local file
        // and the attachments path from it.
        mURL = url;

        kc_result_open = (Button) findViewById(R.id.kc_result_open);

        kc_result_open.setTypeface(typeFace);

        kc_result_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike back, this closes only this activity and leaves the index and search
                // screens open.
                finish();
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });

        txt_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txt_close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A followed link updates the shared position by looking the URL up in the search
                // results, and it stores inner_url with the position appended. For example, a link
                // found at position 4 is stored as "<url>_remo_4". URLs containing "Expires" leave
                // both unchanged.
                if (!url.contains("Expires") && KCIndexWebViewActivity.kcIndexWebViewActivity != null) {
                    KCIndexWebViewActivity.currentPosition = KCIndexWebViewActivity.kcIndexWebViewActivity.getCurrentPositionFromSearchResults(url);
                    KCIndexWebViewActivity.inner_url = url + "_remo_" + KCIndexWebViewActivity.currentPosition;
                }
                // The cookie is attached to the clicked URL only when its host matches the base
                // URL's host.
                if (cookieString != null && !cookieString.isEmpty() && isBaseUrlHost(url)) {
                    cookieManager.setCookie(url, cookieString);
                }
                webview.loadUrl(url, getRequestHeaders(url));

                // Offline, the load above is followed by a local fallback. Image links are left to
                // the WebView, and every other link is resolved through the same branches as
                // onCreate.
                if (!ConnectionManager.getInstance().isInternetAvailable(webview.getContext())) {
                    if (!isImageExtension(getFileName(url))) {
                        String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
                        // The directory here is keyed by the link's file name, not by selectedID.
                        // The zip branch ignores it and keys its lookup by selectedID through
                        // getHtmlData.
                        String path = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType, getFileName(url), webview.getContext());
                        if (zipDownloadEnabled) {
                            String fileName = getHtmlData(url);
                            if (fileName != null) {
                                if (fileName.contains(".pdf")) {
                                    openFile(fileName, "pdf");
                                } else if (fileName.contains(".xls")) {
                                    openFile(fileName, "xls");
                                } else if (fileName.contains(".xlsx")) {
                                    openFile(fileName, "xlsx");
                                } else if (fileName.contains(".doc")) {
                                    openFile(fileName, "doc");
                                } else {
                                    webview.loadUrl(fileName);
                                }
                            } else {
                                webview.loadUrl(fileName);
                            }
                        } else {
                            // When no local HTML exists, a blank load is issued and the click is
                            // consumed.
                            String localFilePath = getLocalPath(path);
                            if (localFilePath == null) {
                                webview.loadUrl("");
                                return true;
                            }
                            webview.loadUrl(localFilePath.toString());
                        }
                    }
                }
                // The link was loaded here (with its headers, or offline from its saved copy), so
                // the web view does not load it a second time.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Page JavaScript removes the first element with role "toolbar". onPageFinished
                // runs the same script again when the current document path contains ".pdf".
                view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");

                txtLoading.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every page load. For non-document URLs it parses and saves the
                // local HTML copy again. If that file is missing, the IOException branch just
                // returns the stripped URL.
                String fileName = getHtmlData(mURL);
                if (fileName != null && !fileName.isEmpty()) {
                    if (fileName.contains(".pdf")) {
                        view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
                    }
                }
                txtLoading.setVisibility(View.GONE);
            }
        });

        // Moves back one entry. For example, position 1 becomes 0, which hides this arrow and
        // loads listOfUrls[0]. At position 0 nothing happens, and any exception is printed and
        // swallowed.
        prevIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (KCIndexWebViewActivity.currentPosition >= 1) {
                        KCIndexWebViewActivity.currentPosition = KCIndexWebViewActivity.currentPosition - 1;

                        if (KCIndexWebViewActivity.currentPosition == 0) {
                            prevIcon.setVisibility(View.INVISIBLE);
                        }
                        if (KCIndexWebViewActivity.currentPosition >= 0 && KCIndexWebViewActivity.listOfUrls != null) {
                            if (KCIndexWebViewActivity.listOfUrls.size() > KCIndexWebViewActivity.currentPosition) {
                                if (KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition) != null) {
                                    KCIndexWebViewActivity.inner_url = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                                    nextIcon.setVisibility(View.VISIBLE);
                                    String url_ = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                                    if (url_.indexOf("_remo_") != -1) {
                                        String arr[] = url_.split("_remo_");
                                        url_ = arr[0];
                                    }
                                    // The badge is refreshed for the new entry before its page
                                    // loads. getPath gives null when the URL has no "path=" part.
                                    getAttachmentsAndComments(getPath(url_));
                                    mURL = url_;
                                    if (ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
                                        // The same online and offline choice as the first load in
                                        // onCreate, applied to the new entry.
                                        if (url_.contains(".pdf")) {
                                            webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(KCResultDisplayWebViewActivity.this) + url_);
                                        } else {
                                            webview.loadUrl(url_, getRequestHeaders(url_));
                                        }
                                    } else {
                                        if (zipDownloadEnabled) {
                                            String fileName = getHtmlData(mURL);
                                            if (fileName != null) {
                                                if (fileName.contains(".pdf")) {
                                                    openFile(fileName, "pdf");
                                                } else if (fileName.contains(".xls")) {
                                                    openFile(fileName, "xls");
                                                } else if (fileName.contains(".xlsx")) {
                                                    openFile(fileName, "xlsx");
                                                } else if (fileName.contains(".doc")) {
                                                    openFile(fileName, "doc");
                                                } else {
                                                    webview.loadUrl(fileName);
                                                }
                                            } else {
                                                webview.loadUrl(fileName);
                                            }
                                        } else {
                                            String localFileURL = getOfflineUrl(mURL);
                                            webview.loadUrl(localFileURL);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Moves forward one entry. In a list of 3 at position 1, the position becomes 2, this
        // arrow hides, and listOfUrls[2] loads. At the last index the position stays, and that
        // same entry loads again.
        nextIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (KCIndexWebViewActivity.listOfUrls != null && KCIndexWebViewActivity.currentPosition < (KCIndexWebViewActivity.listOfUrls.size() - 1)) {
                    KCIndexWebViewActivity.currentPosition = KCIndexWebViewActivity.currentPosition + 1;
                }

                if (KCIndexWebViewActivity.listOfUrls != null && KCIndexWebViewActivity.currentPosition == (KCIndexWebViewActivity.listOfUrls.size() - 1)) {
                    nextIcon.setVisibility(View.INVISIBLE);
                }


                // The bounds check also guards the case where no increment happened. Then the
                // current entry is loaded again.
                if (KCIndexWebViewActivity.listOfUrls != null && KCIndexWebViewActivity.currentPosition < KCIndexWebViewActivity.listOfUrls.size()) {
                    if (KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition) != null) {
                        KCIndexWebViewActivity.inner_url = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                        prevIcon.setVisibility(View.VISIBLE);
                        String url_ = KCIndexWebViewActivity.listOfUrls.get(KCIndexWebViewActivity.currentPosition);
                        if (url_.indexOf("_remo_") != -1) {
                            String arr[] = url_.split("_remo_");
                            url_ = arr[0];
                        }
                        getAttachmentsAndComments(getPath(url_));
                        mURL = url_;
                        if (ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
                            if (url_.contains(".pdf")) {
                                webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(KCResultDisplayWebViewActivity.this) + url_);
                            } else {
                                webview.loadUrl(url_, getRequestHeaders(url_));
                            }
                        } else {
                            if (zipDownloadEnabled) {
                                String fileName = getHtmlData(mURL);
                                if (fileName != null) {
                                    if (fileName.contains(".pdf")) {
                                        openFile(fileName, "pdf");
                                    } else if (fileName.contains(".xls")) {
                                        openFile(fileName, "xls");
                                    } else if (fileName.contains(".xlsx")) {
                                        openFile(fileName, "xlsx");
                                    } else if (fileName.contains(".doc")) {
                                        openFile(fileName, "doc");
                                    } else {
                                        webview.loadUrl(fileName);
                                    }
                                } else {
                                    webview.loadUrl(fileName);
                                }
                            } else {
                                webview.loadUrl(getOfflineUrl(mURL));
                            }
                        }
                    }
                }
            }
        });

        om_img_attachments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moveToGlobalAttachmentsAndComments();
            }
        });


        // The favorite lookup starts last, once the star and selectedID are in place. If a like is
        // found, it overrides the star state taken from the "IS_LIKED" extra.
        isBookFavorite(dashboardRecord);
    }

    /**
     * Builds the like or unlike request from the star's current glyph. An outline star becomes a
     * "Like" POST to save with a JSON body. Any other glyph becomes a "Dislike" DELETE, sent only
     * after the user confirms the dialog.
     */
    private void handleFavClick(final DashboardRecord dashboardRecord) {
        final FavoriteModel favoriteModel = new FavoriteModel();
        final Bundle bundle = new Bundle();
        String icon_Text = img_favorite.getText().toString();
        // The displayed glyph is the source of truth, so anything that changes the star text also
        // changes which request a tap sends.
        if (icon_Text.equalsIgnoreCase(getResources().getString(R.string.icon_rating_star))) {
            favoriteModel.setActionType("Like");
            favoriteModel.setActionCategory("KnowledgeBook");
            favoriteModel.setActionSource("Android");
            if (CommonUtilities.getInstance().getUserSessionInfo(KCResultDisplayWebViewActivity.this) != null && CommonUtilities.getInstance().getUserSessionInfo(KCResultDisplayWebViewActivity.this).getLoginId() != null) {
                favoriteModel.setLoginId(CommonUtilities.getInstance().getUserSessionInfo(KCResultDisplayWebViewActivity.this).getLoginId());
            }
            favoriteModel.setEntityId(dashboardRecord.getMasterId());
            favoriteModel.setEntityCategory("Knowledge");
            favoriteModel.setEntityStatus("INDEXED");
            favoriteModel.setEntityType(dashboardRecord.getDocumentType());
            // Only the like request carries a JSON body. The delete sends the id as a parameter
            // instead.
            String postString = new Gson().toJson(favoriteModel);
            bundle.putString("postString", postString);
        } else {
            favoriteModel.setActionType("Dislike");
        }
        if (favoriteModel.getActionType().equalsIgnoreCase("Dislike")) {
            final Map<String, String> finalDeleteParams = new HashMap<>();
            String actionFavId = null;
            // The delete id is chosen in this order: the id stored on the record, then the id
            // tagged on the star by the last response, then the record's master id.
            if (dashboardRecord.getUserActionDeleteId_string() != null && !dashboardRecord.getUserActionDeleteId_string().isEmpty()) {
                actionFavId = dashboardRecord.getUserActionDeleteId_string();
            } else if (img_favorite.getTag() != null) {
                actionFavId = img_favorite.getTag().toString();
            } else {
                actionFavId = dashboardRecord.getMasterId();
            }

            if (actionFavId != null) {
                finalDeleteParams.put("id", actionFavId);
            }

            bundle.putString("URL", "/useractionlog/delete");

            bundle.putString("REQUEST_TYPE", "DELETE");

            Utils.getInstance().showUnFavoriteDialog(KCResultDisplayWebViewActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processFavClick(bundle, finalDeleteParams, dashboardRecord);
                }
            });
        } else {
            bundle.putString("URL", "/useractionlog/save");

            bundle.putString("REQUEST_TYPE", "POST");
            // Saving a like needs no confirmation and is sent right away.
            processFavClick(bundle, null, dashboardRecord);
        }

    }

    /**
     * Runs the request and updates the star from the first returned item. A null entityId is taken
     * as an unlike (outline star). Otherwise the star is filled. In both cases the returned id
     * goes into the star's tag and the record, so the next unlike deletes that entry.
     */
    private void processFavClick(Bundle post1, Map<String, String> finalDeleteParams1, final DashboardRecord dashboardRecord) {
        new GenericAsyncTask(KCResultDisplayWebViewActivity.this, post1, finalDeleteParams1, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse result) {
                if (result != null && result.getMeta() != null) {
                    if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();

                        String output = gson.toJson(result.getItems().get(0));
                        FavoriteModel responceData = gson.fromJson(output, FavoriteModel.class);
                        // The entity id in the response decides the new state; the request that
                        // was sent does not.
                        if (responceData.getEntityId() == null) {
                            img_favorite.setTag(responceData.getId());
                            img_favorite.setText(getResources().getString(R.string.icon_rating_star));
                            dashboardRecord.setUserActionDeleteId_string(responceData.getId());
                            img_favorite.setTextColor(getResources().getColor(R.color.action_bar_fields_color));
                            // A shared transfer object, if the zip handler has one, is updated
                            // with the same like state.
                            if (ZipDownloadHandler.getInstance().getDataTransferObj() != null) {
                                ZipDownloadHandler.getInstance().getDataTransferObj().setUserLliked("Dislike");
                            }
                        } else {
                            img_favorite.setTag(responceData.getId());
                            dashboardRecord.setUserActionDeleteId_string(responceData.getId());

                            img_favorite.setText(getResources().getString(R.string.icon_rating_star_full));
                            img_favorite.setTextColor(getResources().getColor(R.color.holo_green_light));
                            if (ZipDownloadHandler.getInstance().getDataTransferObj() != null) {
                                ZipDownloadHandler.getInstance().getDataTransferObj().setUserLliked("Like");
                            }

                        }

                    } else {
                        // A non-success status is passed to the common failure handler. A null
                        // response or null meta changes nothing.
                        Utils.getInstance().handleFailureData(KCResultDisplayWebViewActivity.this, result.getMeta());

                    }
                }
            }

            @Override
            public void OnTaskInProgress(int count) {

            }
        }, false).execute();
    }


    /**
     * Resolves a URL to its local copy under the selectedID output directory. Document types
     * (.pdf, .doc, .docx, .xls, .xlsx) return the local path unchanged. HTML is parsed, rewritten
     * and saved, and the URL that saveEditedHtml returns comes back. On IOException the URL is
     * returned with its suffix removed.
     */
    private String getHtmlData(String filename) {
        try {
            String response, inner_Url;
            if (filename != null && filename.contains("_remo_")) {
                String[] syncDate = filename.split("_remo_");
                if (syncDate != null && syncDate[0] != null) {
                    filename = syncDate[0];
                }
            }
            inner_Url = filename;
            String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
            String path = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType, selectedID, webview.getContext());
            // For example, "<base>/kb/page.html_remo_2" with the zip feature on gives the file
            // name "page.html", so the local file is the output directory plus "page.html".
            String localFile = path + getFileName(inner_Url);

            if (!inner_Url.contains(".pdf") && !inner_Url.contains(".doc") && !inner_Url.contains(".docx") && !inner_Url.contains(".xlsx") && !inner_Url.contains(".xls")) {
                File input = new File(localFile);
                Document jsoup = Jsoup.parse(input, "UTF-8");

                Elements elements = jsoup.getElementsByTag("img");

                // Point images to the locally stored copies
                for (Element element : elements) {
                    String actualImageUrl = element.attr("src");
                    if (actualImageUrl != null) {
                        if (getFileName(actualImageUrl) != null) {
                            String localImagePath = path + getFileName(actualImageUrl);

                            // Images whose source contains these markers are read from the smart
                            // block type directory instead of the item directory.
                            if (actualImageUrl.contains("logo") || actualImageUrl.contains("Thumbup_on") || actualImageUrl.contains("Thumbdown_on")) {
                                String sbTypePath = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, webview.getContext()) + "";
                                String sbTypeDoc = sbTypePath + "/" + getFileName(actualImageUrl);
                                localImagePath = sbTypeDoc;
                            }
                            element.attr("src", localImagePath);
                        }
                    }
                }
                // Every link element is pointed at the same file name inside the smart block type
                // directory, whatever directory it originally named.
                Elements element1 = jsoup.getElementsByTag("link");

                for (Element el : element1) {
                    String href = el.attr("href");
                    String link = getFileName(href);
                    String localPathOfCssJsScript = CouchbaseHandler.getInstance().getSBTypeDirectory(sbType, webview.getContext()) + "/" + link;
                    el.attr("href", localPathOfCssJsScript);
                }
                String html = jsoup.html();
                // The rewritten HTML replaces the local file in place, so later loads read the
                // edited copy.
                response = saveEditedHtml(html, localFile);
                return response;
            } else {
                return localFile;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return filename;
        }
    }

    /**
     * The extension comes from FilenameUtils. png, gif and bmp must match exactly, ignoring case.
     * jpg, jpeg and svg also match as substrings, so "svgz" counts as an image.
     */
    private boolean isImageExtension(String filename) {
        boolean isImage = false;
        String ext = FilenameUtils.getExtension(filename);

        if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.contains("jpg") || ext.equalsIgnoreCase("svg") || ext.contains("svg") || ext.contains("jpeg") || ext.equalsIgnoreCase("jpeg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp"))
            isImage = true;
        return isImage;
    }


    /**
     * Finds the local page for an offline URL. The suffix is removed and the file name extracted.
     * Then either "selectedID directory + file name" (zip) or the directory named after the file
     * (no zip) goes to getLocalPath. Returns null when no file name can be extracted.
     */
    private String getOfflineUrl(String url) {
        String[] filename = new String[]{url};
        if (url.contains("_remo_"))
            filename = url.split("_remo_");
        url = getFileName(filename[0]);
        if (filename != null && url != null) {
            String sbType = CouchbaseHandler.getInstance().getSBTypeNameFromSBSrc(KnowledgeCenterSpecs.getInstance().getItemSrc());
            String path = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType, url, KCResultDisplayWebViewActivity.this);

            String path2 = CouchbaseHandler.getInstance().getOutputDirectoryPath(sbType, selectedID, KCResultDisplayWebViewActivity.this) + url;
            if (zipDownloadEnabled)
                return getLocalPath(path2);
            else
                return getLocalPath(path);

        }
        return null;
    }

    /**
     * Base-URL links keep only their last path segment. With the zip feature the slash is dropped,
     * so "/page.html" gives "page.html". Without it, the class removes every '.', 'h', 't', 'm',
     * 'l' and '/', so "/page.html" gives "page". Other URLs go to getDLFileName.
     */
    private String getFileName(String innerUrl) {
        if (innerUrl.contains(CommonUtilities.getInstance().getBaseURL(KCResultDisplayWebViewActivity.this))) {
            String localfilepath1;
            String path = innerUrl;
            int split = path.lastIndexOf("/");
            // A last slash at index 0, or no slash at all, yields null instead of a name.
            if (split > 0) {
                String filename = path.substring(split, path.length());
                if (zipDownloadEnabled)
                    localfilepath1 = filename.replaceAll("[/]", "");
                else
                    localfilepath1 = filename.replaceAll("[.html/]", "");

                System.out.println("dana file name ===" + localfilepath1);
                return localfilepath1;
            }
            return null;
        } else {
            return getDLFileName(innerUrl);
        }
    }

    /**
     * The attachments screen is opened through an action string, with the fetched array as JSON.
     * Before the first reply arrives, nothing opens.
     */
    private void moveToGlobalAttachmentsAndComments() {
        if (kcGlobalAttachmentAndCommentArray != null) {
            Intent intent = new Intent("com.selvimex.global_attachments_comments_activity");
            intent.putExtra("IS_KO", true);
            intent.putExtra("KNOWLEDGE_ITEM", new Gson().toJson(kcGlobalAttachmentAndCommentArray));
            startActivity(intent);
        }
    }

    private String getLocalPath(String path2) {
        if (path2 != null) {
            if (zipDownloadEnabled)
                return "file://" + path2;

            File dir = new File(path2);
            File list[] = dir.listFiles();
            if (list != null) {
                for (int i = 0; i < list.length; i++) {
                    if (list[i].getName().contains(".html")) {
                        return "file://" + path2 + list[i].getName();
                    } else if (list[i].getName().contains(".pdf")) {
                        String localfilepath = "file://" + path2 + list[i].getName();
                        openFile(localfilepath, ".pdf");
                        return null;
                    }
                }
            }
        }
        return null;
    }


    /**
     * The badge is fetched again on each resume, including the return from the attachments screen,
     * so the counts match the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mURL != null && !mURL.isEmpty()) {
            if (getPath(mURL) != null)
                getAttachmentsAndComments(getPath(mURL));
        }
    }

    /**
     * Returns the text after "path=". For example, "...?path=kb/a.html" gives "kb/a.html". A URL
     * containing "path" but not "path=" gives null.
     */
    private String getPath(String url) {
        String[] arr;
        String path = null;
        if (url != null && url.contains("path")) {
            arr = url.split("path=");
            if (arr != null && arr.length > 1) {
                path = arr[1];
            }
        }
        return path;
    }

    /**
     * Asks the sync service for this path's attachments and comments. The spinner replaces the
     * button until a reply arrives. A first item with any comments or attachments gets the bubble9
     * glyph, and an empty one gets bubble7.
     */
    private void getAttachmentsAndComments(final String path) {
        try {

            progressBar.setVisibility(View.VISIBLE);
            om_img_attachments.setVisibility(View.GONE);
            // The Handler binds to the looper of the calling thread. The callers here run on the
            // UI thread, so the view updates in onReceiveResult are allowed.
            ResultReceiver receiver = new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    progressBar.setVisibility(View.GONE);
                    om_img_attachments.setVisibility(View.VISIBLE);
                    if (resultData != null) {
                        String serviceResult = resultData.getString("intent_service_result");
                        if (serviceResult != null) {
                            Gson gson = new Gson();
                            JSONParser<MizeResponse> jsonParser = new JSONParser<MizeResponse>();
                            MizeResponse myVerseResponse = jsonParser.covertJsonToDomain(serviceResult);

                            if (myVerseResponse != null && myVerseResponse.getMeta() != null && myVerseResponse.getMeta().getStatus() != null && myVerseResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && myVerseResponse.getItems() != null) {
                                String items = gson.toJson(myVerseResponse.getItems());
                                kcGlobalAttachmentAndCommentArray = gson.fromJson(items, KCGlobalAttachmentAndComment[].class);

                                if (kcGlobalAttachmentAndCommentArray != null && kcGlobalAttachmentAndCommentArray.length > 0) {

                                    KCGlobalAttachmentAndComment obj = kcGlobalAttachmentAndCommentArray[0];
                                    if (obj != null) {
                                        if ((obj.getComments() != null && obj.getComments().size() > 0) || (obj.getAttachments() != null && obj.getAttachments().size() > 0)) {
                                            om_img_attachments.setText(getString(R.string.notes_icon_bubble9));
                                        } else {
                                            om_img_attachments.setText(getString(R.string.notes_icon_bubble7));
                                        }
                                        System.out.println("dana==> commnets for topic size : " + obj);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            // The service URL comes from kc_services.properties. The request is sent only when
            // that file defines GET_ATTACHMENTS_AND_COMMENTS.
            Properties kcServiceProperties = CommonUtilities.getInstance().getServiceProperties(KCResultDisplayWebViewActivity.this, "kc_services.properties");
            if (kcServiceProperties != null && kcServiceProperties.get("GET_ATTACHMENTS_AND_COMMENTS") != null) {
                Intent intent = new Intent(KCResultDisplayWebViewActivity.this, OfflineSyncIntentService.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", kcServiceProperties.get("GET_ATTACHMENTS_AND_COMMENTS").toString());
                bundle.putString("ServiceRequestType", "GET");
                bundle.putString("path", path);
                bundle.putBoolean("save_to_realm", false);
                // The receiver is passed as a Parcelable so the service can send its JSON back
                // under "intent_service_result".
                bundle.putParcelable("intent_service_listener", receiver);
                intent.putExtras(bundle);
                startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();

            // On any exception the spinner is hidden and the button shown again, so the screen
            // does not stay in the loading state.
            if (progressBar != null && progressBar.isShown())
                progressBar.setVisibility(View.GONE);
            om_img_attachments.setVisibility(View.VISIBLE);
        }
    }


    /*
    * Sets the App theme.
    * */
    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme);
        // The branding manager gets the same base style, so it can apply its own theme on top.
        CXBranding.getInstance().setAppTheme(KCResultDisplayWebViewActivity.this, R.style.BlueActionBarTheme);
    }

    /**
     * Compares only the hosts, ignoring case, so "A.B" matches "a.b" whatever the scheme, port or
     * path. A null URL, null base URL, or either host missing gives false.
     */
    private boolean isBaseUrlHost(String url) {
        String baseUrl = CommonUtilities.getInstance().getBaseURL(KCResultDisplayWebViewActivity.this);
        if (url == null || baseUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * Base-host URLs get the shared cookie map. Every other URL gets a new empty map, so the
     * cookie is never sent elsewhere.
     */
    private Map<String, String> getRequestHeaders(String url) {
        if (cookieMap != null && isBaseUrlHost(url)) {
            return cookieMap;
        }
        return new HashMap<>();
    }

    /**
     * Reads "app_cookie" from "USER_PREF" and gives an empty string when it is absent. A stored
     * "Cookie: SID=1" becomes "SID=1", because the 8-character prefix is removed.
     */
    private String getCookie() {
        String cookie = "";
        SharedPreferences sharedPreferences = getSharedPreferences("USER_PREF", MODE_PRIVATE);
        if (sharedPreferences != null) {
            cookie = sharedPreferences.getString("app_cookie", "");
            if (cookie.startsWith("Cookie: ")) {
                cookie = cookie.substring(8, cookie.length());
            }
        }
        return cookie;
    }

    private synchronized String saveEditedHtml(String html, String filename) throws IOException {
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
        file.createNewFile();
        FileOutputStream writer = new FileOutputStream(file);
        writer.write(html.getBytes());
        writer.flush();
        writer.close();
        return getLocalPath(file.getAbsolutePath());

    }

    /**
     * Takes the last path segment and removes any query. For example, ".../file.pdf?x=1" gives
     * "file.pdf", and ".../?name=report.pdf" gives "report.pdf" from after the last '='. A URL
     * ending in '/' gives its hash code as a decimal string.
     */
    public String getDLFileName(String url) {
        String filename = null;

        if (url != null) {
            filename = url.substring(url.lastIndexOf('/') + 1);
            if (filename.trim().length() == 0) // url ends with '/'
                filename = String.valueOf(url.hashCode());

            if (filename.contains("?")) { // strip the query string
                String tmpstr = filename.substring(0, filename.indexOf("?"));
                if (tmpstr.equals("") && filename.contains("?")) { // file name present in the query parameter
                    filename = filename.substring(filename.lastIndexOf('=') + 1);
                } else {
                    filename = tmpstr;
                }
            }
        }
        return filename;
    }


    /**
     * A "pdf" type swaps the WebView for the PDFView and loads the file through the FileProvider
     * authority "<package>.provider". Any other type shows the WebView again and passes the path
     * and type to the shared utility.
     */
    private void openFile(String localPath, String mimeType) {
        if (mimeType.equalsIgnoreCase("pdf")) {
            pdfViewer.setVisibility(View.VISIBLE);
            webview.setVisibility(View.GONE);
            File pdfFile = new File(localPath.trim());

            Uri path = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", pdfFile);

            // Vertical scrolling from page 0, with double-tap zoom, antialiasing and 5-unit
            // spacing between pages. No password and no scroll handle are used.
            pdfViewer.fromUri(path)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false)
                    .password(null)
                    .scrollHandle(null)
                    .enableAntialiasing(true)
                    .spacing(5)
                    .load();

            // The PDF path bypasses the WebView callbacks, so the loading label is hidden here
            // instead.
            txtLoading.setVisibility(View.GONE);
        } else {
            pdfViewer.setVisibility(View.GONE);
            webview.setVisibility(View.VISIBLE);
            Utils.getInstance().openFile(this, localPath, mimeType);
        }
    }

    /**
     * Scans the returned liked entries for one whose master_EntityId equals selectedID and whose
     * action type is "Like". The first match fills the star and stores that entry's master_Id as
     * the delete id, then the scan stops. With no match, the star stays as set in onCreate.
     */
    public void isBookFavorite(final DashboardRecord dashboardRecord) {
        retrieveFavoriteList(dashboardRecord, new UpdateListener() {
            @Override
            public void updateFinished(Object data) {
                HomeList[] items = (HomeList[]) data;
                for (HomeList list : items) {
                    String masterId = null;
                    String masterEntityId = null;
                    String masterActionType = null;
                    Attributes[] attributes = list.getAttributes();
                    if (attributes != null && attributes.length > 0) {
                        for (Attributes attribute : attributes) {
                            if (attribute != null && attribute.getName() != null) {
                                switch (attribute.getName()) {
                                    case "master_Id":
                                        masterId = attribute.getValue();
                                        break;
                                    case "master_EntityId":
                                        masterEntityId = attribute.getValue();
                                        break;
                                    case "master_ActionType":
                                        masterActionType = attribute.getValue();
                                        break;
                                }
                            }
                        }
                    }
                    if (masterEntityId != null && !masterEntityId.isEmpty() && masterActionType != null && !masterActionType.isEmpty() && selectedID != null && !selectedID.isEmpty() && masterEntityId.equalsIgnoreCase(selectedID) && masterActionType.equalsIgnoreCase("Like")) {
                        img_favorite.setTextColor(getResources().getColor(com.selvimex.androidutils.R.color.fav_selected_color));
                        img_favorite.setText(getResources().getString(com.selvimex.androidutils.R.string.icon_rating_star_full));
                        if (dashboardRecord != null && masterId != null) {
                            dashboardRecord.setUserActionDeleteId_string(masterId);
                        }
                        return;
                    }

                }
            }
        });
    }

    /**
     * Online only. It first fetches the UserActionLog result definition, then runs the search with
     * it. Offline, the listener is never called.
     */
    private void retrieveFavoriteList(final DashboardRecord dashboardRecord, final UpdateListener updateListener) {
        final Gson mGson = new Gson();
        if (ConnectionManager.getInstance().isInternetAvailable(KCResultDisplayWebViewActivity.this)) {
            AttributesListener attributesListener = new AttributesListener() {
                @Override
                public void onAttributesTaskCompleted(MizeResponse myHomeListResponse) {
                    if (myHomeListResponse != null && myHomeListResponse.getItems() != null) {
                        String items = mGson.toJson(myHomeListResponse.getItems());
                        if (myHomeListResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] searchDetailItem = mGson.fromJson(items, SavedSearchDetailItem[].class);
                            // Only the first returned item's result definition is used to build
                            // the search.
                            ResultDefinition resultDefinition = mGson.fromJson(searchDetailItem[0].getResultDefn(), ResultDefinition.class);
                            setFavoriteList(instance, dashboardRecord, resultDefinition, updateListener);
                        }
                    }
                }

                @Override
                public void onAttributesTaskStarted() {

                }
            };
            com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
            Bundle bundle = new Bundle();
            bundle.putString("entityName", FAVOURITE_ENTITY_NAME);
            boolean retrieve = true;
            attributes.getAttributes(KCResultDisplayWebViewActivity.this, bundle, retrieve);
        }
    }

    /**
     * Builds and posts the search for the user's liked knowledge books. The filters are login id,
     * action "Like" and category "KnowledgeBook". Then come the optional entity type and an EQ
     * match on selectedID. The result columns are the names listed in the result definition.
     */
    private void setFavoriteList(AppCompatActivity context, DashboardRecord dmView, ResultDefinition resultDefn, final UpdateListener updateListener) {
        try {
            JSONObject jsonObject = new JSONObject();
            //first array
            JSONArray firstArray = new JSONArray();
            JSONObject attributeObj_name_1 = new JSONObject();
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(KCResultDisplayWebViewActivity.this);

            attributeObj_name_1.put("name", "master_LoginId");
            attributeObj_name_1.put("value", userSessionInfo.getLoginId());
            JSONObject attributeObj_name_2 = new JSONObject();
            attributeObj_name_2.put("name", "master_ActionType");
            attributeObj_name_2.put("value", "Like");
            JSONObject attributeObj_name_3 = new JSONObject();
            attributeObj_name_3.put("name", "master_ActionCategory");
            attributeObj_name_3.put("value", "KnowledgeBook");
            // The filter indexes are contiguous. With a document type, the entity id goes at index
            // 4. Without one, it moves up to index 3.
            firstArray.put(0, attributeObj_name_1);
            firstArray.put(1, attributeObj_name_2);
            firstArray.put(2, attributeObj_name_3);

            if (dmView != null && dmView.getDocumentType() != null) {
                JSONObject attributeObj_name_4 = new JSONObject();
                attributeObj_name_4.put("name", "master_EntityType");
                attributeObj_name_4.put("value", dmView.getDocumentType());
                firstArray.put(3, attributeObj_name_4);

                if (selectedID != null) {
                    JSONObject attributeObj_name_5 = new JSONObject();
                    attributeObj_name_5.put("name", "master_EntityId");
                    attributeObj_name_5.put("value", selectedID);
                    attributeObj_name_5.put("condition", "EQ");
                    firstArray.put(4, attributeObj_name_5);
                }
            } else {
                if (selectedID != null) {
                    JSONObject attributeObj_name_4 = new JSONObject();
                    attributeObj_name_4.put("name", "master_EntityId");
                    attributeObj_name_4.put("value", selectedID);
                    attributeObj_name_4.put("condition", "EQ");
                    firstArray.put(3, attributeObj_name_4);
                }
            }
            jsonObject.put("entityName", FAVOURITE_ENTITY_NAME);
            jsonObject.put("attributes", firstArray);

            // Each result attribute contributes only its name, for example {"name":
            // "master_EntityId"}, which is what isBookFavorite reads back.
            ResultAttribute[] attributes = resultDefn.getAttributes();
            JSONArray secondArray = new JSONArray();
            if (attributes != null) {
                for (int j = 0; j < attributes.length; j++) {
                    JSONObject attributeObj_name = new JSONObject();
                    attributeObj_name.put("name", attributes[j].getName());
                    secondArray.put(attributeObj_name);
                }
            }

            JSONObject attributeObj_1 = new JSONObject();
            attributeObj_1.put("attributes", secondArray);
            jsonObject.put("resultDefn", attributeObj_1);

            Bundle bundle = new Bundle();
            bundle.putString("postString", jsonObject.toString());
            bundle.putString("REQUEST_TYPE", "POST");
            // Only the first page of 100 results is requested, so a like beyond the first 100
            // matches would not be seen.
            bundle.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=100");
            new GenericAsyncTask(context, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        HomeList[] items = null;
                        Gson gson = new Gson();
                        if (response.getItems() != null) {
                            String itemz = gson.toJson(response.getItems());
                            items = gson.fromJson(itemz, HomeList[].class);
                            // The listener runs only when the successful response has items. A
                            // success with no items leaves the star unchanged.
                            updateListener.updateFinished(items);
                        }
                    } else {
                        // On a failed search, the star is reset to its outline glyph in the
                        // download color.
                        img_favorite.setText(R.string.icon_rating_star);
                        img_favorite.setTextColor(getResources().getColor(R.color.actionbar_download));
                    }
                }

                @Override
                public void OnTaskInProgress(int count) {

                }
            }, false).execute();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
