/*
 * Renders each HomeList item as a card in a list. getView reuses row views through a ViewHolder
 * and calls populateRow, which parses jsonString into header, body and footer key lists. It
 * matches those keys against the item's attributes, ignoring case. It builds a card from the
 * matches and replaces the row's content with it. updateResults swaps in a new list and refreshes
 * the view.
 */
package com.selvimex.schematics.adapter;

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
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.schematics.R;
import com.selvimex.schematics.common.SchematicsConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SchematicsSearchResultsDisplayAdapter extends ArrayAdapter<HomeList>
{
    private ArrayList<HomeList> partsCatalogList;
    /**
     * Maps a display key to the label shown for header and footer values; body values are not
     * relabelled.
     */
    private HashMap<String,String> labelNamesMap;
    private AppCompatActivity activity;
    /**
     * Section names under which the header, body and footer maps are passed to the card builder.
     */
    public static final String PC_LABEL_HEADER = "header";
    public static final String PC_LABEL_BODY = "body";
    public static final String PC_LABEL_FOOTER = "footer";
    private int rowLayout;
    /**
     * JSON text of a DisplayKeys object, parsed again for every row.
     */
    String jsonString;

    public SchematicsSearchResultsDisplayAdapter(AppCompatActivity activity,
                                             ArrayList<HomeList> partsCatalogList,
                                             HashMap<String,String> labelNamesMap,String jsonString) {

        super(activity, R.layout.schematics_search_results_display,partsCatalogList);

        this.activity = activity;
        rowLayout = R.layout.schematics_search_results_display;
        this.partsCatalogList = partsCatalogList;
        this.labelNamesMap = labelNamesMap;
        this.jsonString=jsonString;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // A row is inflated only when there is no recycled view; its holder is stored as the tag
        // so reused rows skip the lookups.
        if (convertView == null) {

            ViewHolder vholder = new ViewHolder();
            view= activity.getLayoutInflater().inflate(rowLayout,parent,false);
            vholder.mainLayout = (LinearLayout) view.findViewById(R.id.mainHomeListLayout);
            vholder.lineView=view.findViewById(R.id.lower_view_in_search);
            view.setTag(vholder);
        } else {
            view = convertView;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        populateRow(holder, position);

        return view;
    }

    private void populateRow(ViewHolder holder,int position) {


        Gson gson = new Gson();
        // Parsing happens on each call, so every row and every rebind pays for one Gson parse.
        DisplayKeys displayKeys = gson.fromJson(jsonString, DisplayKeys.class);

        List<Key> headerKeys  = displayKeys.getHeader();
        List<Key> bodykeys    = displayKeys.getBody();
        List<Key> footerKeys  = displayKeys.getFooter();

        SearchCardData cardData = new SearchCardData();

        Map<String,Map<String,String>> dataMap = new HashMap<>();
        Map<String,String> headerKeyValuePairs = new LinkedHashMap<>();
        Map<String,String> bodyKeyValue=new LinkedHashMap<>();
        Map<String,String> footerKeyValuePairs = new LinkedHashMap<>();

        Attributes[]attributes=partsCatalogList.get(position).getAttributes();

        String masterBomCode = null;

        for(int i=0;i<attributes.length;i++)
        {
            if(!attributes[i].getName().equalsIgnoreCase(SchematicsConstants.LABEL_MASTER_BOM_STATUS_CODE))
                continue;

            masterBomCode = attributes[i].getValue()!=null?attributes[i].getValue():null;
            break;
        }

        // For each header key, the first attribute whose name matches it is stored under its
        // label. For example, key "partNo" matching attribute "PARTNO"="123" with label "Part
        // Number" gives {"Part Number"="123"}. Keys with no label are stored under null, and keys
        // sharing a label overwrite each other.
        for(int i=0;i<headerKeys.size();i++)
        {
            for(int j=0;j<attributes.length;j++)
            {
                if(headerKeys.get(i).getKey().equalsIgnoreCase(attributes[j].getName()))
                {
                    headerKeyValuePairs.put(labelNamesMap.get(headerKeys.get(i).getKey()),attributes[j].getValue());
                    break;
                }
            }
        }

        // The footer list is optional, and null entries in it are skipped.
        if(footerKeys != null && footerKeys.size()>0)
        {

            for(int i = 0; i < footerKeys.size(); i++) {
                for(int j = 0;j < attributes.length; j++) {
                    if(footerKeys.get(i)!=null && footerKeys.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                        footerKeyValuePairs.put(labelNamesMap.get(footerKeys.get(i).getKey()), attributes[j].getValue());
                        break;
        }
    }
}
        }

        // Body values are stored under the raw display key and keep the order of the body keys.
        for(int i = 0;i < bodykeys.size(); i++) {

            for (int j = 0; j < attributes.length; j++) {
                if (bodykeys.get(i).getKey().equalsIgnoreCase(attributes[j].getName())) {
                    // Title values lose the text from the last dot onward, so "wiring.v2.pdf"
                    // becomes "wiring.v2". Titles without a dot, and null titles, are stored
                    // unchanged.
                    if(attributes[j].getName().equalsIgnoreCase("title"))
                    {
                        String temp = attributes[j].getValue();
                        if(temp != null && temp.contains("."))
                            bodyKeyValue.put(bodykeys.get(i).getKey(), temp.substring(0,temp.lastIndexOf(".")));
                        else
                        bodyKeyValue.put(bodykeys.get(i).getKey(), attributes[j].getValue());
                    }
                    else
                        bodyKeyValue.put(bodykeys.get(i).getKey(), attributes[j].getValue());
                    break;
                }
            }
        }

        dataMap.put(PC_LABEL_HEADER, headerKeyValuePairs);
        dataMap.put(PC_LABEL_BODY,bodyKeyValue);
        dataMap.put(PC_LABEL_FOOTER,footerKeyValuePairs);
        System.out.print(dataMap);
        cardData.setCardData(dataMap);

        LinearLayout mView = null;

        // The feature flag chooses the card variant; only that variant also receives the image
        // type attribute.
        if (AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_AGCO_CLIENT"))
        {
            String imageType = null;
            for(int i=0;i<attributes.length;i++)
            {
                if(!attributes[i].getName().equalsIgnoreCase(SchematicsConstants.LABEL_IMAGE_TYPE_STRINGS))
                    continue;

                // imageType stays null when no such attribute exists, and becomes "" when the
                // attribute exists but its value is null.
                imageType = attributes[i].getValue()!=null? attributes[i].getValue():"";
                break;
            }
            mView = new CardLayout().getSchematicsAgcoCardLayout(activity, cardData, imageType);
        }
        else
        {
            mView = new CardLayout().getSchematicsCardLayout(activity, cardData);
        }

        // The old card is removed first so a recycled row never holds two cards.
        holder.mainLayout.removeAllViews();
        holder.mainLayout.addView(mView);
    }

    @Override
    public int getCount() {

        // Reads the field rather than the superclass list, so the count follows updateResults; a
        // null list gives an empty list.
        if(partsCatalogList != null) {
            return partsCatalogList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder {
        LinearLayout  mainLayout;
        View lineView;
    }

    public void updateResults(ArrayList<HomeList> partsCatalogList) {
        this.partsCatalogList = partsCatalogList;
        //Triggers the list update
        notifyDataSetChanged();
    }
}
