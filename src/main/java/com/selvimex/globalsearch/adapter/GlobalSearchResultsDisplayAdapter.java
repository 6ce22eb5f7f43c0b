/*
 * getView turns each HomeList record into a card. It finds the record's status code, builds
 * label-to-value maps for the header, body and footer through values(), wraps them in
 * SearchCardData and replaces the row's contents with a CardLayout card styled by the public brand
 * properties. The card format is parsed once in the constructor, so all rows share one layout.
 * Without a format, every section is empty.
 */
package com.selvimex.globalsearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The records a global search found, one card each. The card format (the search card JSON) names
 * the attributes shown in the card's header, body and footer; each shows under its label from the
 * label map (attribute name to label). A card whose record has a master_StatusCode shows it.
 */
public class GlobalSearchResultsDisplayAdapter extends ArrayAdapter<HomeList> {

    public static final String LABEL_HEADER = "header";
    public static final String LABEL_BODY = "body";
    public static final String LABEL_FOOTER = "footer";

    private final AppCompatActivity activity;
    private final ArrayList<HomeList> resultList;
    private final HashMap<String, String> labelNamesMap;
    private final DisplayKeys displayKeys;
    public MZGlobalSearchCardBrandProperties mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();

    public GlobalSearchResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> list,
                                             HashMap<String, String> labelNamesMap, String cardJson) {
        super(activity, R.layout.layout_global_search_results_display, list);
        this.activity = activity;
        this.resultList = list;
        // A null label map is replaced with an empty one so lookups in values() work; every label
        // is then null.
        this.labelNamesMap = labelNamesMap == null ? new HashMap<String, String>() : labelNamesMap;
        // The format is parsed once here rather than per row; a null JSON leaves displayKeys null.
        this.displayKeys = cardJson == null ? null : new Gson().fromJson(cardJson, DisplayKeys.class);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(activity).inflate(R.layout.layout_global_search_results_display, parent, false);
        }
        LinearLayout mainLayout = (LinearLayout) rowView.findViewById(R.id.mainHomeListLayout);
        View lineView = rowView.findViewById(R.id.lower_view_in_search);

        HomeList homeList = resultList.get(position);
        // A record without attributes is treated as having none, so it gets empty sections and no
        // status.
        Attributes[] attributes = homeList.getAttributes() == null ? new Attributes[0] : homeList.getAttributes();
        String statusCode = null;
        // The first master_StatusCode attribute with a non-null value wins, with its name compared
        // ignoring case. statusCode stays null when there is none.
        for (Attributes attribute : attributes) {
            if ("master_StatusCode".equalsIgnoreCase(attribute.getName()) && attribute.getValue() != null) {
                statusCode = attribute.getValue();
                break;
            }
        }
        Map<String, Map<String, String>> cardDataMap = new HashMap<String, Map<String, String>>();
        cardDataMap.put(LABEL_HEADER, values(displayKeys == null ? null : displayKeys.getHeader(), attributes));
        cardDataMap.put(LABEL_BODY, values(displayKeys == null ? null : displayKeys.getBody(), attributes));
        cardDataMap.put(LABEL_FOOTER, values(displayKeys == null ? null : displayKeys.getFooter(), attributes));
        SearchCardData searchCardData = new SearchCardData();
        searchCardData.setCardData(cardDataMap);

        if (mainLayout != null) {
            // A recycled row still holds its previous card, so the container is cleared first;
            // otherwise cards would pile up in one row.
            mainLayout.removeAllViews();
            // A fresh CardLayout builds the card on every bind, using the shared brand properties
            // field, which a caller may replace.
            mainLayout.addView(new CardLayout().getCardLayout(activity, searchCardData, mzGlobalSearchCardBrandProperties, statusCode));
        }
        if (lineView != null) {
            // The separator line under each card is always hidden.
            lineView.setVisibility(View.GONE);
        }
        return rowView;
    }

    /** Label to value of the keys' attributes, in the keys' order; a key the record lacks is left out. */
    private Map<String, String> values(List<Key> keys, Attributes[] attributes) {
        // LinkedHashMap keeps insertion order, so fields show in the format's key order rather
        // than hash order.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (keys == null) {
            return map;
        }
        // For each key, the attributes are scanned and the first attribute whose name matches the
        // key, ignoring case, is used. A key with no match adds nothing.
        for (Key key : keys) {
            for (Attributes attribute : attributes) {
                if (key.getKey() != null && key.getKey().equalsIgnoreCase(attribute.getName())) {
                    // The label lookup uses the key as written in the format, with exact case. A
                    // key missing from labelNamesMap is stored under null, and a later such key
                    // replaces it; for example, two unlabeled keys leave only the second value.
                    map.put(labelNamesMap.get(key.getKey()), attribute.getValue());
                    break;
                }
            }
        }
        return map;
    }
}
