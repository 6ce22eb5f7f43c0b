/*
 * Feeds search-result records to a list, drawing each row as a card built from the record's
 * attributes. The InboxCardObject constructor picks a card display format once. getView fills a
 * row only when a format was chosen, and the JSON-string constructor never sets one. For each row,
 * populateRow works out a status string and builds ordered header, body and footer maps from label
 * to value. It passes these maps, together with the label map, to CardLayout. getCount and getItem
 * read mzSearchList directly, and updateResults swaps that list and redraws.
 */
package com.selvimex.components.globalsearch;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.components.R;
import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import models.CardDisplayFormat;
import models.CardItem;
import models.InboxCardObject;

public class MZSearchResultsDisplayAdapter extends ArrayAdapter<HomeList> {
    private AppCompatActivity activity;
    private ArrayList<HomeList> mzSearchList;
    /**
     * Maps an attribute display key to its label text. The labels become the keys of the header,
     * body and footer maps, and the whole map is also passed into the card data.
     */
    private HashMap<String, String> labelNamesMap;

    String jsonString;

    private int rowLayout;

    public static final String SP_LABEL_HEADER = "header";
    public static final String SP_LABEL_BODY = "body";
    public static final String SP_LABEL_FOOTER = "footer";
    public static final String SP_LABEL_NAMES = "lable_names";
    public MZGlobalSearchCardBrandProperties mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();
    /**
     * Instance field shared by all rows; populateRow resets it to null before computing each row's
     * status.
     */
    String status = null;
    private InboxCardObject inboxCardObject;
    CardDisplayFormat searchCardDisplayFormat = null;

    public MZSearchResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> hashList, HashMap<String, String> labelNames, String jsonStringItem) {
        // The superclass gets hashList, but getCount and getItem are overridden to read
        // mzSearchList, so the list set by updateResults is what the list view sees.
        super(activity, R.layout.mz_search_results_display, hashList);
        this.activity = activity;
        this.rowLayout = R.layout.mz_search_results_display;
        this.mzSearchList = hashList;
        this.labelNamesMap = labelNames;
        this.jsonString = jsonStringItem;
        initBrandPropertiesObject();
    }

    public MZSearchResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> hashList, HashMap<String, String> labelNames, InboxCardObject inboxCardObject) {
        super(activity, R.layout.mz_search_results_display, hashList);
        this.activity = activity;
        this.rowLayout = R.layout.mz_search_results_display;
        this.mzSearchList = hashList;
        this.labelNamesMap = labelNames;
        this.inboxCardObject = inboxCardObject;
        // The display format is chosen once here; rows are populated only when it is non-null.
        searchCardDisplayFormat = getGlobalSearchCardDisplayFormat(inboxCardObject);
        initBrandPropertiesObject();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            view = inflater.inflate(rowLayout, parent, false);
            holder = new ViewHolder();
            holder.mainLayout = (LinearLayout) view.findViewById(R.id.mainHomeListLayout);
            holder.lineView =  view.findViewById(R.id.lower_view_in_search);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Without a format a recycled row is returned unchanged and keeps whatever card it showed
        // before.
        if (searchCardDisplayFormat != null)
            populateRow(holder, position);
        return view;
    }

    /**
     * This method is to re populate the list with latest data
     * @param hashList
     */
    public void updateResults(ArrayList<HomeList> hashList) {
        //Triggers the list update
        mzSearchList = hashList;
        // getCount then reports the new list's size, and the visible rows are rebuilt through
        // getView.
        notifyDataSetChanged();
    }

    /**
     * Builds the search result card for the given row.
     * @param holder row view holder
     * @param pos position of the record in the list
     */
    private void populateRow(ViewHolder holder, int pos) {
        // ****************** This is to to represent the card appearance based on status *******************
        status = null;
        List<CardItem> headerCardItemsList = searchCardDisplayFormat.getHeaderCardItems();
        List<CardItem> bodyCardItemsList = searchCardDisplayFormat.getBodyCardItems();
        List<CardItem> footerCardItemList = searchCardDisplayFormat.getFooterCardItems();
        SearchCardData searchCardDataMap = new SearchCardData();
        Map<String, Map<String, String>> tmpFilteredData = new HashMap<>();
        Map<String, String> headerMap = new LinkedHashMap<>();
        Map<String, String> bodyMap = new LinkedHashMap<>();
        Map<String, String> footerMap = new LinkedHashMap<>();
        Attributes[] atr = mzSearchList.get(pos).getAttributes();
        boolean isItAGCO = false;
        // The IS_IT_FROM_AGCO_PDI intent extra switches the status source to the recordStatusCode
        // attribute alone.
        isItAGCO = activity.getIntent().getBooleanExtra("IS_IT_FROM_AGCO_PDI", false);
        if (!isItAGCO) {
            for (int i = 0; i < atr.length; i++) {
                // master_EntityStatus takes priority, and a null value becomes "". If it is absent
                // or blank, the fallback loop takes whichever of master_EntityStatusName or
                // master_StatusName comes first in the array. For example,
                // [master_StatusName="Open", master_EntityStatusName="Closed"] gives "Open".
                if (atr[i].getName().equalsIgnoreCase("master_EntityStatus")) {
                    status = atr[i].getValue() == null ? "" : atr[i].getValue();
                    break;
                }
            }
            // trim() makes a whitespace-only status count as missing, so the fallback keys are
            // tried.
            if (status == null || status.trim().length() <= 0) {
                for (int i = 0; i < atr.length; i++) {
                    if (atr[i].getName().equalsIgnoreCase("master_EntityStatusName")) {
                        status = atr[i].getValue() == null ? "" : atr[i].getValue();
                        break;
                    } else if (atr[i].getName().equalsIgnoreCase("master_StatusName")) {
                        status = atr[i].getValue() == null ? "" : atr[i].getValue();
                        break;
                    }
                }
            }
        } else {
            for (int i = 0; i < atr.length; i++) {
                if (atr[i].getName().equalsIgnoreCase("recordStatusCode")) {
                    status = atr[i].getValue() == null ? "" : atr[i].getValue();
                    break;
                }
            }
        }

        // For each header item, the first attribute whose name matches the display key (ignoring
        // case) supplies the value, keyed by its label. With header [master_Id], attribute
        // master_ID="42" and label "ID", the header map is {"ID":"42"}. Items sharing a label
        // overwrite each other, and LinkedHashMap keeps the configured order.
        for (int i = 0; i < headerCardItemsList.size(); i++) {
            for (int j = 0; j < atr.length; j++) {
                if (headerCardItemsList.get(i).getDisplayKey().equalsIgnoreCase(atr[j].getName())) {
                    headerMap.put(labelNamesMap.get(String.valueOf(headerCardItemsList.get(i).getDisplayKey())), atr[j].getValue());
                    break;
                }
            }
        }

        // The footer is optional: a null or empty list is skipped, and null items are passed over.
        if (footerCardItemList != null && footerCardItemList.size() > 0) {
            for (int i = 0; i < footerCardItemList.size(); i++) {
                for (int j = 0; j < atr.length; j++) {
                    if (footerCardItemList.get(i) != null && footerCardItemList.get(i).getDisplayKey().equalsIgnoreCase(atr[j].getName())) {
                        footerMap.put(labelNamesMap.get(String.valueOf(footerCardItemList.get(i).getDisplayKey())), atr[j].getValue());
                        break;
                    }
                }
            }
        }

        // The body is filled the same way as the header: first name match wins, and the value is
        // keyed by its label.
        for (int i = 0; i < bodyCardItemsList.size(); i++) {
            for (int j = 0; j < atr.length; j++) {
                if (bodyCardItemsList.get(i).getDisplayKey().equalsIgnoreCase(atr[j].getName())) {
                    bodyMap.put(labelNamesMap.get(String.valueOf(bodyCardItemsList.get(i).getDisplayKey())), atr[j].getValue());
                    break;
                }
            }
        }
        tmpFilteredData.put(SP_LABEL_HEADER, headerMap);
        tmpFilteredData.put(SP_LABEL_BODY, bodyMap);
        tmpFilteredData.put(SP_LABEL_FOOTER, footerMap);
        tmpFilteredData.put(SP_LABEL_NAMES, labelNamesMap);
        // The assembled card data for every row is written to the log at error level.
        Log.e("CARD_DATA", tmpFilteredData.toString());
        searchCardDataMap.setCardData(tmpFilteredData);

        CardLayout cardLayout = new CardLayout();
        // the warranty inbox card layout is reused to render the search card
        LinearLayout recordInfo = cardLayout.getWarrantyInboxCardLayout(activity, searchCardDataMap,status);
        // Clearing the container first stops a recycled row from stacking a second card, and the
        // divider line is hidden on every row.
        holder.mainLayout.removeAllViews();
        holder.lineView.setVisibility(View.GONE);
        holder.mainLayout.addView(recordInfo);
    }
    private void initBrandPropertiesObject() {
        // intentionally empty
    }
    /**
     * Caches the card container and the divider of one inflated row, so they are not looked up
     * again on reuse.
     */
    class ViewHolder {

        LinearLayout mainLayout;
        View lineView;
    }

    /**
     * Returns the "InboxSearch" card display format, or the first format if none matches
     * @param inboxCardObject
     * @return
     */
    private CardDisplayFormat getGlobalSearchCardDisplayFormat(InboxCardObject inboxCardObject){
        // Formats with a null card type are skipped, and the "InboxSearch" match ignores case.
        for(CardDisplayFormat cardDisplayFormat : inboxCardObject.getCardDisplayFormat()){
            if(cardDisplayFormat.getCardType()!=null && cardDisplayFormat.getCardType().equalsIgnoreCase("InboxSearch"))
                return cardDisplayFormat;
        }
        return inboxCardObject.getCardDisplayFormat()[0];
    }
    @Override
    public HomeList getItem(int position)
    {
        // Reads mzSearchList, the list replaced by updateResults, rather than the superclass's own
        // storage.
        return this.mzSearchList.get(position);
    }
    @Override
    public int getCount()
    {
        // A null list yields zero rows instead of failing.
        return this.mzSearchList != null ? this.mzSearchList.size() : 0;
    }
}
