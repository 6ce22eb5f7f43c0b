/*
 * Shows a knowledge record or other linked content in a WebView and decorates the action bar with
 * favorite, attachments-and-comments and offline-download controls. onCreate copies the intent
 * extras into the shared bundle field, logs a "Read" action, wires guided previous/next navigation
 * that reads and moves KCGuidedListActivity's currentPosition over its childItems, then configures
 * the WebView and picks one loading branch from the access URL, base URL, source type and content
 * type. Favorite state, the attachments icon and the download icon are updated later by
 * asynchronous callbacks from GenericAsyncTask, KcAttachmentsAndCommentsAsyncTaskPost and
 * DownloadHtmlManager. The download icon's tag and the selected_status field together record
 * offline state, and the static webviewActivity, set in onCreate and cleared in onDestroy, is what
 * getInstance hands to most helpers, so they assume onCreate has already run.
 */
package com.selvimex.androidutils.webview;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.torlenex.AttributesListener;
import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.FileManager.FileUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.androidutils.offline.DownloadHtmlManager;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.KCOfflineDataModel;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.common.UpdateListener;
import com.selvimex.couchbase.CDBOfflineDataHolder;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.attachmentandcomments.KCGlobalAttachmentAndComment;
import com.selvimex.domain.clientproperties.AppProperties;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.offlinedataapi.OfflineDataModel;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.widget.EditTextChangeListener;
import com.selvimex.widget.EditTextWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import models.FavoriteModel;
import models.UserSessionInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single screen that renders one URL at a time; guided navigation reloads the same WebView instead
 * of starting a new activity, so the fields below describe whichever record is currently shown.
 */
public class WebViewActivity extends AppCompatActivity {
    private Button btn_open_child_list;
    private Button prevIcon;
    private Button nextIcon;
    /**
     * Finishes the screen when connectivity drops, but only while the client feature flag checked
     * through AccessControlManager is on. It is registered in onResume only for offline records
     * when USE_COUCHDB is enabled. Any exception, including a missing intent action, is caught and
     * printed so the broadcast never crashes the app.
     */
    private BroadcastReceiver internetCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "FEATURE_AGCO_CLIENT") && intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    if (!ConnectionManager.getInstance().isInternetAvailable(getInstance())) {
                        //Lets navigate as internet disconnected
                        WebViewActivity.getInstance().finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Adapter for the folder list in the download chooser; it is replaced each time the chooser is
     * built from Couchbase folders.
     */
    public DialogAdapter dialogAdapter;
    private WebView webview;
    ProgressBar progressimg;
    String cookieString;
    String selected_status;
    /**
     * Most recently created instance, published in onCreate before any helper calls getInstance
     * and cleared in onDestroy only if it still points at the destroyed instance.
     */
    public static WebViewActivity webviewActivity;
    CookieManager cookieManager;
    /**
     * Header map holding a single "Cookie" entry, built only when a base URL is supplied; it is
     * sent with loads that target the base host.
     */
    Map<String, String> cookieMap;
    TextView downloadimg, text_webView_actionbar_title, txt_back_arrow;
    /**
     * Intent extras, also used as mutable state: previous/next navigation rewrites
     * SELECTED_RECORD_ID, and favorite responses store UNFAVORITE_ID for a later delete.
     */
    Bundle bundle;
    String master_Id;
    String selectedId;
    TextView img_favorite;
    TextView img_attachments;
    TextView txtLoading;
    /**
     * Set only after every saved folder of the record has been deleted in showDeleteDialog.
     */
    boolean isRedownloaded;
    /**
     * Set when the connectivity receiver is registered; onPause only tries to unregister when this
     * is true.
     */
    boolean isBRRegistered;
    public Typeface typeFace;
    String weburl_offline;
    /**
     * Attachment/comment data for the current record, filled by
     * getKnowledgeItemAttachmentsAndComments and serialized to JSON when the attachments screen is
     * opened.
     */
    KCGlobalAttachmentAndComment[] kcGlobalAttachmentAndCommentArray;
    /**
     * Order-preserving, duplicate-free folder names gathered by getBrandNames before being copied
     * into brandlists.
     */
    LinkedHashSet<String> hlinkedset_brands;
    /**
     * Folder names shown in the download chooser; item clicks index into this list, so it must
     * stay in the same order as the adapter's list.
     */
    List<String> brandlists;
    int urlCount = 0;

    //KO Navigation
    RelativeLayout ll_prev_next;
    LinearLayout ll_bottom_bar;

    /**
     * Returns the last instance published by onCreate, or null before that or after that instance
     * is destroyed.
     */
    public static WebViewActivity getInstance() {
        return webviewActivity;
    }

    /**
     * Mirrors registerInternetCheckBR under the same feature flag; the exception
     * unregisterReceiver throws for a receiver that is not registered is caught and printed.
     */
    private void unregisterInternetCheckBR() {

        if (AccessControlManager.getInstance().isFeatureIncluded(WebViewActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            try {
                WebViewActivity.getInstance().unregisterReceiver(internetCheckReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Registers for the connectivity broadcast only when the client feature flag is on, and
     * records it so onPause knows there is something to unregister.
     */
    protected void registerInternetCheckBR() {

        if (AccessControlManager.getInstance().isFeatureIncluded(WebViewActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
            WebViewActivity.getInstance().registerReceiver(internetCheckReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
            isBRRegistered = true;
        }
    }

    @Override
    protected void onApplyThemeResource(Resources.Theme theme, int resid, boolean first) {
        super.onApplyThemeResource(theme, resid, first);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the layout and action bar inflate with it.
        setAppTheme();
        setContentView(com.selvimex.androidutils.R.layout.activity_webview_layout);

        overridePendingTransition(com.selvimex.androidutils.R.anim.slide_from_right, com.selvimex.androidutils.R.anim.slide_to_left);
        // Published here because the font load on the next line and later helpers reach the
        // activity through getInstance.
        webviewActivity = WebViewActivity.this;

        typeFace = Typeface.createFromAsset(getInstance().getAssets(), "fonts/ccmize.ttf");
        txtLoading = (TextView) findViewById(R.id.txtLoading);
        ll_bottom_bar = (LinearLayout) findViewById(R.id.ll_bottom_bar);
        btn_open_child_list = (Button) findViewById(R.id.btn_open_child_list);
        btn_open_child_list.setTypeface(typeFace);
        prevIcon = (Button) findViewById(R.id.prevIcon);
        prevIcon.setTypeface(typeFace);
        nextIcon = (Button) findViewById(R.id.nextIcon);
        nextIcon.setTypeface(typeFace);
        ll_prev_next = (RelativeLayout) findViewById(R.id.ll_prev_next);

        // Extras are required: the following lines read from bundle without a null check.
        bundle = getIntent().getExtras();
        isItFromReleaseNotes = bundle.getBoolean("IS_IT_FROM_RELEASE_NOTES");
        master_Id = bundle.getString("master_Id");
        selectedId = bundle.getString("SELECTED_RECORD_ID");
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(R.layout.webview_actionbar_layout);
        txt_back_arrow = (TextView) actionBar.getCustomView().findViewById(R.id.text_backarrow_Image);
        text_webView_actionbar_title = (TextView) actionBar.getCustomView().findViewById(R.id.text_webView_actionbar_title);
        // Stored download status of the selected record; the icon logic below treats "0" as not
        // downloaded, "1" or "Success" as downloaded and "2" as failed.
        selected_status = CommonUtilities.getInstance().getPreference(getInstance(), "SELECTED_KO_STATUS");

        downloadimg = (TextView) actionBar.getCustomView().findViewById(R.id.img_Status);
        img_attachments = (TextView) actionBar.getCustomView().findViewById(R.id.img_attachments);
        img_favorite = (TextView) actionBar.getCustomView().findViewById(R.id.img_favorite);

        img_favorite.setTypeface(typeFace);
        img_attachments.setTypeface(typeFace);
        ll_bottom_bar.setVisibility(View.GONE);
        System.out.println("STATUS--Webview =" + selected_status);
        downloadimg.setTypeface(typeFace);

        // The tag is what downloadOrUpdateRecordDocuments reads first, so seeding it with the
        // stored status lets the first tap pick the correct dialog.
        if (!isRedownloaded) {
            downloadimg.setTag(selected_status);
        }
        // Hidden by default; it is shown further down only for non-guided knowledge records when a
        // Couchbase database exists.
        downloadimg.setVisibility(View.GONE);

        // Returns to the guided child list: finishing plays the reverse slide so the list appears
        // to come back from the left.
        btn_open_child_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(com.selvimex.androidutils.R.anim.slide_from_left, com.selvimex.androidutils.R.anim.slide_to_right);
            }
        });

        // Logs a "Read" user action for the record in SELECTED_RECORD_ID as soon as the screen
        // opens; makeEntry does nothing if that extra is absent.
        makeEntry("Read");

        // First guided item hides Previous and last hides Next; for any other position both
        // buttons keep their layout visibility. The checks use the guided list's shared
        // currentPosition, so that activity must still exist.
        if (KCGuidedListActivity.getInstance() != null && KCGuidedListActivity.getInstance().currentPosition == 0) {
            prevIcon.setVisibility(View.GONE);
            nextIcon.setVisibility(View.VISIBLE);
        } else if (KCGuidedListActivity.getInstance() != null && KCGuidedListActivity.getInstance().currentPosition == KCGuidedListActivity.getInstance().childItems.size() - 1) {
            prevIcon.setVisibility(View.VISIBLE);
            nextIcon.setVisibility(View.GONE);
        }
        // Steps back one guided item. Example with positions 0..2 at position 1: it becomes 0,
        // Previous is hidden, then item 0's URL, title and attachments are loaded. At position 0
        // nothing happens.
        prevIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (KCGuidedListActivity.getInstance().currentPosition >= 1) {
                    KCGuidedListActivity.getInstance().currentPosition -= 1;
                    // If current position is 0,then hide previousIcon
                    if (KCGuidedListActivity.getInstance().currentPosition == 0) {
                        prevIcon.setVisibility(View.GONE);
                    }

                    // Loads only when the new position is inside childItems and the item has an
                    // access URL; Next is re-shown because moving back always leaves an item after
                    // it.
                    if (KCGuidedListActivity.getInstance().currentPosition >= 0 && KCGuidedListActivity.getInstance().childItems != null && KCGuidedListActivity.getInstance().childItems.size() > KCGuidedListActivity.getInstance().currentPosition && KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition) != null
                            && KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl() != null) {
                        nextIcon.setVisibility(View.VISIBLE);
                        //------copy this position to SELECTED_RECORD_ID for attachments and comments
                        bundle.putString("SELECTED_RECORD_ID", KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());
                        // The guided item's relative access URL is appended to BASE_URL and sent
                        // with the cookie header map.
                        String currentUrl = bundle.getString("BASE_URL") + KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl();
                        webview.loadUrl(currentUrl, cookieMap);
                        getKnowledgeItemAttachmentsAndComments(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());

                        text_webView_actionbar_title.setText(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() != null ? KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() : "");
                    }
                }
            }
        });

        // Steps forward one guided item. Example with three items at position 1: it becomes 2,
        // Next is hidden because 2 is the last index, and item 2 is loaded. At the last position
        // the index is not increased, so the same item would reload.
        nextIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Move to the next item if not already at the last one
                if (KCGuidedListActivity.getInstance().currentPosition < KCGuidedListActivity.getInstance().childItems.size() - 1) {
                    KCGuidedListActivity.getInstance().currentPosition += 1;
                }
                // If position is last,then hide next icon
                if (KCGuidedListActivity.getInstance().currentPosition == KCGuidedListActivity.getInstance().childItems.size() - 1) {
                    nextIcon.setVisibility(View.GONE);
                }
                // Loads only for an in-range item that has an access URL, and re-shows Previous
                // since there is now an item before it.
                if (KCGuidedListActivity.getInstance().currentPosition < KCGuidedListActivity.getInstance().childItems.size() && KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition) != null
                        && KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl() != null) {
                    prevIcon.setVisibility(View.VISIBLE);
                    //------copy this position to SELECTED_RECORD_ID for attachments and comments
                    bundle.putString("SELECTED_RECORD_ID", KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());

                    String currentUrl = bundle.getString("BASE_URL") + KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getAccessUrl();
                    webview.loadUrl(currentUrl, cookieMap);
                    text_webView_actionbar_title.setText(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() != null ? KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getTitle() : "");
                    getKnowledgeItemAttachmentsAndComments(KCGuidedListActivity.getInstance().childItems.get(KCGuidedListActivity.getInstance().currentPosition).getId().toString());

                }
            }
        });


        // Maps the stored status to the download icon's glyph and color; any other status leaves
        // the layout's default text.
        if (selected_status.equalsIgnoreCase("0")) {
            downloadimg.setText(com.selvimex.androidutils.R.string.ICON_DOWNLOAD);
            downloadimg.setTextColor(getInstance().getResources().getColor(
                    com.selvimex.androidutils.R.color.actionbar_download));
        } else if (selected_status.equalsIgnoreCase("1") || selected_status.equalsIgnoreCase("Success")) {
            downloadimg.setText(getInstance().getResources().getString(R.string.ICON_DOWNLOAD_DONE));
            downloadimg.setTextColor(getInstance().getResources().getColor(
                    com.selvimex.androidutils.R.color.actionbar_download_done));

        } else if (selected_status.equalsIgnoreCase("2")) {
            downloadimg.setText(com.selvimex.androidutils.R.string.ICON_WARNING);
            downloadimg.setTextColor(getInstance().getResources().getColor(
                    com.selvimex.androidutils.R.color.download_failed));
        }

        // Spinner shown in place of the download icon while downloadDocument runs.
        progressimg = (ProgressBar) actionBar.getCustomView().findViewById(R.id.progress_Status);
        progressimg.setVisibility(View.GONE);
        // Applies branding colors to the back arrow, title, attachments icon and download icon.
        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_back_arrow);
        CXBranding.getInstance().setActionBarTitleColor(this, text_webView_actionbar_title);
        CXBranding.getInstance().setActionBarBackArrowColor(this, img_attachments);
        CXBranding.getInstance().setActionBarBackArrowColor(this, downloadimg);


        // WEBVIEW_TITLE takes precedence over KC_RECORD_TITLE; with neither, the title stays as
        // inflated.
        if (bundle != null) {
            if (bundle.getString("WEBVIEW_TITLE") != null) {
                text_webView_actionbar_title.setText(bundle.getString("WEBVIEW_TITLE"));
            } else if (bundle.getString("KC_RECORD_TITLE") != null) {
                text_webView_actionbar_title.setText(bundle.getString("KC_RECORD_TITLE"));
            }
        }
        text_webView_actionbar_title.setEllipsize(TextUtils.TruncateAt.END);

        txt_back_arrow.setTypeface(typeFace);

        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        // IS_LIKED can only turn the star on here; isTopicFavorite may still turn it on later from
        // the server's like log.
        if (bundle.containsKey("IS_LIKED")) {
            if (bundle.getBoolean("IS_LIKED")) {
                img_favorite.setText(com.selvimex.androidutils.R.string.icon_rating_star_full);
                img_favorite.setTextColor(getInstance().getResources().getColor(
                        com.selvimex.androidutils.R.color.fav_selected_color));
            }
        }

        // Toggles like/unlike for the current record based on which star glyph is showing.
        img_favorite.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFavClick();
            }
        });

        // Chooses visibility of the action-bar controls and then how to load the access URL.
        if (bundle != null) {
            String accessUrl = bundle.getString("ACCESS_URL");
            String contentType = bundle.getString("CONTENT_TYPE");
            String sourceType = bundle.getString("SOURCE_TYPE");
            String baseUrl = bundle.getString("BASE_URL");
            bundle.getString("KC_RECORD_TITLE");
            // Kept as the fallback URL for downloads when the extras carry no "URL" entry.
            weburl_offline = accessUrl;

            boolean isKnowledge = bundle.getBoolean("IS_KO", false);
            boolean isEventSearch = bundle.getBoolean("IS_ES", false);
            boolean isGuidedMap = bundle.getBoolean("IS_IT_FROM_GUIDED_MAP", false);
            // Guided-map screens never show the download icon; otherwise it appears only for
            // knowledge records with USE_COUCHDB on and a created database.
            if (!isGuidedMap) {
                if (isKnowledge) {
                    if (AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "USE_COUCHDB")) {
                        if (CouchbaseHandler.getInstance().isDataBaseCreated()) {
                            downloadimg.setVisibility(View.VISIBLE);
                        }
                    }

                }

            }

            // To check whether global Attachments and Comments button to be shown for launch or not.
            if (AccessControlManager.getInstance().isFeatureIncluded(this, "ENABLE_GLOBAL_ATTCHMENTS_COMMENTS_FOR_KO")) {
                if (isKnowledge) {
                    img_attachments.setVisibility(View.VISIBLE);
                } else {
                    img_attachments.setVisibility(View.GONE);
                }
            } else {
                img_attachments.setVisibility(View.GONE);
            }
            // Event-search records never offer offline download, overriding the knowledge check
            // above.
            if (isEventSearch) {
                downloadimg.setVisibility(View.GONE);
            }
            // Guided navigation controls are shown only when opened from the guided map.
            if (isGuidedMap) {
                ll_prev_next.setVisibility(View.VISIBLE);
                btn_open_child_list.setVisibility(View.VISIBLE);
            } else {
                ll_prev_next.setVisibility(View.GONE);
                btn_open_child_list.setVisibility(View.GONE);
            }
            // Without an access URL the WebView field stays null; onResume, onPause and onDestroy
            // all check for that.
            if (accessUrl != null) {
                webview = (WebView) findViewById(R.id.webView1);

                webview.getSettings().setJavaScriptEnabled(true);

                webview.setWebChromeClient(new WebChromeClient());

                webview.getSettings().setLoadWithOverviewMode(true);

                webview.getSettings().setBuiltInZoomControls(true);
                //Disabled zoom controlls
                webview.getSettings().setDisplayZoomControls(false);
                webview.getSettings().setSupportZoom(true);

                // Wide viewport is off while overview mode and zoom are on, so pages are laid out
                // at device width but can still be pinched.
                webview.getSettings().setUseWideViewPort(false);
                //for localstorage and offline app cache

                webview.getSettings().setDomStorageEnabled(true);
                // Enables DOM storage and plugins for the loaded pages.
                webview.getSettings().setPluginState(PluginState.ON);
                /*for DocuShare save new Cookie in web view*/
                if (baseUrl != null) {
                    CookieSyncManager.createInstance(getInstance());
                    cookieManager = CookieManager.getInstance();
                    cookieManager.setAcceptCookie(true);
                    cookieManager.removeSessionCookie();
                    cookieString = getCookie();
                    cookieManager.setCookie(baseUrl, cookieString);
                    CookieSyncManager.getInstance().sync();
                    cookieMap = new HashMap<String, String>();
                    cookieMap.put("Cookie", cookieString);

                }

                //A secure page loads no http content
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

                }

                // Intercepts every link the page follows and performs the load itself, so it can
                // attach the cookie header or route documents to a viewer; returning true stops
                // the WebView's own navigation.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Routing only happens when a non-empty app cookie exists; otherwise links
                        // load plainly.
                        if (cookieString != null && !cookieString.isEmpty()) {
                            boolean isBaseHost = isBaseUrlHost(url, baseUrl);
                            Map<String, String> headers = isBaseHost ? cookieMap : new HashMap<String, String>();
                            if (isBaseHost) {
                                cookieManager.setCookie(url, cookieString);
                            }

                            // PDF links on S3, detected by a presigned AWSAccessKeyId parameter or
                            // the s3.amazonaws.com host, are URL-encoded and opened through the
                            // configured PDF viewer base URL; other PDF links load directly.
                            if (url != null && url.contains(".pdf")) {
                                if (url.contains("AWSAccessKeyId")) {
                                    url = CommonUtilities.getInstance().getEncodedURL(url);
                                    Log.i("Alex", "PDFViewer Mail 373: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
                                    view.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + url);
                                } else if (url.contains("s3.amazonaws.com")) {
                                    url = CommonUtilities.getInstance().getEncodedURL(url);
                                    Log.i("Alex", "PDFViewer Mail 380: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
                                    view.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + url);
                                } else {
                                    view.loadUrl(url, headers);
                                }
                            } else if (url != null && (url.contains(".doc") || url.contains(".docx") || url.contains(".xls") || url.contains(".xlsx") || url.contains(".ppt") || url.contains(".pptx") || url.contains(".txt"))) {
                                if (url.contains("AWSAccessKeyId")) {
                                    url = CommonUtilities.getInstance().getEncodedURL(url);
                                    view.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + url);
                                } else if (url.contains("s3.amazonaws.com")) {
                                    url = CommonUtilities.getInstance().getEncodedURL(url);
                                    view.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + url);
                                } else {
                                    view.loadUrl(url, headers);
                                }
                            } else if (url != null && url.contains(".3gp")) {

                                DownloadFileAndShow downloadFile = new DownloadFileAndShow(WebViewActivity.getInstance(), url);
                                downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                view.loadUrl(url, headers);
                            }
                        } else {
                            view.loadUrl(url);
                        }
                        return true;
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);

                    }

                    // To off the loading when page is finished
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // After each load, removes the first element with role="toolbar" from the
                        // page, then hides the loading label.
                        view.loadUrl("javascript:(function() { document.querySelector('[role=\"toolbar\"]').remove();})()");
                        txtLoading.setVisibility(View.GONE);
                    }
                });

                // First branch covers PDF access URLs and the listed source types, including
                // S3_DIR and OFFLINE, whose access URL is usually relative to the base URL.
                if (accessUrl.contains(".pdf") || (sourceType != null && (sourceType.equalsIgnoreCase("docushare") || (sourceType != null && sourceType.equalsIgnoreCase("S3_DIR")))) || (sourceType != null && sourceType.equalsIgnoreCase("OFFLINE"))) {
                    if (baseUrl != null) { //This is only for DocuShare but not for all
                        String url = baseUrl;
                        // Scheme-stripped base host used as the url parameter for the Google Docs
                        // viewer.
                        String tempUrl = baseUrl.replaceAll("https://", "");

                        if (accessUrl.contains(".pdf") || (contentType != null && (contentType.equalsIgnoreCase("application/pdf"))) || accessUrl.contains(".pdf") || accessUrl.contains(".xlsx") || accessUrl.contains(".xls") || accessUrl.contains(".doc") || accessUrl.contains(".docx") || accessUrl.contains(".PDF")) {
                            if ((contentType != null && (contentType.equalsIgnoreCase("application/pdf"))) || accessUrl.contains(".pdf")) {
                                Log.i("Alex", "PDFViewer Mail 445: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
                                webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + accessUrl);
                            } else {
                                webview.loadUrl("https://docs.google.com/viewer?url=" + tempUrl + accessUrl);
                            }

                        } else if ((contentType != null && (contentType.equalsIgnoreCase("text/html"))) || (accessUrl.contains(".txt"))) {

                            webview.loadUrl(url + accessUrl);

                        } else if (contentType != null && contentType.equalsIgnoreCase("video")) {
                            webview.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }

                                // To off the loading when page is finished
                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    super.onPageFinished(view, url);
                                    txtLoading.setVisibility(View.GONE);
                                }
                            });
                            webview.loadUrl(url + accessUrl);
                        } else if (accessUrl.contains("youtube.com")) {
                            webview.loadUrl(accessUrl);
                        } else {
                            webview.loadUrl(url + accessUrl);
                        }
                    } else if (accessUrl.contains(".pdf")) {
                        webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + accessUrl);
                    }
                } else if (sourceType != null && (sourceType.equalsIgnoreCase("youtube") || accessUrl.contains("youtube.com") || sourceType.equalsIgnoreCase("web"))) {
                    if (accessUrl.contains("s3.amazonaws.com")) {
                        String url = accessUrl;
                        if ((contentType != null && contentType.equalsIgnoreCase("application/pdf")) || (accessUrl.contains(".pdf")) || accessUrl.contains(".xlsx") || accessUrl.contains(".xls") || accessUrl.contains(".doc") || accessUrl.contains(".docx")) {
                            if ((contentType != null && contentType.equalsIgnoreCase("application/pdf")) || accessUrl.contains(".pdf")) {
                                Log.i("Alex", "PDFViewer Mail 476: " + CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()));
                                webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + url);
                            } else {
                                webview.loadUrl("https://docs.google.com/viewer?embedded=true&url=" + url);
                            }

                        } else {
                            webview.loadUrl(url);
                        }
                    } else {
                        webview.loadUrl(accessUrl);
                    }
                } else if (contentType != null && (contentType.equalsIgnoreCase("application/pdf") || contentType.equalsIgnoreCase("pdf") || contentType.equalsIgnoreCase("application/octet-stream"))) {
                    if (baseUrl != null) {
                        String baseurl = baseUrl.replaceAll("https", "http");
                        String tempUrl = baseUrl.replaceAll("https://", "");
                        if (contentType.equalsIgnoreCase("pdf") || accessUrl.contains(".PDF")) {
                            webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + accessUrl);
                        } else {
                            webview.loadUrl("https://docs.google.com/viewer?url=" + tempUrl + accessUrl);
                        }
                    } else {
                        if (contentType.equalsIgnoreCase("pdf") || accessUrl.contains(".PDF") || accessUrl.contains(".pdf")) {
                            webview.loadUrl(CommonUtilities.getInstance().getPDFViewerBaseUrl(getInstance()) + accessUrl);
                        } else {
                            webview.loadUrl("https://docs.google.com/viewer?url=" + accessUrl);
                        }
                    }

                } else if (contentType != null && contentType.equalsIgnoreCase("video")) {
                    webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            view.loadUrl(url);
                            return true;
                        }

                        // To off the loading when page is finished
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            txtLoading.setVisibility(View.GONE);
                        }
                    });
                    webview.loadUrl(accessUrl);
                } else if (baseUrl != null) {
                    webview.loadUrl(baseUrl + accessUrl, cookieMap);
                } else {
                    webview.loadUrl(accessUrl);
                }
            }
        }
        txt_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });

        // Shows the download / update dialog for the record
        downloadimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadOrUpdateRecordDocuments(weburl_offline);
            }
        });

        // Opens the attachments screen only once attachment data has been fetched for the current
        // record.
        img_attachments.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveToGlobalAttachmentsAndComments();
            }
        });

        // Release notes hide the favorite star; leaving them goes through the Close menu item.
        if (isItFromReleaseNotes) {
            img_favorite.setVisibility(View.GONE);
            ll_bottom_bar.setVisibility(View.GONE);
        }

        // Offline-opened records and screens flagged IS_FAVORITE_REQUIRED hide favorite,
        // attachments and download controls, overriding the visibility chosen above.
        if ((bundle != null && bundle.getBoolean("IS_FROM_KO_OFFLINE", false) == true) || (bundle != null && bundle.getBoolean("IS_FAVORITE_REQUIRED", false) == true)) {
            img_favorite.setVisibility(View.GONE);
            img_attachments.setVisibility(View.GONE);
            downloadimg.setVisibility(View.GONE);
        }
        // Asks the server whether this record is already liked, which may switch the star to its
        // filled state once the search returns.
        isTopicFavorite();
    }

    /**
     * Builds a user-action-log entry for the record: an empty star means the user is liking it, so
     * "Like" is posted to save; otherwise "Dislike" deletes the stored like after a confirmation
     * dialog. Does nothing without SELECTED_RECORD_ID.
     */
    private void handleFavClick() {
        if (bundle != null && bundle.getString("SELECTED_RECORD_ID") != null) {

            final String selKoOrEsRecId = bundle.getString("SELECTED_RECORD_ID");
            FavoriteModel favModel = new FavoriteModel();
            if (img_favorite.getText().toString().equalsIgnoreCase(getResources().getString(R.string.icon_rating_star))) {
                favModel.setActionType("Like");

            } else {
                favModel.setActionType("Dislike");
            }
            favModel.setActionCategory("Knowledge");
            favModel.setActionSource("Android");
            if (CommonUtilities.getInstance().getUserSessionInfo(this) != null && CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId() != null) {
                favModel.setLoginId(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId());
            }
            favModel.setEntityId(selKoOrEsRecId);
            favModel.setEntityCategory("Knowledge");
            favModel.setEntityStatus("INDEXED");
            favModel.setEntityType(bundle.getString("KC_SB_TYPE"));

            Gson gson = new Gson();
            String postString = gson.toJson(favModel);

            final Bundle favDelBundle = new Bundle();
            favDelBundle.putString("postString", postString);
            Map finalDeleteParams = new HashMap<String, String>();
            // The delete needs the like's server id: UNFAVORITE_ID from the latest favorite
            // response or isTopicFavorite comes first, then the star's tag; with neither, the
            // delete is sent with an empty parameter map.
            if (favModel.getActionType().equalsIgnoreCase("Dislike")) {
                String unfavoritedId = bundle.getString("UNFAVORITE_ID");
                if (unfavoritedId != null) {
                    finalDeleteParams.put("id", unfavoritedId);
                } else {
                    if (img_favorite.getTag() != null) {
                        finalDeleteParams.put("id", img_favorite.getTag().toString());

                    }
                }
                favDelBundle.putString("URL", "/useractionlog/delete");
                favDelBundle.putString("REQUEST_TYPE", "DELETE");

                Utils.getInstance().showUnFavoriteDialog(this, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // call favorite WS
                        processFavClick(favDelBundle, finalDeleteParams);
                    }
                });

            } else {
                favDelBundle.putString("URL", "/useractionlog/save");
                favDelBundle.putString("REQUEST_TYPE", "POST");
                // Likes are posted immediately without confirmation and with no query parameters.
                processFavClick(favDelBundle, null);
            }
        }


    }

    /**
     * Sends the save or delete request and updates the star from the reply. On SUCCESS the first
     * item is read as a FavoriteModel; its id becomes UNFAVORITE_ID and the tag. A reply without
     * an entityId is treated as a removed like and shows an empty star; otherwise a full star is
     * shown. Failures show the server messages.
     */
    private void processFavClick(Bundle favDelBundle, Map<String, String> finalDeleteParams) {
        // call favorite WS
        AsyncTaskListener favAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null) {
                    if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        String favItem = gson.toJson(response.getItems().get(0));
                        FavoriteModel favoriteModel = gson.fromJson(favItem, FavoriteModel.class);

                        if (bundle != null && favoriteModel != null && favoriteModel.getId() != null && !favoriteModel.getId().isEmpty()) {
                            bundle.putString("UNFAVORITE_ID", favoriteModel.getId());
                        }
                        if (favoriteModel.getEntityId() == null) {
                            img_favorite.setTag(favoriteModel.getId());
                            img_favorite.setText(getResources().getString(R.string.icon_rating_star));
                            img_favorite.setTextColor(getResources().getColor(R.color.actionbar_download));
                        } else {
                            img_favorite.setTag(favoriteModel.getId());
                            img_favorite.setText(getResources().getString(R.string.icon_rating_star_full));
                            img_favorite.setTextColor(getResources().getColor(R.color.actionbar_download_done));
                        }

                    } else {
                        Utils.getInstance().handleFailureData(getInstance(), response.getMeta());
                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };

        new GenericAsyncTask(WebViewActivity.this, favDelBundle, finalDeleteParams, favAsyncTaskListener, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Posts a "Read" entry when makeLog is "Read" (case-insensitive) and a "Download" entry for
     * any other value, for example "download" after a successful offline save. Requires
     * SELECTED_RECORD_ID.
     */
    private void makeEntry(final String makeLog) {
        if (bundle != null && bundle.getString("SELECTED_RECORD_ID") != null) {

            final String selKoOrEsRecId = bundle.getString("SELECTED_RECORD_ID");

            FavoriteModel favModel = new FavoriteModel();
            if (makeLog.equalsIgnoreCase("Read")) {
                favModel.setActionType("Read");
            } else {
                favModel.setActionType("Download");
            }
            favModel.setActionCategory("Knowledge");
            favModel.setActionSource("Android");
            if (CommonUtilities.getInstance().getUserSessionInfo(this) != null && CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId() != null) {
                favModel.setLoginId(CommonUtilities.getInstance().getUserSessionInfo(this).getLoginId());
            }
            favModel.setEntityId(selKoOrEsRecId);
            favModel.setEntityCategory("Knowledge");
            favModel.setEntityStatus("INDEXED");
            favModel.setEntityType(bundle.getString("KC_SB_TYPE"));

            Gson gson = new Gson();
            String postString = gson.toJson(favModel);

            final Bundle favDelBundle = new Bundle();
            favDelBundle.putString("postString", postString);
            final AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null) {
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                            // Success is only logged to the console; the message says "Download"
                            // even for Read entries.
                            System.out.println("Download entry logged for : " + " id " + selKoOrEsRecId);
                        } else {
                            Utils.getInstance().handleFailureData(getInstance(), response.getMeta());
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }
            };
            favDelBundle.putString("URL", "/useractionlog/save");
            favDelBundle.putString("REQUEST_TYPE", "POST");
            new GenericAsyncTask(WebViewActivity.this, favDelBundle, null, asyncTaskListener, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    //IMPLEMENTED FOR GLOBAL ATTATCHMENTS AND COMMENTS
    private void getKnowledgeItemAttachmentsAndComments(String knowledgeItemRecordId) {

        // Fetches the record's global attachments and comments. Only the first returned element is
        // inspected: any comment or attachment switches the icon to bubble9, none to bubble7. The
        // parsed array is kept for moveToGlobalAttachmentsAndComments.
        AsyncTaskListener knowledgeAttachmentAndCommentsPostTask = new AsyncTaskListener() {

            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    if (response.getItems() != null) {
                        Gson gson = new Gson();
                        String itemsJson = gson.toJson(response.getItems());
                        kcGlobalAttachmentAndCommentArray = gson.fromJson(itemsJson, KCGlobalAttachmentAndComment[].class);
                        if (kcGlobalAttachmentAndCommentArray != null && kcGlobalAttachmentAndCommentArray.length > 0) {
                            KCGlobalAttachmentAndComment kcGlobalAttachmentAndComment = kcGlobalAttachmentAndCommentArray[0];
                            if (kcGlobalAttachmentAndComment != null) {
                                if ((kcGlobalAttachmentAndComment.getComments() != null && kcGlobalAttachmentAndComment.getComments().size() > 0) || (kcGlobalAttachmentAndComment.getAttachments() != null && kcGlobalAttachmentAndComment.getAttachments().size() > 0)) {
                                    img_attachments.setText(getString(R.string.notes_icon_bubble9));
                                } else {
                                    img_attachments.setText(getString(R.string.notes_icon_bubble7));
                                }
                            }
                        }

                    }
                }
            }

            @Override
            public void OnTaskInProgress(int progress) {

            }
        };

        // A local bundle shadows the field so the request carries only the record id; a null id
        // skips the request.
        if (knowledgeItemRecordId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("SELECTED_RECORD_ID", knowledgeItemRecordId);
            KcAttachmentsAndCommentsAsyncTaskPost kcAttachmentsAndCommentsAsyncTaskPost = new KcAttachmentsAndCommentsAsyncTaskPost(getInstance(), bundle, knowledgeAttachmentAndCommentsPostTask);
            kcAttachmentsAndCommentsAsyncTaskPost.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
        }
    }

    /**
     * Starts the attachments screen through an implicit intent action, passing the fetched data as
     * a JSON string; before the first fetch returns, the tap does nothing.
     */
    private void moveToGlobalAttachmentsAndComments() {
        if (kcGlobalAttachmentAndCommentArray != null) {
            Intent intent = new Intent("com.selvimex.global_attachments_comments_activity");
            intent.putExtra("IS_KO", true);
            Gson gson = new Gson();
            String attachmentPostData = gson.toJson(kcGlobalAttachmentAndCommentArray);
            intent.putExtra("KNOWLEDGE_ITEM", attachmentPostData);
            getInstance().startActivity(intent);
        }
    }

    /**
     * Reads the status from the icon tag when present, since that tag is updated by downloads and
     * deletes while the preference is not. Status "0" or "2" opens the folder chooser; any other
     * value opens the already-downloaded dialog with Update and Delete.
     */
    private void downloadOrUpdateRecordDocuments(final String weburl_offline) {
        // SELECTED_RECORD_ID must be present; toString is called on it directly.
        final String selected_ko_id = bundle.get("SELECTED_RECORD_ID").toString();
        final String content_type = CommonUtilities.getInstance().getPreference(getInstance(), "SELECTED_KO_CONTENTTYPE");
        String savedBrand = "";
        if (downloadimg.getTag() != null) {
            selected_status = String.valueOf(downloadimg.getTag());
        }
        if (selected_status != null) {
            // Neither Download Failed nor download not Started. i.e.
            // Download Success.
            if (!selected_status.equals("0") && !selected_status.equals("2")) {
                final Dialog mDialog = new Dialog(getInstance());

                // Update re-downloads into the record's first saved folder. If no Couchbase
                // document matches, savedBrand stays "" and downloadDocument turns that into
                // "others".
                if (AccessControlManager.getInstance().isFeatureIncluded(this, "USE_COUCHDB")) {
                    List<Document> sbDocuments = CouchbaseHandler.getInstance().getSBDocuments(CDBOfflineDataHolder.getInstance().getSelectedSBName());
                    if (sbDocuments != null) {
                        for (int i = 0; i < sbDocuments.size(); i++) {
                            if (selected_ko_id.equalsIgnoreCase(sbDocuments.get(i).getProperty("id").toString())) {
                                ArrayList<String> arrBrand = (ArrayList<String>) sbDocuments.get(i).getProperty("folders");
                                if (arrBrand != null) {
                                    savedBrand = arrBrand.get(0); // Saved Brands from local db
                                    System.out.println("sam brand check-------" + savedBrand + " to the id " + selected_ko_id);
                                }
                                break;
                            }
                        }
                    }
                }

                // Copied to a final local so the OK listener below can capture it.
                final String finalSavedBrand = savedBrand;
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(com.selvimex.androidutils.R.layout.webview_dialog_brandchooser_layout);
                final EditText et_brand = mDialog.findViewById(com.selvimex.androidutils.R.id.et_brandname_webview);
                et_brand.setText(LocalizationHelper.getInstance().getLocaleString(WebViewActivity.this, R.string.locale_label_already_downloaded, R.string.label_already_downloaded));
                et_brand.setEnabled(false);
                et_brand.setTextColor(getInstance().getResources().getColor(R.color.black));
                et_brand.setBackground(null);
                final TextView btn_delete = mDialog.findViewById(R.id.cancel);
                btn_delete.setText(LocalizationHelper.getInstance().getLocaleString(WebViewActivity.this, R.string.LOCALE_LABEL_DELETE, R.string.label_delete));
                btn_delete.setVisibility(View.VISIBLE);
                TextView tvOk = mDialog.findViewById(R.id.ok);
                tvOk.setText(LocalizationHelper.getInstance().getLocaleString(WebViewActivity.this, R.string.locale_label_update, R.string.label_update));

                tvOk.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        downloadDocument(finalSavedBrand, weburl_offline);
                        mDialog.dismiss();
                    }
                });
                btn_delete.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(selected_ko_id);
                        mDialog.dismiss();
                    }
                });

                mDialog.show();
            } else {
                final Dialog mDialog = new Dialog(getInstance());
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(com.selvimex.androidutils.R.layout.webview_dialog_brandchooser_layout);
                final EditText et_brand = mDialog.findViewById(R.id.et_brandname_webview);
                et_brand.setHintTextColor(getResources().getColor(R.color.gray));
                final ListView brand_lv = mDialog.findViewById(R.id.dialog_listview);
                brand_lv.setVisibility(View.VISIBLE);

                // Folder names come from all documents of the selected SB; brandlists and
                // tempBrandList are the same list object, so sorting it also sorts brandlists and
                // list positions line up with brandlists indices.
                if (AccessControlManager.getInstance().isFeatureIncluded(this, "USE_COUCHDB")) {
                    List<Document> sbDocuments = CouchbaseHandler.getInstance().getSBDocuments(CDBOfflineDataHolder.getInstance().getSelectedSBName());
                    if (sbDocuments != null) {
                        List<String> tempBrandList = new ArrayList<String>(CouchbaseHandler.getInstance().getFolders(sbDocuments));
                        brandlists = tempBrandList;
                        Collections.sort(tempBrandList, String.CASE_INSENSITIVE_ORDER);
                        dialogAdapter = new DialogAdapter(WebViewActivity.this, tempBrandList);
                    }
                    // When no documents are returned, the adapter from any earlier chooser is
                    // reused.
                    brand_lv.setAdapter(dialogAdapter);
                }

                et_brand.setHint("");
                // Tapping a folder copies its trimmed name into the edit text, which the OK button
                // then uses.
                brand_lv.setOnItemClickListener(new OnItemClickListener() {
                    public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
                        // Get the list of brands and set the names in edit
                        // text
                        String folder = brandlists.get(i).toString().trim();
                        et_brand.setText(folder);


                    }
                });


                final TextView ok = mDialog.findViewById(R.id.ok);
                ok.setText(getResources().getString(R.string.create_folder));

                // Adding watcher to edit text with a 500ms delay for text change
                new EditTextWatcher(getInstance(), et_brand, new EditTextChangeListener() {
                    @Override
                    public void OnEditTextChanged(String text) {
                        if (text != null && !text.isEmpty() && brandlists != null && brandlists.size() > 0) {
                            boolean isBrandAvailable = false;
                            for (int i = 0; i < brandlists.size(); i++) {
                                String brand = brandlists.get(i);
                                if (text.equals(brand)) {
                                    isBrandAvailable = true;
                                    break;
                                }
                            }
                            if (isBrandAvailable) {
                                ok.setText(getInstance().getResources().getString(R.string.STRING_SAVE));
                            } else {
                                ok.setText(getInstance().getResources().getString(R.string.create_folder));
                            }
                        }
                    }
                }, 500, false);


                // A non-empty trimmed name starts the download into that folder; an empty name
                // only shows a toast.
                ok.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!et_brand.getText().toString().trim().isEmpty()) {


                            downloadDocument(et_brand.getText().toString().trim(), weburl_offline);
                            mDialog.dismiss();
                        } else {
                            Toast.makeText(getInstance(), "please enter folder name", Toast.LENGTH_SHORT).show();
                        }

                    }
                });

                mDialog.show();
            }
        }
    }

    /**
     * Lists every saved folder of the record as a checkbox and deletes the record from each
     * checked folder. When every folder is checked the download icon resets to not-downloaded with
     * tag "0"; example with three folders: three checked resets, two checked leaves it downloaded.
     * No selection shows an error and keeps the dialog open.
     */
    private void showDeleteDialog(String knowledgeId) {
        final Dialog checkBoxDialog = new Dialog(getInstance());
        checkBoxDialog.setContentView(R.layout.checkbox_dialog);
        checkBoxDialog.setTitle(LocalizationHelper.getInstance().getLocaleString(WebViewActivity.this, R.string.locale_label_choose_folders_to_delete, R.string.label_choose_folders_to_delete));
        final LinearLayout ll_checkBox = checkBoxDialog.findViewById(R.id.ll_checkbox);
        TextView ok_btn = (TextView) checkBoxDialog.findViewById(R.id.btn_ok);
        TextView cancel_btn = (TextView) checkBoxDialog.findViewById(R.id.btn_cancel);
        final TextView error_msg = checkBoxDialog.findViewById(R.id.error_message);
        ok_btn.setText(LocalizationHelper.getInstance().getLocaleString(WebViewActivity.this, R.string.LOCALE_LABEL_DELETE, R.string.label_delete));
        cancel_btn.setText(LocalizationHelper.getInstance().getLocaleString(WebViewActivity.this, R.string.LOCALE_LABEL_CANCEL, R.string.CC_CANCEL));
        cancel_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                checkBoxDialog.dismiss();
            }
        });

        Document selectedDoc = null;
        final List<Document> offlineDocumentsList = CouchbaseHandler.getInstance().getSBDocuments(CDBOfflineDataHolder.getInstance().getSelectedSBName());

        if (offlineDocumentsList != null) {
            for (int i = 0; i < offlineDocumentsList.size(); i++) {
                // The loop does not stop at a match, so each document with this id adds its
                // folders and the last match becomes the document deleted from.
                if (knowledgeId.equalsIgnoreCase(offlineDocumentsList.get(i).getProperty("id").toString())) {
                    ArrayList<String> arrBrand = (ArrayList<String>) offlineDocumentsList.get(i).getProperty("folders");
                    selectedDoc = offlineDocumentsList.get(i);
                    if (arrBrand != null) {
                        for (int j = 0; j < arrBrand.size(); j++) {
                            CheckBox cb = new CheckBox(getInstance());
                            cb.setText(arrBrand.get(j).toString());
                            ll_checkBox.addView(cb);
                        }
                    }
                }
            }
        }
        final Document finalSelectedDoc = selectedDoc;
        ok_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int deletedCount = 0;
                for (int i = 0; i < ll_checkBox.getChildCount(); i++) {
                    if (((CheckBox) ll_checkBox.getChildAt(i)).isChecked()) {
                        System.out.println("aaaaaaaaaaaa" + ((CheckBox) ll_checkBox.getChildAt(i)).getText().toString());
                        String selectedBrandtoDelete = ((CheckBox) ll_checkBox.getChildAt(i)).getText().toString();
                        CouchbaseHandler.getInstance().deleteDocument(getInstance(), finalSelectedDoc, selectedBrandtoDelete, offlineDocumentsList);
                        deletedCount++;
                    }
                }
                if (deletedCount > 0) {
                    // Comparing with the checkbox count tells whether any saved copy remains.
                    if (deletedCount == ll_checkBox.getChildCount()) {
                        downloadimg.setText(com.selvimex.androidutils.R.string.ICON_DOWNLOAD);
                        downloadimg.setTextColor(getResources().getColor(
                                com.selvimex.androidutils.R.color.actionbar_download));
                        isRedownloaded = true;
                        downloadimg.setTag("0");
                    }
                    checkBoxDialog.dismiss();
                } else {
                    error_msg.setVisibility(View.VISIBLE);
                    error_msg.setText(LocalizationHelper.getInstance().getLocaleString(WebViewActivity.this, R.string.locale_label_plz_select_folder, R.string.label_plz_select_folder));
                }
            }
        });
        checkBoxDialog.show();
    }

    /**
     * Do the Action for displaying download progress and downloading htm and
     * folder retrieval information
     **/
    private void downloadDocument(String folderName, String weburl_offline) {
        // The spinner replaces the icon until onDownloadCompleted restores it.
        progressimg.setVisibility(View.VISIBLE);
        downloadimg.setVisibility(View.GONE);
        // A blank folder name falls back to "others".
        if (folderName.isEmpty() || folderName == null)
            folderName = "others";

        // The "URL" extra is preferred; the access URL captured in onCreate is used only when it
        // is absent.
        String weburl = bundle.getString("URL");
        System.out.println("KC webview url............" + weburl);
        if (weburl == null)
            weburl = weburl_offline;
        if (bundle != null) {
            String kc_title = (bundle.get("KC_RECORD_TITLE") != null ? bundle.get("KC_RECORD_TITLE").toString() : null);

            // Missing extras default to "KO" for the SB type and an empty summary; title, content
            // type, id and result details stay null.
            String sbType = bundle.get("KC_SB_TYPE") != null ? bundle.get("KC_SB_TYPE").toString() : "KO";
            String contentType = bundle.get("CONTENT_TYPE") != null ? bundle.get("CONTENT_TYPE").toString() : null;

            String id = bundle.get("SELECTED_RECORD_ID") != null ? bundle.get("SELECTED_RECORD_ID").toString() : null;

            String summaryText = bundle.get("SUMMARY_TEXT") != null ? bundle.get("SUMMARY_TEXT").toString() : "";
            String resultDetailsJson = bundle.get("RESULTS_DETAILS") != null ? bundle.get("RESULTS_DETAILS").toString() : null;

            // On success the icon shows done, tag and status become "1" and a Download action is
            // logged. On failure the tag becomes "0" while selected_status becomes "2"; because
            // the tag is read first, the next tap opens the folder chooser.
            DownloadHtmlManager.getInstance().download(getInstance(), kc_title, sbType, id, weburl, folderName, contentType, summaryText, resultDetailsJson, null, new DownloadListener() {


                @Override
                public void onDownloadStarted() {

                }

                @Override
                public void onDownloadProgress(Integer data) {

                }

                @Override
                public boolean onDownloadCompleted(boolean status, Object response) {
                    Log.d("offline ", "WebView onDownloadCompleted = status = " + status);
                    progressimg.setVisibility(View.GONE);
                    downloadimg.setVisibility(View.VISIBLE);
                    if (status) {
                        downloadimg.setText(com.selvimex.androidutils.R.string.ICON_DOWNLOAD_DONE);
                        downloadimg.setTextColor(getInstance().getResources().getColor(com.selvimex.androidutils.R.color.actionbar_download_done));
                        downloadimg.setTag("1");
                        selected_status = "1";
                        // To log into entry into download log
                        makeEntry("download");

                    } else {
                        downloadimg.setText(com.selvimex.androidutils.R.string.ICON_WARNING);
                        downloadimg.setTextColor(getInstance().getResources().getColor(com.selvimex.androidutils.R.color.download_failed));
                        downloadimg.setTag("0");
                        selected_status = "2";
                    }
                    return status;
                }
            });
        } else {
            downloadimg.setText(com.selvimex.androidutils.R.string.ICON_WARNING);
            downloadimg.setTextColor(getInstance().getResources().getColor(com.selvimex.androidutils.R.color.download_failed));
            selected_status = "2";
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The connectivity receiver is only used for records opened from offline storage with
        // Couchbase enabled.
        if (bundle.getBoolean("IS_FROM_KO_OFFLINE", false) == true && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "USE_COUCHDB")) {
            registerInternetCheckBR();
        }

        // Portrait is forced each time the screen resumes when the feature flag is set.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "FEATURE_FORCE_ENABLE_PORTRAIT")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Resumes WebView timers and media paused in onPause.
        if (webview != null) {
            webview.onResume();
        }
        // The attachments icon is refreshed on every resume, so counts changed on the attachments
        // screen appear when the user comes back.
        if (bundle != null) {
            if (bundle.get("SELECTED_RECORD_ID") != null) {
                getKnowledgeItemAttachmentsAndComments(bundle.get("SELECTED_RECORD_ID").toString());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters under the same condition used for registering in onResume.
        if (bundle.getBoolean("IS_FROM_KO_OFFLINE", false) == true && AccessControlManager.getInstance().isFeatureIncluded(getInstance(), "USE_COUCHDB")) {
            if (internetCheckReceiver != null && isBRRegistered) {
                unregisterInternetCheckBR();
            }
        }
        if (webview != null) {
            webview.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is stopped and destroyed to release its resources with the activity.
        if (webview != null) {
            webview.stopLoading();
            webview.destroy();
        }
        // Clears the static reference only if a newer instance has not already replaced it.
        if (webviewActivity == this) {
            webviewActivity = null;
        }
    }

    /**
     * Always applies BlueActionBarTheme.
     */
    private void setAppTheme() {
        int defaultTheme = R.style.BlueActionBarTheme;
        setTheme(defaultTheme);
    }

    private boolean isBaseUrlHost(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(baseUrl).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    // Reads the stored app cookie so it can be set on the web view
    private String getCookie() {
        String cookieStr = "";
        SharedPreferences prefs = getInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        if (prefs != null) {
            cookieStr = prefs.getString("app_cookie", "");
            if (cookieStr.startsWith("Cookie: ")) {
                cookieStr = cookieStr.substring(8);
            }
        }
        return cookieStr;
    }

    String type = null;

    /**
     * Opens a connection on a worker thread and joins it, so the calling thread waits for the
     * network; the result, also kept in the type field, is null on any failure or interruption.
     */
    public String getContentType(String url) {
        final String[] result = new String[1];
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    URL url1 = new URL(url);

                    URLConnection connection = url1.openConnection();

                    result[0] = null;

                    if (result[0] == null) {
                        result[0] = connection.getContentType();
                    }
                } catch (Exception e) {
                    System.out.println("lee Exception: " + e.toString());
                    e.printStackTrace();
                }
            }
        });
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        type = result[0];
        return type;
    }


    /**
     * Collects one folder name per offline record: each record's JSON is parsed as a
     * KCOfflineDataModel list and the last folder of its first entry is taken. Example: folders
     * ["A","B"] and ["C"] give brandlists [B, C]; duplicates collapse in the LinkedHashSet and an
     * empty folder array adds null.
     */
    private void getBrandNames(List<OfflineDataModel> om) {

        hlinkedset_brands = new LinkedHashSet<String>();
        Type listType = new TypeToken<ArrayList<KCOfflineDataModel>>() {
        }.getType();
        for (OfflineDataModel offlineDataModel : om) {
            offlineList = new Gson().fromJson(offlineDataModel.getSelItemJSON(), listType);
            String[] folders = offlineList.get(0).getBrandName();
            offlineList.get(0).getIdKey();
            // Only the last folder of each record is added
            String folder = null;
            for (int i = 0; i < folders.length; i++) {
                folder = folders[i];
            }
            hlinkedset_brands.add(folder);
        }
        brandlists = null;
        brandlists = new ArrayList<String>(hlinkedset_brands);

    }

    List<KCOfflineDataModel> offlineList;
    List<OfflineDataModel> offlinePagesList;


    /**
     * Back is ignored for release notes so the Close action, which logs the read, is the way out.
     * Otherwise this screen and the guided list behind it are both finished.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored when showing release notes
        if(!isItFromReleaseNotes){
            super.onBackPressed();
            finish();
            if (KCGuidedListActivity.getInstance() != null) {
                KCGuidedListActivity.getInstance().finish();
            }
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
        }

    }

    /**
     * Folder list rows for the download chooser; getItem returns the position rather than the
     * name, so click handling reads names from brandlists.
     */
    private class DialogAdapter extends BaseAdapter {
        private AppCompatActivity activity;
        List<String> brands;
        private int resource;
        LayoutInflater inflater;


        public DialogAdapter(AppCompatActivity context, List<String> jsonobjects) {
            activity = context;
            this.brands = jsonobjects;
            resource = R.layout.webview_dialogbrandlistview;
            inflater = context.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return brands.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses recycled rows through a ViewHolder so findViewById runs only when a row is first
         * inflated.
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            final View rowView;
            if (convertView == null) {
                rowView = inflater.inflate(resource, viewGroup, false);
                holder = new ViewHolder();

                holder.tv = (TextView) rowView.findViewById(R.id.dilog_lv_item);
                rowView.setTag(holder);
            } else {
                rowView = convertView;
                holder = (ViewHolder) rowView.getTag();
            }

            holder.tv.setText(brands.get(i).toString().trim());

            return rowView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }

    boolean isItFromReleaseNotes = false;
    /**
     * Downloads a file to the record's output directory and opens it with an external app. The
     * record id and content type are read from preferences when the task is created, and both
     * steps rebuild the same directory from them.
     */
    private class DownloadFileAndShow extends AsyncTask<String, Void, String> {
        String selected_ko_id = CommonUtilities.getInstance().getPreference(WebViewActivity.getInstance(), "SELECTED_KO_ID");
        String selectedContentType = CommonUtilities.getInstance().getPreference(WebViewActivity.getInstance(), "SELECTED_KO_CONTENTTYPE");
        String contentAsString, contentURL = null;
        private ProgressDialog dialog;

        public DownloadFileAndShow(AppCompatActivity activity, String contentURL) {
            dialog = new ProgressDialog(activity);
            this.contentURL = contentURL;


        }

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String contentType = null;
            String fileLocation = null;
            String extension = null;
            try {
                URL url = new URL(contentURL);

                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Starts the query
                conn.setReadTimeout(10000 /* milliseconds */);
                conn.setConnectTimeout(15000 /* milliseconds */);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();
                int response = conn.getResponseCode();
                InputStream stream = conn.getInputStream();
                contentType = conn.getContentType();
                // The extension comes from the server's content type, falling back to ".pdf" when
                // none is sent.
                if (contentType != null) {
                    extension = FileUtils.getFileExtension(contentType);
                    extension = "." + extension;
                } else {
                    extension = ".pdf";
                }
                // Every download for the same record and content type overwrites the same
                // "file.<ext>".
                fileLocation = "file" + extension;
                File file=CouchbaseHandler.getInstance().getOutputDirectory(selectedContentType, selected_ko_id, WebViewActivity.getInstance());
                // Proceeds when the directory was just created or already exists.
                if (file.mkdirs() || file.isDirectory()) {
                    InputStream is = null;
                    FileOutputStream os = null;
                    try {
                        is = conn.getInputStream();
                        os = new FileOutputStream(file + "/" + fileLocation);
                        byte[] b = new byte[1024];
                        int length;
                        while ((length = is.read(b)) != -1) {
                            os.write(b, 0, length);
                        }
                        os.close();
                        is.close();
                        conn.disconnect();

                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    } finally {
                        try {
                            if (os != null) {
                                os.close();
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
                return null;
            }
            // Returns the content type rather than a path; onPostExecute derives the file name
            // from it, so a missing content type (saved as .pdf) returns null and nothing is
            // opened.
            return contentType;
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            String extension = null;
            String file = null;
            if (result != null) {
                // Must build the same "file.<ext>" name as doInBackground for the lookup to find
                // the saved file.
                extension = FileUtils.getFileExtension(result);
                file = "file" + "." + extension;
            } else {
                return;
            }
            File dowFile = new File(CouchbaseHandler.getInstance().getOutputDirectory(selectedContentType, selected_ko_id, WebViewActivity.this), file);
            try {
                Intent shareIntent = new Intent(Intent.ACTION_VIEW);
                // The FileProvider authority is the package name plus ".provider", which has to
                // match the provider declared in the manifest; read permission is granted to the
                // receiving app.
                shareIntent.setDataAndType(FileProvider.getUriForFile(WebViewActivity.this, getPackageName() + ".provider", dowFile), result);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                String title = "Choose to open";
                Intent chooser = Intent.createChooser(shareIntent, title);
                // A chooser is started in both cases; only its title differs depending on whether
                // an app can handle the file type.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(chooser);
                } else {
                    startActivity(Intent.createChooser(shareIntent, "No App found"));
                }
            } catch (ActivityNotFoundException ex) {
                ex.printStackTrace();
            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.webview_menu, menu);
        // The "got it" menu item is shown only for release notes, with a localized close label
        // whose tap logs the read; for other records the whole menu is cleared.
        View view = menu.findItem(R.id.gotItemMenuItem).getActionView();

        if(isItFromReleaseNotes) {
            // Release Notes - Add in menu
            view.setVisibility(View.VISIBLE);
            TextView tView =  (TextView) view.findViewById(R.id.gotItTxtView);
            tView.setText(LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_rl_close), getString(R.string.label_close)));
            tView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveUserActionLog();
                }
            });
        } else {
            menu.clear();
        }

        return super.onCreateOptionsMenu(menu);
    }

    //Implemented for RELEASENOTES
    private void saveUserActionLog() {
        // Release-note read log: entityType "RN", master_Id as the entity id, plus the release
        // number and login id when available. The screen closes only on a SUCCESS reply; failures
        // show the server messages and keep it open.
        JSONObject userActionLogJson = new JSONObject();
        try {
            userActionLogJson.put("actionCategory", "Knowledge");
            userActionLogJson.put("actionType", "Read");
            if (master_Id != null) {
                userActionLogJson.put("entityId", master_Id);
            }
            userActionLogJson.put("entityStatus", "INDEXED");
            userActionLogJson.put("entityType", "RN");
            userActionLogJson.put("entityCategory", "Knowledge");

            JSONObject appPropstObject = CommonUtilities.getInstance().getAppProperties(this);
            if (appPropstObject != null) {
                Gson gson = new Gson();
                AppProperties appProperties = gson.fromJson(appPropstObject.toString(), AppProperties.class);
                if (appProperties != null && appProperties.getClientProperties() != null && appProperties.getClientProperties().getReleaseNumber() != null) {
                    userActionLogJson.put("releaseNumber", appProperties.getClientProperties().getReleaseNumber());
                }
            }
            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(this);
            if (userSessionInfo != null && userSessionInfo.getLoginId() != null)
                userActionLogJson.put("loginId", userSessionInfo.getLoginId());

            AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {
                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null) {
                        if (response.getMeta() != null) {
                            if (response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                                finish();
                            } else {
                                handleFailureData(response.getMeta());
                            }
                        }
                    }
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }
            };
            // A local bundle shadows the field so the request parameters do not touch the record's
            // extras.
            Bundle bundle = new Bundle();
            bundle.putString("URL", "/useractionlog/save");
            bundle.putString("postString", userActionLogJson.toString());
            bundle.putString("REQUEST_TYPE", "POST");

            new GenericAsyncTask(this, bundle, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each message's short description followed by a newline into one info dialog. Example:
     * two messages "A" and "B" give "A\nB\n". Null or empty message lists show nothing.
     */
    public void handleFailureData(ResponseMeta meta) {
        try {
            if (meta != null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {
                String message = "";
                for (int i = 0; i < meta.getAppMessages().size(); i++) {
                    message += meta.getAppMessages().get(i).getShortDesc() + "\n";
                }
                CommonUtilities.getInstance().showDialog(this, null, getString(R.string.info), message, getString(R.string.ok));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the returned like-log rows for this record: the first row whose master_EntityId equals
     * selectedId (case-insensitive) with action type Like fills the star and stores its master_Id
     * as tag and UNFAVORITE_ID. Rows without a match leave the star untouched.
     */
    public void isTopicFavorite() {
        retrieveFavoriteList(new UpdateListener() {
            @Override
            public void updateFinished(Object result) {
                HomeList[] homeList = (HomeList[]) result;
                for (HomeList item : homeList) {
                    Attributes[] attributes = item.getAttributes();
                    String masterEntityIdValue = null;
                    String masterActionTypeValue = null;
                    String masterIdValue = null;

                    if (attributes != null && attributes.length > 0) {
                        for (int i = 0; i < attributes.length; i++) {
                            Attributes attributesItem = attributes[i];
                            if (attributesItem != null) {
                                String name = attributesItem.getName();
                                if (name != null) {
                                    switch (name) {
                                        case "master_Id":
                                            masterIdValue = attributesItem.getValue();
                                            break;
                                        case "master_EntityId":
                                            masterEntityIdValue = attributesItem.getValue();
                                            break;
                                        case "master_ActionType":
                                            masterActionTypeValue = attributesItem.getValue();
                                            break;
                                    }
                                }
                            }
                        }
                    }


                    if (masterEntityIdValue != null && !masterEntityIdValue.isEmpty() && masterActionTypeValue != null && !masterActionTypeValue.isEmpty() && selectedId != null && !selectedId.isEmpty()) {
                        if (masterEntityIdValue.equalsIgnoreCase(selectedId) && masterActionTypeValue.equalsIgnoreCase("Like")) {
                            img_favorite.setTextColor(getInstance().getResources().getColor(R.color.fav_selected_color));
                            img_favorite.setText(getInstance().getResources().getString(R.string.icon_rating_star_full));
                            if (masterIdValue != null) {
                                img_favorite.setTag(masterIdValue);
                                bundle.putString("UNFAVORITE_ID", masterIdValue);
                            }
                            break;
                        }
                    }
                }

            }
        });


    }

    /**
     * Only runs online: fetches UserActionLog attribute metadata, parses the first returned item's
     * result definition and passes it to setFavoriteList. Offline, or on a non-SUCCESS reply, the
     * listener is never called.
     */
    private void retrieveFavoriteList(final UpdateListener updateListener) {
        final Gson mGson = new Gson();


        if (ConnectionManager.getInstance().isInternetAvailable(this)) {

            AttributesListener attributesListener = new AttributesListener() {
                @Override
                public void onAttributesTaskStarted() {


                }

                @Override
                public void onAttributesTaskCompleted(MizeResponse response) {
                    if (response != null && response.getItems() != null) {
                        String itemsJson = mGson.toJson(response.getItems());
                        if (response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                            SavedSearchDetailItem[] savedSearchDetailItems = mGson.fromJson(itemsJson, SavedSearchDetailItem[].class);
                            ResultDefinition resultDefinition = mGson.fromJson(savedSearchDetailItems[0].getResultDefn(), ResultDefinition.class);
                            setFavoriteList(WebViewActivity.getInstance(), resultDefinition, updateListener);
                        }

                    }
                }
            };
            com.torlenex.Attributes attributes = new com.torlenex.Attributes(attributesListener);
            Bundle bundle = new Bundle();
            bundle.putString("entityName", "UserActionLog");
            attributes.getAttributes(this, bundle, true);

        }

    }

    /**
     * Searches the like log filtered by login id, action type Like, category Knowledge and, when
     * KC_SB_TYPE is set, entity type, asking for the columns named in the result definition. Only
     * page 0 with up to 100 rows is returned to isTopicFavorite. A failed search resets the star
     * to empty.
     */
    private void setFavoriteList(final AppCompatActivity activity, ResultDefinition resultDefinition, final UpdateListener updateListener) {
        try {
            JSONObject postDataPayload = new JSONObject();
            JSONArray attributesAddArray = new JSONArray();
            JSONObject json3 = new JSONObject();


            UserSessionInfo userSessionInfo = CommonUtilities.getInstance().getUserSessionInfo(this);


            json3.put("name", "master_LoginId");
            json3.put("value", userSessionInfo.getLoginId());
            JSONObject json4 = new JSONObject();
            json4.put("name", "master_ActionType");
            json4.put("value", "Like");

            JSONObject json5 = new JSONObject();
            json5.put("name", "master_ActionCategory");
            json5.put("value", "Knowledge");
            // Fixed indices keep the filter order; the optional entity-type filter takes index 3.
            attributesAddArray.put(0, json3);
            attributesAddArray.put(1, json4);
            attributesAddArray.put(2, json5);

            if (bundle.getString("KC_SB_TYPE") != null) {
                JSONObject json6 = new JSONObject();
                json6.put("name", "master_EntityType");
                json6.put("value", bundle.getString("KC_SB_TYPE"));
                attributesAddArray.put(3, json6);
            }

            postDataPayload.put("entityName", "UserActionLog");
            postDataPayload.put("attributes", attributesAddArray);


            ResultAttribute[] resultAttributes = resultDefinition.getAttributes();

            JSONArray attributesResultDefArray = new JSONArray();
            if (resultAttributes != null) {
                for (int j = 0; j < resultAttributes.length; j++) {
                    JSONObject jsonAttributes = new JSONObject();
                    jsonAttributes.put("name", resultAttributes[j].getName());
                    attributesResultDefArray.put(jsonAttributes);
                }
            }
            JSONObject resultDefJsonObject = new JSONObject();
            resultDefJsonObject.put("attributes", attributesResultDefArray);
            postDataPayload.put("resultDefn", resultDefJsonObject);
            // A local bundle carries the search request so the record's extras are not
            // overwritten.
            Bundle bundle = new Bundle();
            bundle.putString("postString", postDataPayload.toString());
            bundle.putString("REQUEST_TYPE", "POST");
            bundle.putString("URL", "/generic/searchResults?pageIndex=0&pageSize=100");
            GenericAsyncTask genericAsyncTask = new GenericAsyncTask(activity, bundle, new AsyncTaskListener() {
                @Override
                public void OnTaskStarted() {

                }

                @Override
                public void OnTaskCompleted(MizeResponse response) {
                    if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        Gson gson = new Gson();
                        HomeList[] homeLists;
                        if (response.getItems() != null) {
                            String itemsJson = gson.toJson(response.getItems());
                            homeLists = gson.fromJson(itemsJson, HomeList[].class);
                            // Hands parsed rows to isTopicFavorite's listener; a SUCCESS reply
                            // without items calls nothing.
                            updateListener.updateFinished(homeLists);
                        }
                    } else {
                        img_favorite.setText(R.string.icon_rating_star);
                        img_favorite.setTextColor(getResources().getColor(R.color.actionbar_download));
                    }
                }

                @Override
                public void OnTaskInProgress(int progress) {
                }
            }, false);
            genericAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
