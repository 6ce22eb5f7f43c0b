/*
 * Lists the languages of one selected document, one row each: a language label, an image per
 * language code fetched from the server, an Open button and a download icon that shows whether an
 * offline copy is stored. Much of a row's behavior depends on the global item source from
 * KnowledgeCenterSpecs, which picks how labels are localized, whether the record title shows, and
 * the document type and title used later. Clicking Open, or the download icon while it shows the
 * download glyph, stores that row's code in the adapter-wide languageCode field, which the search
 * request later reads. getIndexHtmlFile starts a background request for an index page URL; its
 * listener runs DownloadImageTask, which fetches that page, collects its absolute links and opens
 * KCIndexWebViewActivity with them.
 */
package com.selvimex.knowledgecenter.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.google.gson.Gson;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.Filters;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.assests.DashboardRecord;
import com.selvimex.knowledgecenter.R;
import com.selvimex.knowledgecenter.activity.KCIndexWebViewActivity;
import com.selvimex.knowledgecenter.asynctaskpost.KCGetIndexFileAsyncTaskPost;
import com.selvimex.knowledgecenter.common.KCHtmlListener;
import com.selvimex.knowledgecenter.common.KnowledgeCenterSpecs;
import com.selvimex.knowledgecenter.common.ZipDownloadHandler;
import com.selvimex.servicemanager.ServiceManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import models.BookLanguagesModel;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NewKCLanguageInfoAdapter extends BaseAdapter {

    List<BookLanguagesModel> mBooksList;
    AppCompatActivity context;
    LayoutInflater inflater;
    /**
     * languageCode is shared by all rows: the latest Open or download click sets it, and the
     * search request built in onPostExecute reads it. indexURl holds the latest URL returned by
     * the request in getIndexHtmlFile and is passed on as main_url.
     */
    String languageCode = "", indexURl = "";
    /**
     * Image URL = base.url + this path + language code + ".png"; for code "en-US" the file part is
     * "en-US.png", with the hyphen kept.
     */
    public static final String imgUrl = "/retrieve/s3/knowledge/agco/images/";
    View.OnClickListener mDownLoadIconListner;
    Properties baseurl_properties;
    private final Typeface typeFace;
    /**
     * Read once in the constructor. When false, handleDownloadIcon never sets the download icon,
     * so it keeps the text and color from the layout.
     */
    private final boolean isOfflineEnabled;
    /**
     * One record shared by all rows. handleDownloadIcon overwrites its master id and language set
     * for each row it binds, so afterwards it holds the values of the last row drawn.
     */
    DashboardRecord selectedRecord;
    private ZipDownloadHandler zipDownloadHandler;

    /**
     * @param context            Context
     * @param mBooksList         List<BookLanguagesModel>
     * @param selectedRecord     DashboardRecord
     * @param mDownLoadIconListener OnClickListener
     */
    public NewKCLanguageInfoAdapter(AppCompatActivity context,
                          List<BookLanguagesModel> mBooksList, DashboardRecord selectedRecord, View.OnClickListener mDownLoadIconListener) {
        this.mBooksList = mBooksList;
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.mDownLoadIconListner = mDownLoadIconListener;
        typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/ccmize.ttf");
        this.selectedRecord = selectedRecord;
        // The offline flag and the base URL properties are fixed at construction. If loadBaseUrl
        // fails, baseurl_properties stays null and no language images are requested.
        isOfflineEnabled = CouchbaseHandler.getInstance().isOfflineEnableForSB(context, KnowledgeCenterSpecs.getInstance().getItemSrc());
        loadBaseUrl();
        zipDownloadHandler = ZipDownloadHandler.getInstance();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows.
        if(mBooksList!=null){
            return mBooksList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return mBooksList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {

        private TextView lanCount;
        private TextView language;
        private ImageView imageView;
        private TextView dwld_icon;
        private Button openBtn;
        private TextView title;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder viewHolder;
        // Views are looked up only for a new row and kept in a holder on the tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.kc_language_list_row, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.lanCount = (TextView) convertView
                    .findViewById(R.id.lanCount);

            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.title);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.lanCodeImg);

            viewHolder.dwld_icon = (TextView) convertView.findViewById(R.id.dwld_icon);
            // Only the download icon gets the asset font; the other views keep their layout fonts.
            viewHolder.dwld_icon.setTypeface(typeFace);

            viewHolder.openBtn = (Button) convertView.findViewById(R.id.openBtn);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        LinearLayout layout1 = (LinearLayout) convertView.findViewById(R.id.kc_ll_language);

        // displayInfo runs on every call, for new and recycled rows alike, so each row's click
        // listeners are replaced with ones bound to the current position.
        displayInfo(viewHolder, position);

        return convertView;
    }

    /**
     * this method displays the data for current position of given list
     * @param viewHolder
     * @param position
     */
    private void displayInfo(ViewHolder viewHolder, int position) {

        // The Open label is looked up by a locale key resource, with a second resource given as
        // the default.
        viewHolder.openBtn.setText(LocalizationHelper.getInstance().getLocaleString(context, com.selvimex.knowledgecenter.R.string.locale_label_open, com.selvimex.knowledgecenter.R.string.label_open));

        // Only the assembly-instructions source shows a title, and it is the selected record's
        // title, the same on every row. If the record or its title is null, the text view is not
        // reset.
        if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")){

            // visibility of title
            viewHolder.title.setVisibility(View.VISIBLE);

            if(selectedRecord!=null && selectedRecord.getTitle()!=null) {
                viewHolder.title.setText(selectedRecord.getTitle());
            }
        }else{
            viewHolder.title.setVisibility(View.GONE);
        }

        try {
            if (mBooksList != null) {
                final BookLanguagesModel entry = mBooksList.get(position);

                if (entry != null) {
                    // set lang
                    
                    if(KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS") 
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS") ||
                    KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")
                    || KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")){
                        // For these four sources the hyphens in the code become underscores to
                        // form the localization key, with the raw code as the default; "en-US" is
                        // looked up as "en_US". A null code throws here, and the catch below
                        // leaves the rest of the row unbound.
                        String languageCode = entry.getLanguageCode().replaceAll("-", "_");
                        String lang = LocalizationHelper.getInstance().getLocaleString(languageCode, entry.getLanguageCode());
                        viewHolder.lanCount.setText(lang);                        
                    }else{
                        // Other sources show the raw code, or an empty label when the code is
                        // null.
                        viewHolder.lanCount.setText(entry.getLanguageCode() != null ? entry.getLanguageCode().toString() : "");
                    }

                    // load language image
                    if(entry.getLanguageCode()!=null && baseurl_properties!=null){
                        String img = baseurl_properties.getProperty("base.url")
                        + imgUrl + entry.getLanguageCode() + ".png";
                        // Glide loads the image with the stored app cookie attached as a Cookie
                        // header.
                        Glide.with(context).load(getURLWithSessionHeader(img)).into(viewHolder.imageView);
                    }
                    // handle click event
                    viewHolder.openBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Open only records this row's code in the shared field; it starts
                            // nothing itself.
                            languageCode = entry.getLanguageCode();
                        }
                    });

                    handleDownloadIcon(selectedRecord, entry, viewHolder.dwld_icon);

                    viewHolder.dwld_icon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Acts only while the icon shows the download glyph that
                            // handleDownloadIcon sets when no stored copy is found. The position
                            // goes into the view's tag so the one listener shared by all rows can
                            // tell which row was clicked.
                            if(viewHolder.dwld_icon.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.ICON_DOWNLOAD))) {

                                languageCode = entry.getLanguageCode();
                                v.setTag(position);
                                mDownLoadIconListner.onClick(v);
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the shared record at this row's master id and at a set holding just this row's code,
     * with hyphens turned into underscores, then builds the offline file name from it. A Couchbase
     * document with that name under the current item source selects the done glyph and color;
     * otherwise the row gets the download glyph and color.
     */
    private void handleDownloadIcon(DashboardRecord selectedRecord, BookLanguagesModel entry, TextView  downloadView) {

        if(isOfflineEnabled) {
            selectedRecord.setMasterId(entry.getMasterId());
            HashSet<String> langList = new HashSet<>();
            langList.add(entry.getLanguageCode().replace("-","_"));
            selectedRecord.setLanguages(langList);

            String filename = zipDownloadHandler.getFormattedFilename(context, selectedRecord);

            if(CouchbaseHandler.getInstance().getDocumentIfExist(filename,
            KnowledgeCenterSpecs.getInstance().getItemSrc())!=null){
                downloadView.setText(context.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
                downloadView.setText(context.getResources().getString(R.string.ICON_DOWNLOAD_DONE));
                downloadView.setTextColor(context.getResources().getColor(R.color.actionbar_download_done));
            }else{
                downloadView.setText(context.getResources().getString(R.string.ICON_DOWNLOAD));
                downloadView.setTextColor(context.getResources().getColor(R.color.actionbar_download));
            }
        }
    }

    /**
     * Requests the index html file and opens the links it contains.
     *
     * @param mMap
     * @param languageCode
     */
    public void getIndexHtmlFile( Map<String, String> mMap, String languageCode ) {
        // The listener runs when the request finishes. Only a non-empty response is saved as
        // indexURl and handed to DownloadImageTask, so a null or empty response ends the flow with
        // no message.
        try {
            KCHtmlListener kcHtmlListener = new KCHtmlListener() {
                @Override
                public void onTaskCompleted( String response ) {
                    if (response != null && !response.isEmpty()) {
                        indexURl = response;
                        new DownloadImageTask()
                        .execute(response);
                    }
                }
            };

            Bundle data = new Bundle();

            // With a null map the bundle stays empty, without even documentTypes. seriesCode is
            // sent under the key subcategoryNames, and documentTypes is OM for every item source.
            if ( mMap != null ) {
                if ( mMap.get( "brandCode" ) != null )
                    data.putString( "brandCode", mMap.get( "brandCode" ) );
                if ( mMap.get( "seriesCode" ) != null ) {
                    data.putString( "subcategoryNames", mMap.get("seriesCode") );
                }
                if ( mMap.get( "publicationID" ) != null )
                    data.putString( "publicationID", mMap.get( "publicationID" ) );
                if ( languageCode != null )
                    data.putString( "languageCode", languageCode );
                data.putString( "documentTypes", "OM");
            }
            KCGetIndexFileAsyncTaskPost task = new KCGetIndexFileAsyncTaskPost(context, kcHtmlListener, data);
            // Runs on the shared AsyncTaskManager pool instead of AsyncTask's default serial
            // executor.
            task.executeOnExecutor(AsyncTaskManager.THREAD_POOL);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads base urls from config properties file.
     */
    private void loadBaseUrl() {
        try {
            // Reads the "baseurl" properties through ServiceManager. A null stream or any
            // exception leaves baseurl_properties null.
            InputStream baseurl = ServiceManager.getInstance().loadPropertiesFile(context, "baseurl");
            if (baseurl != null) {
                baseurl_properties = ServiceManager.getInstance().getServiceProperties(baseurl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored app_cookie, or an empty string when none is stored.
     */
    private String getCookie() {
        SharedPreferences userPref = context.getSharedPreferences("USER_PREF",
                Context.MODE_PRIVATE);
        String cookie = null;
        if (userPref != null) {
            cookie = userPref.getString("app_cookie", "");
        }
        return cookie;

    }

    private GlideUrl getURLWithSessionHeader(String url) {
        return new GlideUrl(url, new LazyHeaders.Builder()
        .addHeader("Cookie", getCookie())
        .build());
    }

    /**
     * The page fetch and link parsing run in doInBackground; onPostExecute then starts the web
     * view activity on the main thread. A non-cancelable spinner covers the screen while the task
     * runs.
     */
    public class DownloadImageTask extends AsyncTask<String, ArrayList<String>, ArrayList<String>> {

        private ProgressDialog progressDialog;

        protected ArrayList<String> doInBackground(String... urls) {
            return getUrlFromHtml(urls[0]);
        }

        protected void onPreExecute() {
            // The dialog is attached to the activity held by KnowledgeCenterSpecs, not to the
            // adapter's context. It is shown only while the adapter's activity is not finishing.
            progressDialog = new ProgressDialog(KnowledgeCenterSpecs.getInstance().getActivityInstance());
            String pleasewaitloading_text_lan = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            if (pleasewaitloading_text_lan == null) {
                progressDialog.setMessage("Loading Please wait...");
            } else {
                progressDialog.setMessage(pleasewaitloading_text_lan);
            }
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            if(!context.isFinishing()){
                if(progressDialog!=null)
                progressDialog.show();
            }

        }

        protected void onPostExecute(ArrayList<String> arrayList) {
            try {
                if (progressDialog != null && !context.isFinishing()) {
                    progressDialog.dismiss();
                }
                // The first link becomes inner_url and the whole list is sent as JSON; links
                // ["a","b"] give inner_url "a" and LIST_OF_URLS ["a","b"]. The search request is
                // built at this point, so it uses whichever language code was clicked last.
                if(arrayList!=null && arrayList.size() > 0) {
                    String urlList = null;
                    Gson gson = new Gson();

                    Intent intent = new Intent(context,
                            KCIndexWebViewActivity.class);
                    urlList = gson.toJson(arrayList);
                    intent.putExtra("search_request", gson.toJson(getSearchRequestForKnowledgeObj(selectedRecord)));
                    intent.putExtra("LIST_OF_URLS", urlList);
                    intent.putExtra("inner_url", arrayList.get(0));
                    intent.putExtra("main_url", indexURl);
                    intent.putExtra("title", getLocalizationString());
                    context.startActivity(intent);
                } else if (arrayList == null && !context.isFinishing()) {
                    // The index page could not be fetched.
                    Toast.makeText(context, "Unable to load the index. Please try again.", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the title passed to the web view. The five known sources map to a localized label
     * with a default resource; any other non-null source returns the item-source string itself,
     * and a null source returns null.
     */
    private String getLocalizationString() {
        if(KnowledgeCenterSpecs.getInstance().getItemSrc()!=null) {
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
                return LocalizationHelper.getInstance().getLocaleString(context.getString(com.selvimex.knowledgecenter.R.string.KC_Label_Fault_Codes), context.getString(com.selvimex.knowledgecenter.R.string.fault_codes));
            }

            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                return LocalizationHelper.getInstance().getLocaleString(context.getString(com.selvimex.knowledgecenter.R.string.KC_Label_Operator_Manuals), context.getString(com.selvimex.knowledgecenter.R.string.operator_manuals));
            }

            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {
                return LocalizationHelper.getInstance().getLocaleString(context.getString(com.selvimex.knowledgecenter.R.string.KC_Label_serviceBulletin), context.getString(com.selvimex.knowledgecenter.R.string.service_bulletins));
            }
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                return LocalizationHelper.getInstance().getLocaleString(context.getString(com.selvimex.knowledgecenter.R.string.KC_Label_Workshop_Manuals), context.getString(com.selvimex.knowledgecenter.R.string.workshop_manuals));
            }
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                return LocalizationHelper.getInstance().getLocaleString(context.getString(com.selvimex.knowledgecenter.R.string.KC_Label_Assembly_Instructions), context.getString(com.selvimex.knowledgecenter.R.string.assembly_instructions));
            }else
            return KnowledgeCenterSpecs.getInstance().getItemSrc();
        }
        return null;
    }

    /**
     * Collects absolute links from anchors inside li elements. The check startsWith("http") also
     * accepts https, while relative hrefs are dropped. Duplicates are removed, keeping first-seen
     * order. A failed fetch returns null; on any other error the links gathered so far are returned.
     */
    private ArrayList<String> getUrlFromHtml(String url) {
        Elements doclinks = null;
        ArrayList<String> urlsList = new ArrayList<String>();
        Document doc = null;
        try {
            // The app cookie is sent with the page request, as it is for the language images.
            doc = Jsoup.connect(url)
                    .header("Cookie", CommonUtilities.getInstance().getAppCookie(KnowledgeCenterSpecs.getInstance().getActivityInstance()))
                    .get();
            if (doc != null) {
                doclinks = doc.select("li");
            }

            Elements refNumbers = new Elements();
            Elements links = new Elements();

            if (doclinks != null) {
                refNumbers = doclinks.select("a[href]");
            }

            if (refNumbers != null && refNumbers.size() > 0) {
                for (Element link : refNumbers) {
                    if (link.attr("href").startsWith("http")) {
                        // contains on an ArrayList is a linear scan, so removing duplicates takes
                        // time that grows with the square of the link count.
                        if (!urlsList.contains(link.attr("href"))) {
                            System.out.println("html urls--------------- " + link.attr("href"));
                            urlsList.add(link.attr("href"));
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlsList;
    }

    /**
     * Creating search request for knowledge objects.
     *
     * @return
     */
    private SearchRequest getSearchRequestForKnowledgeObj(DashboardRecord dashBoardRecObj) {

        SearchRequest searchRequest = new SearchRequest();

        try {

            // Attributes are added in a fixed order: an empty CONTAINS attribute with no name, the
            // series as subcategoryNames, the document type, the language code, then the
            // publication id when present.
            List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
            SearchRequestAttribute searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setCondition("CONTAINS");
            searchRequestAttribute.setValue("");
            attributes.add(searchRequestAttribute);

            searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setCondition("EQ");
            if (dashBoardRecObj != null && dashBoardRecObj.getSeriesCode() != null)
                searchRequestAttribute.setValue(dashBoardRecObj.getSeriesCode());
            searchRequestAttribute.setName("subcategoryNames");
            searchRequestAttribute.setType("STRING");
            attributes.add(searchRequestAttribute);

            searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setCondition("EQ");
            // Maps the item source to a document-type code: SB_FAULTS to FT, SB_OPERATORMANUALS to
            // OM, SB_SERVICEBULLETINS to SB, SB_WORKSHOPMANUALS to WSM, SB_ASSEMBLY_INSTRUCTIONS
            // to AI. Any other source leaves the value unset, and a null source throws into the
            // catch below.
            if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_FAULTS")) {
                searchRequestAttribute.setValue("FT");
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_OPERATORMANUALS")) {
                searchRequestAttribute.setValue("OM");
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_SERVICEBULLETINS")) {
                searchRequestAttribute.setValue("SB");
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_WORKSHOPMANUALS")) {
                searchRequestAttribute.setValue("WSM");
            } else if (KnowledgeCenterSpecs.getInstance().getItemSrc().equalsIgnoreCase("SB_ASSEMBLY_INSTRUCTIONS")) {
                searchRequestAttribute.setValue("AI");
            }
            searchRequestAttribute.setName("documentTypes");
            searchRequestAttribute.setType("STRING");
            attributes.add(searchRequestAttribute);

            searchRequestAttribute = new SearchRequestAttribute();
            searchRequestAttribute.setCondition("EQ");
            // Reads the shared field set by the latest Open or download click, or its initial
            // value if no row was clicked.
            searchRequestAttribute.setValue(languageCode);
            searchRequestAttribute.setName("languageCodes");
            searchRequestAttribute.setType("STRING");
            attributes.add(searchRequestAttribute);

            if (dashBoardRecObj != null && dashBoardRecObj.getPublicationID() != null) {
                searchRequestAttribute = new SearchRequestAttribute();
                searchRequestAttribute.setName("publicationIds");
                searchRequestAttribute.setType("STRING");
                searchRequestAttribute.setCondition("EQ");
                searchRequestAttribute.setValue(dashBoardRecObj.getPublicationID());
                attributes.add(searchRequestAttribute);
            }

            // Facets name the fields to group results by; filters come from the record's brand,
            // machine type and series, each added only when non-null.
            List<String> facets = new ArrayList<String>();
            facets.add("brandNames");
            facets.add("categoryNames");
            facets.add("subcategoryNames");
            facets.add("models");
            searchRequest.setFacets(facets);

            List<Filters> filtersList = new ArrayList<>();
            if (dashBoardRecObj != null) {
                if (dashBoardRecObj.getBrandCode() != null) {
                    Filters filter1 = new Filters("FILTERBRAND", dashBoardRecObj.getBrandCode());
                    filtersList.add(filter1);
                }
                if (dashBoardRecObj.getMachineTypeCode() != null) {
                    Filters filter1 = new Filters("FILTERCATEGORY", dashBoardRecObj.getMachineTypeCode());
                    filtersList.add(filter1);
                }
                if (dashBoardRecObj.getSeriesCode() != null) {
                    Filters filter1 = new Filters("FILTERSERIES", dashBoardRecObj.getSeriesCode());
                    filtersList.add(filter1);
                }
            }
            searchRequest.setFilters(filtersList);

            searchRequest.setAttributes(attributes);
            searchRequest.setEntityName("KnowledgeAllLanguages");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchRequest;

    }

}
