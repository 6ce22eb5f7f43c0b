/*
 * Renders each search result as a card built from header, body and footer sections. For every row
 * it parses a JSON display config into three lists of keys and matches each key against the row's
 * attributes, ignoring case. Each match is stored in a map from the display label, looked up in
 * labelNamesMap, to the attribute's value. The three maps go into a SearchCardData, CardLayout
 * turns that into a LinearLayout, and that layout replaces the row container's children. Rows
 * recycle through a ViewHolder, and updateResults swaps the backing list.
 */
package com.selvimex.partscatalog.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.partscatalog.R;
import com.selvimex.partscatalog.common.PartsCatalogConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PartsCatalogSearchResultsDisplayAdapter extends ArrayAdapter<HomeList> {
    /**
     * These constants are the section keys in the card data map handed to CardLayout.
     */
    public static final String PC_LABEL_HEADER = "header";
    public static final String PC_LABEL_BODY = "body";
    public static final String PC_LABEL_FOOTER = "footer";
    private ArrayList<HomeList> partsCatalogList;
    private int rowLayout;
    private AppCompatActivity activity;
    private HashMap<String, String> labelNamesMap;
    String jsonString;

    public PartsCatalogSearchResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> partsCatalogList, HashMap<String, String> labelNamesMap, String jsonString) {
        // The superclass gets the same list, but getCount reads the field, so the row count
        // follows whatever updateResults last set.
        super(activity, R.layout.parts_catalog_search_results_display, partsCatalogList);
        this.activity = activity;
        this.rowLayout = R.layout.parts_catalog_search_results_display;
        this.partsCatalogList = partsCatalogList;
        this.labelNamesMap = labelNamesMap;
        this.jsonString = jsonString;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = convertView;
        // A new row has its container and divider looked up once and cached in the tag. A recycled
        // row reuses them.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(rowLayout, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mainLayout = (LinearLayout) row.findViewById(R.id.mainHomeListLayout);
            viewHolder.lineView = row.findViewById(R.id.lower_view_in_search);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        populateRow(viewHolder, position);

        return row;
    }

    private void populateRow(ViewHolder viewHolder, int position){

        // The config is parsed again for every row bound, always from the same jsonString given to
        // the constructor.
        DisplayKeys displayKeys = new Gson().fromJson(jsonString, DisplayKeys.class);

        List<Key> headerList = displayKeys.getHeader();
        List<Key> bodyList = displayKeys.getBody();
        List<Key> footerList = displayKeys.getFooter();

        SearchCardData cardLayoutData = new SearchCardData();
        Map<String, Map<String, String>> cardDataMap = new HashMap<String, Map<String, String>>();

        // LinkedHashMap keeps the config's key order, so fields appear on the card in the order
        // the config lists them.
        Map<String, String> headerMap = new LinkedHashMap<>();
        Map<String, String> bodyMap = new LinkedHashMap<>();
        Map<String, String> footerMap = new LinkedHashMap<>();

        HomeList selectedHomeList = partsCatalogList.get(position);
        Attributes[] attributes = selectedHomeList.getAttributes();
        for(int i=0;i<attributes.length;i++){
            if (attributes[i].getName().equalsIgnoreCase(PartsCatalogConstants.LABEL_MASTER_BOM_STATUS_CODE)){
                String statusCodeValue = null;
                if (attributes[i].getValue() != null){
                    statusCodeValue = attributes[i].getValue();
                }
                break;
            }
        }
        // For each header key the first attribute with the same name, ignoring case, supplies the
        // value. The label is looked up by the config key exactly as written. For example, key
        // "master_BomCode" matches an attribute named "MASTER_BOMCODE", and the value is stored
        // under that key's label. Two keys with the same label leave only the later value.
        for (int i=0; i<headerList.size(); i++){
            for (int j=0; j<attributes.length; j++){
                if (headerList.get(i).getKey().equalsIgnoreCase(attributes[j].getName())){
                    headerMap.put(labelNamesMap.get(headerList.get(i).getKey()), attributes[j].getValue());
                    break;
                }
            }
        }
        // Only the footer list is checked for null or empty and skips null keys. The header and
        // body loops expect both lists to be present.
        if (footerList != null && footerList.size()>0){
            for (int i=0; i<footerList.size(); i++){
                for (int j=0; j<attributes.length; j++){
                    if (footerList.get(i)!=null && footerList.get(i).getKey().equalsIgnoreCase(attributes[j].getName())){
                        footerMap.put(labelNamesMap.get(footerList.get(i).getKey()), attributes[j].getValue());
                        break;
                    }
                }
            }

        }
        for (int i=0; i<bodyList.size(); i++){
            for (int j=0; j<attributes.length; j++){
                if (bodyList.get(i).getKey().equalsIgnoreCase(attributes[j].getName())){
                    bodyMap.put(labelNamesMap.get(bodyList.get(i).getKey()), attributes[j].getValue());
                    break;
                }
            }
        }

        // All three sections are always added, as empty maps when nothing matched.
        cardDataMap.put(PC_LABEL_HEADER,headerMap);
        cardDataMap.put(PC_LABEL_BODY,bodyMap);
        cardDataMap.put(PC_LABEL_FOOTER,footerMap);

        System.out.print(cardDataMap);

        cardLayoutData.setCardData(cardDataMap);

        LinearLayout partsListCardLayout = new CardLayout().getPartsCatalogCardLayout(activity, cardLayoutData);

        // The old card is removed first, so a recycled row shows only the current position's card
        // instead of stacking them.
        viewHolder.mainLayout.removeAllViews();
        viewHolder.mainLayout.addView(partsListCardLayout);
    }

    @Override
    public int getCount() {
        return partsCatalogList !=null ? partsCatalogList.size() : 0;
    }

    class ViewHolder {
        LinearLayout mainLayout;
        View lineView;
    }

    /**
     * method to update list
     */
    public void updateResults(ArrayList<HomeList> updatedList) {
        // Replaces the reference without copying. The notify call makes the list view ask getCount
        // and getView again against the new list.
        this.partsCatalogList = updatedList;
        notifyDataSetChanged();
    }
}
