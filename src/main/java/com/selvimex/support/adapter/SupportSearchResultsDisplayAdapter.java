/*
 * Shows support search results as cards in a list, reusing row views through a ViewHolder. For
 * each row, populateRow parses header, body and footer display keys from a JSON string, collects
 * the matching attribute values under their labels from labelNamesMap, and passes them to
 * CardLayout. The resulting card is wrapped in a CardView and placed in the row. When offline
 * storage for sb_support is enabled, the header's master_EntityCode value is kept in the row
 * layout's tag and compared with locally stored Couchbase documents to mark the card as downloaded
 * or not. The download icon's click handler uses that tag to start a record download and redraws
 * the list when it finishes.
 */
package com.selvimex.support.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.couchbase.lite.Document;
import com.google.gson.Gson;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.androidutils.offline.DownloadListener;
import com.selvimex.androidutils.offline.MasterDataDownloadHandler;
import com.selvimex.couchbase.CouchbaseHandler;
import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.support.R;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupportSearchResultsDisplayAdapter extends ArrayAdapter<HomeList> {

    private AppCompatActivity activity;

    private int rowLayout;
    private ArrayList<HomeList> supportList;
    private HashMap<String, String> labelNamesMap;
    String jsonString;
    /**
     * Read once in the constructor, so turning offline support for sb_support on or off only takes
     * effect in a new adapter. It gates the entity-code tag, the offline flags and the download
     * click handler.
     */
    private final boolean isOfflineEnabled;
    /**
     * Holds the locally stored sb_support documents. It is reloaded at the start of each
     * populateRow call and read by isRecordDownloaded.
     */
    private List<Document> offlineDocsList;

    public MZGlobalSearchCardBrandProperties mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();

    public static final String SP_LABEL_HEADER = "header";
    public static final String SP_LABEL_BODY = "body";
    public static final String SP_LABEL_FOOTER = "footer";


    /**
     * initBrandPropertiesObject runs last and replaces the field initializer's default with the
     * brand manager's properties when any exist.
     */
    public SupportSearchResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> supportList, HashMap<String, String> sp_labels_map, String support_searchcard_json) {
        super(activity, R.layout.support_search_results_display, supportList);
        this.activity = activity;
        this.rowLayout = R.layout.support_search_results_display;
        this.supportList = supportList;
        this.labelNamesMap = sp_labels_map;
        this.jsonString = support_searchcard_json;
        isOfflineEnabled = CouchbaseHandler.getInstance().isOfflineEnableForSB(activity, "sb_support");
        initBrandPropertiesObject();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of failing.
        if(supportList != null){
            return supportList.size();
        }
        return  0;
    }

    @Override
    public HomeList getItem(int position) {
        return supportList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are recycled: a row is inflated only when convertView is null, and its ViewHolder
        // rides in the view's tag. So populateRow must reset everything it sets, as it does with
        // the layout tag and removeAllViews.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(rowLayout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mainLayout = (LinearLayout) convertView.findViewById(R.id.mainHomeListLayout);
            viewHolder.lineView = convertView.findViewById(R.id.lower_view_in_search);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        populateRow(viewHolder, position);
        return convertView;
    }

    private void populateRow(ViewHolder viewHolder, int position) {
        try {

            // Reloaded for every row so that a record downloaded since the last redraw is flagged
            // right away.
            offlineDocsList = CouchbaseHandler.getInstance().getSBDocuments("sb_support");
            List<Key> headerList = null;
            List<Key> bodyList = null;
            List<Key> footerList = null;

            Gson gson = new Gson();
            DisplayKeys displayKeysData = gson.fromJson(jsonString, DisplayKeys.class);
            headerList = displayKeysData.getHeader();
            bodyList = displayKeysData.getBody();
            footerList = displayKeysData.getFooter();

            SearchCardData searchCardData = new SearchCardData();
            Map<String, Map<String, String>> cardDetails = new HashMap<>();

            Map<String, String> headerCardData = new LinkedHashMap<String, String>();
            Map<String, String> footerCardData = new LinkedHashMap<String, String>();
            Map<String, String> bodyCardData = new LinkedHashMap<String, String>();

            Attributes[] atr = supportList.get(position).getAttributes();

            String entityStatus = null;

            // entityStatus stays null when no master_EntityStatus attribute exists, and becomes ""
            // when the attribute exists with a null value. Attributes with a null name are skipped
            // in this search.
            for (int k = 0; k < atr.length; k++) {
                if (atr[k].getName() != null && atr[k]
                        .getName().equalsIgnoreCase("master_EntityStatus")) {
                    if(atr[k].getValue() != null){
                        entityStatus = atr[k].getValue();}
                    else{ entityStatus = "";
                    }
                    break;
                }
            }

            String currEntityCode = null;
            // Cleared first because a recycled row still carries the previous record's entity
            // code, and downloadData reads this tag when the icon is clicked.
            viewHolder.mainLayout.setTag(null);

            for (int i = 0; i < headerList.size(); i++) {
                for (int j = 0; j < atr.length; j++) {
                    if (headerList.get(i).getKey()
                            .equalsIgnoreCase(atr[j].getName())) {
                        // Card maps are keyed by the label from labelNamesMap, not by the raw key.
                        // A key without a label becomes a null key, and two keys sharing a label
                        // keep only the later value. LinkedHashMap keeps the header key order.
                        headerCardData.put(labelNamesMap.get(headerList.get(i).getKey()), atr[j].getValue());
                        if(isOfflineEnabled && headerList.get(i).getKey()
                                .equalsIgnoreCase("master_EntityCode")) {
                            viewHolder.mainLayout.setTag(atr[j].getValue());
                            currEntityCode = atr[j].getValue();
                        }
                        break;
                    }
                }
            }

            // Flag whether this record is already stored offline
            if(currEntityCode != null && !currEntityCode.isEmpty() && isOfflineEnabled) {
                // A record counts as stored when a local document's id property equals the entity
                // code. If stored, master_Download_Offline is "true" and SyncReady is copied as
                // text only if the document has it. If not stored, both are "false". With offline
                // support off or no entity code, neither entry is added.
                Document doc = isRecordDownloaded(currEntityCode);
                if(offlineDocsList != null && doc != null) {
                    headerCardData.put("master_Download_Offline", "true");
                    Object obj = doc.getProperty("SyncReady");
                    if(obj != null)
                        headerCardData.put("SyncReady", String.valueOf(doc.getProperty("SyncReady")));
                } else {
                    headerCardData.put("master_Download_Offline", "false");
                    headerCardData.put("SyncReady", "false");
                }
            }

            // Without footer keys, the footer entry is stored as null rather than as an empty map.
            if(footerList != null && footerList.size() > 0) {
                for (int i = 0; i < footerList.size(); i++) {
                    for (int j = 0; j < atr.length; j++) {
                        if (footerList.get(i) != null && footerList.get(i).getKey()
                                .equalsIgnoreCase(atr[j].getName())) {
                            footerCardData.put(labelNamesMap.get(footerList.get(i).getKey()), atr[j].getValue());
                            break;
                        }
                    }
                }
            }else{
                footerCardData = null;
            }

            for (int i = 0; i < bodyList.size(); i++) {
                for (int j = 0; j < atr.length; j++) {
                    if (bodyList.get(i).getKey()
                            .equalsIgnoreCase(atr[j].getName())) {
                        bodyCardData.put(labelNamesMap.get(bodyList.get(i).getKey()), atr[j].getValue());
                        break;
                    }
                }
            }

            cardDetails.put(SP_LABEL_HEADER, headerCardData);
            cardDetails.put(SP_LABEL_BODY, bodyCardData);
            cardDetails.put(SP_LABEL_FOOTER, footerCardData);

            System.out.print(cardDetails);


            searchCardData.setCardData(cardDetails);

            CardLayout cardLayout = new CardLayout();
            // The card is built from the label maps and the entity status. The download icon and
            // progress bar it contains are looked up by id further down.
            LinearLayout cardView = cardLayout.getCardLayout(activity, searchCardData, mzGlobalSearchCardBrandProperties, entityStatus);
            // Cleared before adding so that a recycled row holds one card; this also makes
            // getChildAt(0) below return the card just added.
            viewHolder.mainLayout.removeAllViews();
            CardView main_card_layout = new CardView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins, padding, radius and elevation are raw pixel values, so their size on screen
            // depends on display density. The same params object is also given to the inner card
            // view.
            params.setMargins(10, 0, 10, 5);
            main_card_layout.setLayoutParams(params);
            main_card_layout.setRadius(5);
            main_card_layout.setPadding(5, 5, 5, 5);
            main_card_layout.setCardElevation(5);
            main_card_layout.setCardBackgroundColor(activity.getResources().getColor(R.color.white));
            cardView.setLayoutParams(params);
            main_card_layout.addView(cardView);

            viewHolder.lineView.setVisibility(View.GONE);

            viewHolder.mainLayout.addView(main_card_layout);
            CardView tempcardLayout = (CardView) viewHolder.mainLayout.getChildAt(0);

            TextView downloadIconView = null;
            ProgressBar downloadView = null;
            downloadIconView = (TextView) tempcardLayout.findViewById(R.id.card_offline_download_icon);
            downloadView = (ProgressBar) tempcardLayout.findViewById(R.id.card_offline_download_progress);
            TextView finalDownloadIconView = downloadIconView;
            ProgressBar finalDownloadView = downloadView;
            // Without offline support no click listener is set, and the icon's visibility is left
            // as CardLayout made it.
            if(isOfflineEnabled){

                finalDownloadIconView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downloadData(viewHolder, finalDownloadView, finalDownloadIconView);
                    }
                });
            }
            // With offline enabled, the download icon is shown and the progress bar starts hidden.
            if(isOfflineEnabled){
                downloadIconView.setVisibility(View.VISIBLE);
                downloadView.setVisibility(View.GONE);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Reads the entity code from the layout tag at click time, so it matches the record the row
     * shows now; a row with no code does nothing. The listener swaps the icon for the progress bar
     * while loading. It then restores the icon in a done or retry style, depending on the result,
     * and redraws the list, which reloads the offline documents and rebinds the visible rows.
     */
    private void downloadData(ViewHolder viewHolder, ProgressBar downloadProgrss, TextView downloadIcon) {
            String selectedId = (String) viewHolder.mainLayout.getTag();
            if(selectedId != null) {
                MasterDataDownloadHandler.getInstance().downloadSBRecord(activity, selectedId, "sb_support", new DownloadListener() {
                    @Override
                    public void onDownloadStarted() {
                        downloadIcon.setVisibility(View.INVISIBLE);
                        downloadProgrss.setVisibility(View.VISIBLE);
                        System.out.println("ALEX support record download started id :" + selectedId);
                    }

                    @Override
                    public boolean onDownloadCompleted(boolean result, Object wfStepId) {
                        downloadIcon.setVisibility(View.VISIBLE);
                        downloadProgrss.setVisibility(View.INVISIBLE);
                        if(result) {
                            downloadIcon.setTextColor(activity.getResources().getColor(com.selvimex.androidutils.R.color.download_complete));
                            downloadIcon.setText(activity.getResources().getString(com.selvimex.androidutils.R.string.ICON_DOWNLOAD_DONE));
                        } else {
                            downloadIcon.setTextColor(activity.getResources().getColor(com.selvimex.androidutils.R.color.download_failed));
                            downloadIcon.setText(activity.getResources().getString(com.selvimex.androidutils.R.string.download_retry_icon));
                        }
                        notifyDataSetChanged();
                        return result;

                    }

                    @Override
                    public void onDownloadProgress(Integer progress) {

                    }
                   }, true);
            }
    }

    /**
     * Scans the documents in order and returns the first whose id property equals the code
     * exactly, case included. A null or empty code, or no document list, gives null.
     */
    private Document isRecordDownloaded(String id) {
        if(id != null && !id.isEmpty() && offlineDocsList != null) {
            for (Document document : offlineDocsList) {
                if (id.equals(document.getProperty("id"))) {
                    return document;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the brand properties from ever being null: if the brand manager has no entry, a
     * default instance is used.
     */
    private void initBrandPropertiesObject() {
        mzGlobalSearchCardBrandProperties = (MZGlobalSearchCardBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties(MZGlobalSearchCardBrandProperties.class.getName());
        if(mzGlobalSearchCardBrandProperties == null) {
            mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();
        }
    }

    /**
     * Holds the row's container and divider line; the container's tag carries the entity code from
     * binding to a download click.
     */
    class ViewHolder {
        public LinearLayout mainLayout;
        public View lineView;
    }

    /**
     * This replaces the list by reference, and getItem reads the same list.
     */
    public void updateResults(ArrayList<HomeList> results) {
        this.supportList = results;
        //Triggers the list update
        notifyDataSetChanged();
    }
}
