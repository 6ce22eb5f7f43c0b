/*
 * Shows a book's index page in a WebView and opens the result display activity for whichever entry
 * is chosen. onCreate gathers the title, search request, index HTML and url list from intent
 * extras, from the transfer object held by ZipDownloadHandler, or from static fields of
 * KCSummeryListFragment. It then loads the page and wires the close, link, search and back
 * handlers. Public static fields (inner_url, currentPosition, listOfUrls, searchKeyword and the
 * instance itself) hold the current selection beyond this instance and are cleared in onDestroy.
 * Each link tap updates inner_url and currentPosition, re-renders the index with that entry
 * highlighted, and starts the result display. onCreate also ends by opening the result display at
 * once whenever an inner_url is already known.
 */
package com.selvimex.knowledgecenter.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;
import com.selvimex.knowledgecenter.fragment.KCSummeryListFragment;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import java.io.File;
import java.util.ArrayList;

import models.BookDataTransferObj;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class KCIndexWebViewActivity extends AppCompatActivity {

    /**
     * Url of the entry being shown. It is public and static, so it outlives this instance; it is
     * cleared to "" on back and on destroy.
     */
    public static String inner_url = "";
    boolean IS_IT_FROM_GUIDED_MAP;
    TextView text_webView_actionbar_title, txt_global_search_icon,txtLoading;
    TextView txt_close_icon;
    Button kc_index_close;
    TextView index_open_icon;
    WebView webview;
    TextView bottom_bar_search_icon;
    View bottomBar;
    Intent intent;
    /**
     * Index of inner_url within listOfUrls. It picks which link is highlighted and which element
     * id is expanded once the page has loaded.
     */
    public static int currentPosition;
    Document document;
    /**
     * Latest created instance, used as the context for starting activities from listeners. It is
     * nulled in onDestroy.
     */
    public static KCIndexWebViewActivity kcIndexWebViewActivity;
    Typeface typeFace;
    TextView txt_back_arrow;
    /**
     * Reset to "" in onCreate but to null in onDestroy, so each reader checks both null and empty
     * before passing it as quick-search text.
     */
    public static String searchKeyword = "";
    /**
     * Entry urls in index order, parsed from JSON in onCreate; positions returned by
     * getCurrentPositionOfUrl are indexes into this list.
     */
    public static ArrayList<String> listOfUrls = new ArrayList<>();
    public static boolean isItFromIndexPage = false;
    /**
     * Taken from the "search_request" extra first, otherwise from the transfer object; it stays
     * null if neither has one.
     */
    String searchRequest ;
    private DashboardRecord selectedDashBoard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so the inflated layout and action bar pick it
        // up.
        setAppTheme();
        searchKeyword = "";
        isItFromIndexPage = false;
        setContentView(R.layout.activity_kcindex_web_view);

        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        kcIndexWebViewActivity = this;

        // Icon font shared by the back arrow, search and bottom bar icons, whose glyphs come from
        // this font.
        typeFace=Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        //calling the action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setCustomView(R.layout.kc_index_webview_action_bar);
        actionBar.setDisplayShowCustomEnabled(true);

        txt_back_arrow = (TextView) actionBar.getCustomView().findViewById(R.id.text_backarrow_Image);

        txt_close_icon = (TextView) actionBar.getCustomView().findViewById(R.id.txt_close_icon);

        txt_back_arrow.setTypeface(typeFace);

        text_webView_actionbar_title = (TextView) actionBar.getCustomView()
                .findViewById(R.id.text_webView_actionbar_title);

        txt_global_search_icon = (TextView) actionBar .getCustomView().findViewById(R.id.txt_global_search_icon);
        actionBar.getCustomView().findViewById(R.id.txt_icon_favorite).setVisibility(View.GONE);


        txt_global_search_icon.setTypeface(typeFace);


        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_back_arrow);
        CXBranding.getInstance().setActionBarBackArrowColor(this, txt_global_search_icon);
        CXBranding.getInstance().setActionBarTitleColor(this, text_webView_actionbar_title);
        CXBranding.getInstance().setActionBarColor(KCIndexWebViewActivity.this, actionBar.getCustomView());

        // Title fallback, for example: no "title" extra but a transfer object titled with a book
        // name gives that name; with neither, the smart block name is used.
        BookDataTransferObj bookObj = ZipDownloadHandler.getInstance().getDataTransferObj();
        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            text_webView_actionbar_title.setText(getIntent().getStringExtra("title"));
        } else if (bookObj != null && bookObj.getTitle() != null) {
            text_webView_actionbar_title.setText(bookObj.getTitle());
        } else {
            text_webView_actionbar_title.setText(KnowledgeCenterSpecs.getInstance().getSmartBlockName());
        }

        intent = getIntent();
        txtLoading = (TextView) findViewById(R.id.txtLoading);




        if (getIntent() != null && getIntent().getStringExtra("search_request") != null) {

            searchRequest = getIntent().getStringExtra("search_request");

        }else if(bookObj != null && bookObj.getSearchRequest() != null){
            searchRequest = bookObj.getSearchRequest();

        }


        // getUrlsList returns "" when no source has a list, and Gson turns empty input into null,
        // which getCurrentPositionOfUrl checks for.
        listOfUrls = new Gson().fromJson(getUrlsList(), new TypeToken<ArrayList<String>>(){}.getType());
        // The intent extra takes priority. Only the transfer-object branch recomputes
        // currentPosition; with the extra, the previous static value is kept until a later lookup.
        if (intent.getStringExtra("inner_url") != null) {
            inner_url = intent.getStringExtra("inner_url");

        } else if (bookObj != null && bookObj.getFirstUrlInIndex() != null) {
            inner_url = bookObj.getFirstUrlInIndex();
            currentPosition = getCurrentPositionOfUrl(inner_url);
        }

        IS_IT_FROM_GUIDED_MAP = intent.getBooleanExtra("IS_IT_FROM_GUIDED_MAP", false);

        // getDocument returns "" rather than null when no source has HTML, so the null check
        // always passes and Jsoup parses an empty page.
        String contentDoc = getDocument();
        if (contentDoc != null) {
            document = Jsoup.parse(contentDoc);
        }

        if (bookObj != null && bookObj.getSelecteDashboard() != null) {
            selectedDashBoard = new Gson().fromJson(bookObj.getSelecteDashboard(), DashboardRecord.class);
        }

        webview = (WebView) findViewById(R.id.kc_index_webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setDomStorageEnabled(true);

        webview.getSettings().setLoadWithOverviewMode(true);

        webview.getSettings().setAllowFileAccess(false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);
        webview.getSettings().setAllowFileAccess(true);

        webview.getSettings().setAllowContentAccess(true);

        webview.setWebChromeClient(new WebChromeClient());

        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setDisplayZoomControls(false);
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setUseWideViewPort(false);

        webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        webview.getSettings().setAppCacheEnabled(true);
        //local data loading: scripts in file pages stay within their own origin
        webview.getSettings().setAllowUniversalAccessFromFileURLs (false);
        webview.getSettings().setAllowFileAccessFromFileURLs(false);


        // Online, the raw HTML is loaded as is. Offline, the parsed document is loaded with the
        // app's assets as base URL, so relative references such as the icon images resolve against
        // bundled assets.
        if(ConnectionManager.getInstance().isInternetAvailable(this))
        {
            webview.loadData(contentDoc, "text/html", "utf-8");
        }
        else{
            ZipDownloadHandler.getInstance().getHtmlData(KCIndexWebViewActivity.this,getIntent().getStringExtra("item_id"),"index.html");

            webview.loadDataWithBaseURL("file:///android_asset/",document.toString(), "text/html", "utf-8",null);
        }

        kc_index_close = (Button) findViewById(R.id.kc_index_close);
        kc_index_close.setTypeface(typeFace);

        index_open_icon = (TextView) findViewById(R.id.kc_index_open_icon);
        index_open_icon.setTypeface(typeFace);

        bottom_bar_search_icon= (TextView) findViewById(R.id.kc_bottom_bar_search_icon);
        bottom_bar_search_icon.setTypeface(typeFace);

        index_open_icon.setTextColor(getResources().getColor(R.color.bottom_bar_selected_color));
        index_open_icon.setSelected(true);
        bottom_bar_search_icon.setTextColor(getResources().getColor(R.color.bottom_bar_disable_color));



        bottomBar = findViewById(R.id.bottomBar);
        // The bar is hidden when opened from the guided map, or when neither the book search
        // feature nor a connection is available. The offline check further down makes it visible
        // again whenever there is no connection.
        if(IS_IT_FROM_GUIDED_MAP || !(AccessControlManager.getInstance().
                isFeatureIncluded(KCIndexWebViewActivity.this,"FEATURE_BOOK_SEARCH")
                || ConnectionManager.getInstance().isInternetAvailable(KCIndexWebViewActivity.this))){
            bottomBar.setVisibility(View.GONE);
        }
        else {
            bottomBar.setVisibility(View.VISIBLE);
        }

        kc_index_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reopens the result display for the current entry; with no entry
                // selected it does nothing.
                if (inner_url != null && !inner_url.isEmpty()) {

                    currentPosition = getCurrentPositionOfUrl(inner_url);
                    Intent intent = new Intent(kcIndexWebViewActivity, KCResultDisplayWebViewActivity.class);
                    intent.putExtra("inner_url", inner_url);
                    Intent intent1 = getDataIntent(intent);
                    startActivity(intent1);

                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every non-null url is intercepted and true is returned, so the WebView never
                // navigates itself; the tap re-renders the highlighted index and starts the result
                // display instead.
                if (url != null) {
                    inner_url = url;

                    if (inner_url != null && !inner_url.isEmpty()) {

                        currentPosition = getCurrentPositionOfUrl(inner_url);
                        // highlightSelectedURL reloads the WebView, so onPageFinished fires again
                        // and expands the node at the new position.
                        highlightSelectedURL(currentPosition);
                        Intent intent = new Intent(kcIndexWebViewActivity, KCResultDisplayWebViewActivity.class);
                        intent.putExtra("inner_url", inner_url);
                        Intent intent1= getDataIntent(intent);
                        startActivity(intent1);
                    }
                    return true;
                } else {
                    return false;
                }

            }

            @Override
            public void onPageFinished(WebView viewNew, String url) {
                // The loading label is hidden once any page has finished.
                txtLoading.setVisibility(View.GONE);
                // After a 50 ms delay, this calls the page's own expandNodeData on the element
                // whose id equals currentPosition; for position 3, it runs
                // document.getElementById(3). The function has to be defined by the loaded page.
                viewNew.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewNew.loadUrl("javascript:\n" + "var ele = document.getElementById(" + currentPosition
                                + ");\n" + "expandNodeData(ele);");
                    }
                }, 50);
            }

        });

        txt_global_search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action bar search opens global search only when online and the selected
                // dashboard allows content search.
                if (ConnectionManager.getInstance().isInternetAvailable(v.getContext()) && selectedDashBoard.isContentSearchable()) {
                    Intent intent = new Intent(KnowledgeCenterSpecs.getInstance().getActivityInstance(),
                            GlobalSearchResultDisplayActivity.class);

                    Bundle bundle = new Bundle();

                    bundle.putString("type_of_search", "global_search");
                    bundle.putString("search_request", searchRequest);
                    bundle.putBoolean("IS_IT_FROM_WORK_ITEMS", false);

                    // A stored keyword turns the request into a quick search prefilled with that
                    // text.
                    if (searchKeyword != null && !searchKeyword.isEmpty()) {
                        bundle.putString("search_text", searchKeyword);
                        bundle.putBoolean("IS_QUICK_SEARCH", true);
                    }


                    intent.putExtras(bundle);
                    kcIndexWebViewActivity.startActivity(intent);
                }
            }
        });



            // The icon is hidden only when a dashboard is known and not searchable; with no
            // dashboard it stays visible.
            if (selectedDashBoard != null && !selectedDashBoard.isContentSearchable()) {
                bottom_bar_search_icon.setVisibility(View.GONE);
            }else{
                bottom_bar_search_icon.setVisibility(View.VISIBLE);
            }

            bottom_bar_search_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Search opens when online or when the book search feature is granted. The
                    // item id comes from the transfer object first, then from the launching
                    // intent.
                    if (ConnectionManager.getInstance().isInternetAvailable(v.getContext())
                            || AccessControlManager.getInstance().isFeatureIncluded(v.getContext(),"FEATURE_BOOK_SEARCH")) {
                        Intent intent = new Intent(KCIndexWebViewActivity.this,
                                GlobalSearchResultDisplayActivity.class);

                        Bundle bundle = new Bundle();
                        BookDataTransferObj bookObj = ZipDownloadHandler.getInstance().getDataTransferObj();

                        bundle.putString("type_of_search", "global_search");
                        bundle.putString("search_request", searchRequest);
                        if (bookObj != null && bookObj.getItemId() != null) {
                            bundle.putString("item_id", bookObj.getItemId());
                        } else {
                            bundle.putString("item_id", KCIndexWebViewActivity.this.getIntent().getStringExtra("item_id"));
                        }

                        bundle.putBoolean("IS_IT_FROM_WORK_ITEMS", false);

                        if (searchKeyword != null && !searchKeyword.isEmpty()) {
                            bundle.putString("search_text", searchKeyword);
                            bundle.putBoolean("IS_QUICK_SEARCH", true);
                        }

                        // With the feature granted but no connection, the search screen is told to
                        // search the downloaded book offline.
                        if(AccessControlManager.getInstance().isFeatureIncluded(v.getContext(),"FEATURE_BOOK_SEARCH") &&
                                !ConnectionManager.getInstance().isInternetAvailable(KCIndexWebViewActivity.this)) {
                            intent.putExtra("IS_FROM_BOOK_OFFLINE_SEARCH", true);
                        }

                        intent.putExtras(bundle);
                        KCIndexWebViewActivity.this.startActivity(intent);
                    }
                }
            });

        // Offline, the bottom bar is always shown but its search icon is hidden, overriding both
        // earlier visibility choices.
        if (!ConnectionManager.getInstance().isInternetAvailable(this)) {
            bottom_bar_search_icon.setVisibility(View.GONE);
            bottomBar.setVisibility(View.VISIBLE);
        }

        txt_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Runs last so all handlers are set. If an entry url is already known, the result display
        // opens straight away on top of this index, which is where back returns to.
        moveToActivity();
    }

    /**
     * Copies the book context into an outgoing intent. For item id, liked state and selected
     * dashboard the transfer object wins over this activity's extras; for title, the extra wins
     * first, then the transfer object, then the smart block name.
     */
    private Intent getDataIntent(Intent intent1) {
        BookDataTransferObj bookObj = ZipDownloadHandler.getInstance().getDataTransferObj();
        if (bookObj != null && bookObj.getItemId() != null) {
            intent1.putExtra("item_id", bookObj.getItemId());
        } else {
            intent1.putExtra("item_id", getIntent().getStringExtra("item_id"));
        }

        if (bookObj != null && bookObj.getUserLliked() != null) {
            intent1.putExtra("IS_LIKED", bookObj.getUserLliked());
        } else {
            intent1.putExtra("IS_LIKED", getIntent().getStringExtra("IS_LIKED"));
        }

        if (bookObj != null && bookObj.getSelecteDashboard() != null) {
            intent1.putExtra("item_selected", bookObj.getSelecteDashboard());
        } else {
            intent1.putExtra("item_selected", getIntent().getStringExtra("item_selected"));
        }

        if (getIntent() != null && getIntent().getStringExtra("title") != null) {
            intent1.putExtra("title", getIntent().getStringExtra("title"));
        } else if (bookObj != null && bookObj.getTitle() != null) {
            intent1.putExtra("title", bookObj.getTitle());
        } else {
            intent1.putExtra("title", KnowledgeCenterSpecs.getInstance().getSmartBlockName());
        }
        return intent1;
    }

    private String getDocument() {

        // Source priority: the fragment's static HTML, then the "DOCUMENT" extra, then the
        // transfer object's document string, else "".
        if (KCSummeryListFragment.DOCUMENT != null) {
            return KCSummeryListFragment.DOCUMENT;

        } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("DOCUMENT") != null) {
            return getIntent().getExtras().getString("DOCUMENT");

        } else if (ZipDownloadHandler.getInstance().getDataTransferObj() != null && ZipDownloadHandler.getInstance().getDataTransferObj().getDocumentString() != null) {
            return ZipDownloadHandler.getInstance().getDataTransferObj().getDocumentString();
        }
        return "";
    }

    private String getUrlsList() {
        // Same priority as getDocument, without an intent extra; the result is a JSON array string
        // or "".
        if (KCSummeryListFragment.LIST_OF_URLS != null) {
            return KCSummeryListFragment.LIST_OF_URLS;

        } else if (ZipDownloadHandler.getInstance().getDataTransferObj() != null && ZipDownloadHandler.getInstance().getDataTransferObj().getUrlList() != null) {
            return ZipDownloadHandler.getInstance().getDataTransferObj().getUrlList();

        }
        return "";
    }



    private String getLocalPath(String sPath) {
        String path = "file://";
        File folder = new File(sPath);
        File[] files = folder.listFiles();

        // listFiles yields null for a missing or unreadable folder; then, as with no name
        // containing ".html", null is returned.
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().contains(".html")) {
                    return path + sPath + files[i].getName();
                }
            }
        }
        return null;
    }

    // This function returns the current selected url position on index page
    public int getCurrentPositionOfUrl(String inner_url) {

        // A url carrying "_balu_" returns the number after it directly, for example "page_balu_7"
        // gives 7. A non-numeric part throws and the catch returns 0.
        try {
            if (inner_url.indexOf("_balu_") != -1) {
                //This is for the hit urls which having category number
                String[] hitUrl = inner_url.split("_balu_");
                return Integer.parseInt(hitUrl[1]);
            } else {

                //This is for the urls from index page tree
                if (listOfUrls != null && listOfUrls.size() > 0) {
                    for (int i = 0; i < listOfUrls.size(); i++) {
                        //Here getting current position  by checking contains with only
                        // technical sequence of the inner_url
                        String indexUrl = listOfUrls.get(i);
                        // An exact match, ignoring case, returns that entry's index.
                        if (indexUrl != null && indexUrl.equalsIgnoreCase(inner_url)) {
                            return i;
                        } else {
                            // List entries are also matched on the part before "_balu", so a plain
                            // url finds its entry. An entry without that marker is skipped.
                            if (!inner_url.contains("_balu")) {
                                int index = indexUrl.indexOf("_balu");
                                if (index != -1) {
                                    String subString = (listOfUrls.get(i)).substring(0, index);
                                    if (subString.equalsIgnoreCase(inner_url)) {
                                        return i;
                                    }
                                }
                            }
                        }

                    }
                }
                // With no match or no list the result is 0, the same value as a match on the first
                // entry.
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    // This function return the current position of the url in search activity
    public int getCurrentPositionFromSearchResults(String innerUrl) {

        // Only entries containing "_balu_" are considered, compared by the part before the marker;
        // "page.html" finds "page.html_balu_2". Otherwise the result is 0, also after an
        // exception.
        try {
            if (listOfUrls != null && listOfUrls.size() > 0) {
                for (int i = 0; i < listOfUrls.size(); i++) {
                    String indexUrl = listOfUrls.get(i);
                    if (indexUrl.indexOf("_balu_") != -1) {
                        String subString = (indexUrl.split("_balu_"))[0];
                        if (innerUrl.equalsIgnoreCase(subString)) {
                            return i;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void moveToActivity() {

        // An empty inner_url means nothing is selected, so this screen stays in front.
        if (inner_url != null && !inner_url.isEmpty()) {
            Intent intent = new Intent(kcIndexWebViewActivity, KCResultDisplayWebViewActivity.class);
            intent.putExtra("inner_url", inner_url);
            Intent intent1 = getDataIntent(intent);

            startActivity(intent1);
        }
    }

    public String getDLFileName(String urlStr) {
        String validatedFileName = null;
        if (urlStr != null) {
            // Takes the text after the last '/'. For example, "a/b/file.pdf?x=1" gives
            // "file.pdf?x=1", then "file.pdf" once the query is cut.
            validatedFileName = urlStr.substring(urlStr.lastIndexOf('/') + 1);
            if (validatedFileName.trim().length() == 0) {
                // A url ending in '/' has no name, so its hash code in decimal is used instead.
                validatedFileName = String.valueOf(urlStr.hashCode());
            }
            if (validatedFileName.contains("?")) {
                String subString = validatedFileName.substring(0, validatedFileName.indexOf("?"));
                // When the name starts with '?', as in "?name=doc", the text after the last '=' is
                // used, giving "doc".
                if (subString.equals("") && validatedFileName.contains("?")) {
                    validatedFileName = validatedFileName.substring(validatedFileName.lastIndexOf('=') + 1);
                } else {
                    validatedFileName = subString;
                }
            }
        }

        return validatedFileName;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
        // Clearing the url keeps a later onCreate without an "inner_url" extra from reopening the
        // old entry.
        inner_url = "";
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Static state is reset here, including the fragment's shared HTML and url list, so the
        // next book does not reuse this one's index.
        inner_url = "";
        searchKeyword = null;
        kcIndexWebViewActivity = null;
        listOfUrls = null;
        currentPosition = 0;
        KCSummeryListFragment.LIST_OF_URLS = null;
        KCSummeryListFragment.DOCUMENT = null;
    }


    private void addPlusIcon(Document doc) {

        // Uses the first nav element and its first list. A page without them makes get(0) throw,
        // which the caller's catch absorbs before anything is loaded.
        Elements nav=doc.getElementsByTag("nav");
        Element navItem=nav.get(0);
        Elements ul_List = navItem.getElementsByTag("ul");
        Element element=ul_List.get(0);
        Elements liList= element.children();


        for (int i = 0; i < liList.size(); i++) {
            // Each top-level item is passed its position among its siblings.
            expandCollapseData(liList.get(i), i);

        }
    }
    private void expandCollapseData(Element item, int i) {

        // Every child of the item gets an "index" attribute set to the item's position. Each
        // nested list is hidden, tagged with its own position as data-index, and its items are
        // processed recursively with their own positions.
        Elements tagElements = item.children();
        if(tagElements.size()>0){
            tagElements.attr("index", String.valueOf(i));

            for (int j = 0; j < tagElements.size(); j++) {
                String tag = tagElements.get(j).tagName();
                Element ele = tagElements.get(j);
                if(tag.equalsIgnoreCase("UL")){
                    ele.addClass("hide");
                    ele.attr("style", "display:none;align:middle");
                    ele.attr("data-index", String.valueOf(j));

                    // The icon is prepended once per nested list, so an item with two child lists
                    // gets two icons.
                    addPrependImg(item);
                    Elements children = ele.children();
                    if(children.size()>0){
                        for(int k=0; k<children.size(); k++){
                            String tagName = children.get(k).tagName();
                            Element child = children.get(k);
                            if(tagName.equalsIgnoreCase("LI")){
                                expandCollapseData(child,k);
                            }

                        }
                    }
                }

            }
        }

    }


    /**
     * Prepends a plus icon whose click calls the page's onExpandCollapse. Nothing is added when no
     * base URL is configured.
     */
    private void addPrependImg(Element item) {


        String baseUrl = null;
        baseUrl = CommonUtilities.getInstance().getBaseURL(this);
        if (baseUrl != null && !baseUrl.isEmpty()) {
            ConnectionManager.getInstance().isInternetAvailable(this);
            String uncheckStatus = "<img id=\"expandOrCollapseIcon\" src=\"" +
                   "html_plus_icon.png" + "\"" +
                    " class=\"icon-plus2\" onclick=\"onExpandCollapse(this)\" ></img>";
            item.prepend(uncheckStatus);
        }


    }
    /**
     * Rebuilds the index from the source HTML on every call, so earlier highlights never pile up.
     * It injects the expand/collapse script with its icon placeholders filled, adds plus icons,
     * marks the link at the given position and reloads the WebView.
     */
    public void highlightSelectedURL(int position) {
        try {
            Element currentEle = null;

            String doc = getDocument();
            if (doc != null && !doc.isEmpty()) {

                Document document = Jsoup.parse(doc);

                if (document != null) {

                    Elements bodyTag = document.getElementsByTag("body");
                    String scriptContent = CommonUtilities.getInstance().getJsonFromLoaddedAssets(this,
                            "expand_collapse_script.json");
                    CommonUtilities.getInstance().getBaseURL(this);
                    String minusIcon = "minusIcon.png";
                    ConnectionManager.getInstance().isInternetAvailable(this);
                    if (scriptContent != null && !scriptContent.isEmpty()) {
                        if (minusIcon != null && !minusIcon.isEmpty()) {
                            // The placeholders in the asset script are swapped for the bundled
                            // icon file names, which resolve against the assets base URL used when
                            // loading.
                            scriptContent = scriptContent.replace("$minusIcon", minusIcon);

                            scriptContent = scriptContent.replace("$plusIcon", "html_plus_icon.png");

                            bodyTag.prepend(scriptContent);
                            // adds the plus icons to the index entries that have children
                            addPlusIcon(document);
                        }
                    }

                    Elements liList;
                    if (IS_IT_FROM_GUIDED_MAP) {
                        liList = document.select("li");

                    } else {
                        liList = document.select("li");
                    }
                    Elements aTag = new Elements();
                    Elements remove_aTag = new Elements();
                    if (liList != null) {
                        aTag = liList.select("a[href]");
                    }


                    // Only links whose href starts with "http" count, so the position taken from
                    // listOfUrls has to follow the same order as these links.
                    if (aTag != null && aTag.size() > 0) {
                        for (int i = 0; i < aTag.size(); i++) {
                            if ((aTag.get(i).attr("href")).startsWith("http")) {
                                remove_aTag.add(aTag.get(i));
                            }
                        }
                    }



                    // An out-of-range position throws here and is caught below, leaving the page
                    // as it was loaded.
                    currentEle = remove_aTag.get(position);
                    if (currentEle.attr("href") != null) {
                        // The selected link is colored and wrapped in bold. Only this modified
                        // copy is shown; the stored source HTML is unchanged.
                        currentEle.attr("style", "color:#AE132A;text-decoration:none");
                        currentEle.wrap("<b>");
                        webview.loadDataWithBaseURL("file:///android_asset/",document.toString(), "text/html", "utf-8",null);
                    }
                    return;
                }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        // Runs on first start and on every return from the result display. The header icons are
        // hidden each time, and the index is redrawn with the entry last opened highlighted.
        super.onResume();
        txt_global_search_icon.setVisibility(View.GONE);
        txt_close_icon.setVisibility(View.INVISIBLE);

        highlightSelectedURL(currentPosition);

        KnowledgeCenterSpecs.getInstance().setEntiityName();

    }

    private void setAppTheme() {
        // The same style is handed to the branding helper, which may apply its own theming on top.
        setTheme(R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(this, R.style.BlueActionBarTheme);
    }
}
