/*
 * Builds one list row per HomeList item in the global search results and renders each as a card.
 * getView inflates a row or reuses a recycled one along with its ViewHolder, then populateRow
 * parses the display-key JSON into header, body and footer key lists. It looks each key up in the
 * item's attributes, relabels it through labelNamesMap, and hands the three maps plus the item's
 * status code to CardLayout. Branding comes from the registration brand manager at construction
 * time, with a default object when none is registered.
 */
package com.selvimex.registration.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.registration.R;
import com.selvimex.registration.common.RegistrationSpecs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GlobalSearchResultsDisplayAdapter extends ArrayAdapter<HomeList> {
    private AppCompatActivity activity;
    private int rowLayout;
    private ArrayList<HomeList> registeredProductList;
    /**
     * Maps an attribute key to the label shown on the card; populateRow consults it for every
     * matched key.
     */
    private HashMap<String, String> labelNamesMap;
    /**
     * JSON with header, body and footer key lists, deserialized into DisplayKeys on every
     * populateRow call; all three lists must be present, since their sizes are read without a null
     * check.
     */
    String jsonString;
    public MZGlobalSearchCardBrandProperties mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();

    /**
     * Keys of the outer card-data map passed to CardLayout, one per card section.
     */
    public static final String LABEL_HEADER = "header";
    public static final String LABEL_BODY = "body";
    public static final String LABEL_FOOTER = "footer";
    public static final String LABEL_MASTER_PRODUCT_SERIAL_NUMBER = "master_ProductSerialNumber";

    public GlobalSearchResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> list,
            HashMap<String, String> labelNamesMap,
            String jsonString) {
        super(activity, com.selvimex.registration.R.layout.layout_global_search_results_display, list);
        this.activity = activity;
        rowLayout = com.selvimex.registration.R.layout.layout_global_search_results_display;
        registeredProductList = list;
        this.labelNamesMap = labelNamesMap;
        this.jsonString = jsonString;
        // Replaces the default object set by the field initializer with the registered branding
        // when there is one.
        initBrandPropertiesObject();
    }

    class ViewHolder {
        LinearLayout mainLayout;
        View lineView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;

        // A null convertView means there is no recycled row, so the row is inflated once and its
        // two child views are cached in the tag so later reuse skips findViewById.
        if (rowView == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            rowView = layoutInflater.inflate(rowLayout, parent, false);
            holder = new ViewHolder();
            holder.mainLayout = rowView.findViewById(com.selvimex.registration.R.id.mainHomeListLayout);
            holder.lineView = rowView.findViewById(com.selvimex.registration.R.id.lower_view_in_search);

            rowView.setTag(holder);
        } else {
            holder = (ViewHolder)rowView.getTag();
        }
        populateRow(holder, position);
        return rowView;
    }

    private void populateRow(ViewHolder holder, final int position) {

        Gson gson = new Gson();
        DisplayKeys displayKeysList = gson.fromJson(jsonString, DisplayKeys.class);
        List<Key> headerKeysList = displayKeysList.getHeader();
        List<Key> bodyKeysList = displayKeysList.getBody();
        List<Key> footerKeysList = displayKeysList.getFooter();

        SearchCardData searchCardData = new SearchCardData();

        Map<String, String> headerMap;
        Map<String, String> bodyMap;
        Map<String, String> footerMap;
        Map<String, Map<String, String>> cardDataMap = new HashMap<>();

        // Header and body keep the display-key order because LinkedHashMap preserves insertion
        // order; the footer HashMap does not, so footer entries may iterate in any order. With
        // header keys [serial, model], the header map yields serial's label then model's, whatever
        // order the attributes arrive in.
        headerMap = new LinkedHashMap<>();
        bodyMap = new LinkedHashMap<>();
        footerMap = new HashMap<>();

        HomeList homeList = registeredProductList.get(position);
        Attributes[] attributes = homeList.getAttributes();
        // The status code is the first non-null value of an attribute named master_StatusCode, in
        // any case; it stays null when none matches and is passed to CardLayout as it is.
        String statusCode = null;
        outer:
        for(int k = 0;k< attributes.length;k++){
            if(attributes[k].getName().equalsIgnoreCase("master_StatusCode") && attributes[k].getValue()!=null){
                statusCode = attributes[k].getValue();
                break outer;
            }
        }
        // Extracting data object for header section

        for (int j = 0; j < headerKeysList.size(); j++) {
            // For each key, only the first attribute whose name matches it, ignoring case, is
            // taken. The label from labelNamesMap becomes the map key, so two keys with the same
            // label keep only the later value, and a key missing from labelNamesMap is stored
            // under null.
            for (int k = 0; k < attributes.length; k++) {
                if (headerKeysList.get(j).getKey().equalsIgnoreCase(attributes[k].getName())) {
                    headerMap.put(labelNamesMap.get(headerKeysList.get(j).getKey()), attributes[k].getValue());
                    break;
                }
            }
        }

        // Extracting data object for body section

        for (int y = 0; y < bodyKeysList.size(); y++) {
            for (int k = 0; k < attributes.length; k++) {
                if (bodyKeysList.get(y).getKey().equalsIgnoreCase(attributes[k].getName())) {
                    bodyMap.put(labelNamesMap.get(bodyKeysList.get(y).getKey()), attributes[k].getValue());
                    break;
                }
            }
        }

        // Extracting data object for footer section

        for (int z = 0; z < footerKeysList.size(); z++) {
            for (int k = 0; k < attributes.length; k++) {
                if (footerKeysList.get(z).getKey().equalsIgnoreCase(attributes[k].getName())) {
                    footerMap.put(labelNamesMap.get(footerKeysList.get(z).getKey()), attributes[k].getValue());
                    break;
                }
            }
        }

        cardDataMap.put(LABEL_HEADER, headerMap);
        cardDataMap.put(LABEL_BODY, bodyMap);
        cardDataMap.put(LABEL_FOOTER, footerMap);

        System.out.print(cardDataMap);
        searchCardData.setCardData(cardDataMap);

        LinearLayout cardLayout = new CardLayout().getCardLayout(activity,searchCardData, mzGlobalSearchCardBrandProperties,statusCode);

        // Rows are recycled, so the previous card is removed before the new one is added;
        // otherwise cards would pile up in one row.
        holder.mainLayout.removeAllViews();
        holder.mainLayout.addView(cardLayout);
        // The divider under each row is always hidden.
        holder.lineView.setVisibility(View.GONE);
    }

    /**
     * Branding is looked up by fully qualified class name; a null result falls back to a
     * default-valued properties object, so card building never receives null.
     */
    private void initBrandPropertiesObject() {
        mzGlobalSearchCardBrandProperties = (MZGlobalSearchCardBrandProperties) RegistrationSpecs.getInstance().brandManager.getBrandingProperties("com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties");
        if (mzGlobalSearchCardBrandProperties == null) {
            mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();
        }
    }
}
