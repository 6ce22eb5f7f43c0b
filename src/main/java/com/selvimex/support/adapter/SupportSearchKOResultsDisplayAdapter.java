/*
 * Displays each search result (a HomeList) as a list row: a title icon chosen from the contentType
 * attribute, a title from the header display keys, a summary from the body keys, and a details
 * line that joins the footer keys with " | ". The display keys come from a JSON string that Gson
 * parses each time a row is drawn, and each key is matched against the row's attribute names,
 * ignoring case. getView inflates the row and hands it to generateRow, which fills the shared
 * TextView fields. Summary visibility starts from the IS_HIDE_SUMMARY preference and can be
 * changed with updateShowSummary, while updateResults swaps the list; both calls redraw the list.
 */
package com.selvimex.support.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.androidutils.cardlayout.CardLayout;
import com.selvimex.domain.branding.MZGlobalSearchCardBrandProperties;
import com.selvimex.domain.globalsearch.DisplayKeys;
import com.selvimex.domain.globalsearch.Key;
import com.selvimex.domain.globalsearch.SearchCardData;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportNewActivity;
import com.selvimex.support.common.SupportSpecs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SupportSearchKOResultsDisplayAdapter extends ArrayAdapter<HomeList> {

    private AppCompatActivity activity;
    private int rowLayout;
    private int firstrowLayout;
    private ArrayList<HomeList> koResultList;
    private HashMap<String, String> labelNamesMap;
    /**
     * JSON holding the header, body and footer arrays of display keys. It is parsed again for
     * every row, and all three arrays must be present because generateRow calls size() on each of
     * them.
     */
    String jsonString;
    String numberofRecords;
    TextView resultsTitleIcon;
    TextView resultsTitleTxt;
    TextView resultsSummaryTxt;
    TextView resultsDetailsTxt;
    Typeface typeFace;
    public MZGlobalSearchCardBrandProperties mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();
    public static final String SP_LABEL_HEADER = "header";
    public static final String SP_LABEL_BODY = "body";
    public static final String SP_LABEL_FOOTER = "footer";
    /**
     * When true, the summary line is hidden on every row. The constructor overwrites this default
     * from preferences, and updateShowSummary changes it later.
     */
    boolean hideSummary = true;

    /**
     * Swaps the list that getCount and generateRow read, so the count and row contents come from
     * results after the redraw. The list is kept by reference, not copied.
     */
    public void updateResults(ArrayList<HomeList> results) {
        this.koResultList = results;
        //Triggers the list update
        notifyDataSetChanged();
    }

    /**
     * Passing true hides summaries on all rows at the next redraw, and false shows them. The value
     * is not written back to preferences, so a new adapter starts again from IS_HIDE_SUMMARY.
     */
    public void updateShowSummary(boolean ishide) {
        this.hideSummary = ishide;
        //Triggers the list update
        notifyDataSetChanged();
    }

    /**
     * The layout id goes to the superclass and is also kept in rowLayout, which getView inflates
     * itself. The typeface and preferences come from the activity held by SupportSpecs, not from
     * the activity argument, so SupportSpecs must already hold an activity.
     */
    public SupportSearchKOResultsDisplayAdapter(AppCompatActivity activity, ArrayList<HomeList> koResultList, HashMap<String, String> sp_labels_map, String ko_searchcard_json, String numberofRecordsProp) {
        super(activity, R.layout.ko_global_search_card_layout, koResultList);
        this.activity = activity;
        this.rowLayout = R.layout.ko_global_search_card_layout;
        this.koResultList = koResultList;
        this.labelNamesMap = sp_labels_map;
        this.jsonString = ko_searchcard_json;
        this.numberofRecords = numberofRecordsProp;
        typeFace = Typeface.createFromAsset(SupportSpecs.getInstance()
                .getActivityInstance().getAssets(), "fonts/ccmize.ttf");
        SharedPreferences pref1 = SupportSpecs.getInstance().getActivityInstance().getSharedPreferences("USER_PREF", Context.MODE_PRIVATE);
        hideSummary = pref1.getBoolean("IS_HIDE_SUMMARY", true);
        // The feature check only changes the default used when IS_HIDE_SUMMARY was never stored.
        // If it is unset, the result is true normally and false with FEATURE_AGCO_CLIENT; a stored
        // value wins in both cases.
        if (AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_AGCO_CLIENT")) {
            hideSummary = pref1.getBoolean("IS_HIDE_SUMMARY", false);
        }
    }

    @Override
    public int getCount() {
        // The row count follows koResultList, the field that updateResults replaces, so that list
        // must not be null.
        return koResultList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not reused, so generateRow
        // always starts from the layout's default text and visibility. For example, a title icon
        // hidden on one row never carries over to another.
        View view = activity.getLayoutInflater().inflate(rowLayout, parent,
                false);
        generateRow(view, position);
        return view;
    }

    private void drawRowOne(View view, int position) {

        TextView ko_result_image = (TextView) view
                .findViewById(R.id.koresult_image_text);
        TextView ko_result_slnicon = (TextView) view
                .findViewById(R.id.koresult_slno_text_icon);

        ko_result_slnicon.setTypeface(typeFace);

        TextView ko_result_record_value = (TextView) view
                .findViewById(R.id.koresult_record_value);
        ko_result_record_value.setText(numberofRecords);

        LinearLayout issue_unresolved = (LinearLayout) view
                .findViewById(R.id.linearlayout_issue_unresolved);
        issue_unresolved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent tmpScreen = new Intent(SupportSpecs.getInstance().getActivityInstance(), SupportNewActivity.class);
                SupportSpecs.getInstance().getActivityInstance()
                        .startActivity(tmpScreen);
                SupportSpecs.getInstance().getActivityInstance().finish();
            }
        });

    }

    private void generateRow(View view, int position) {

        // The four TextView fields are reassigned for every row, so they point at the views of the
        // row drawn most recently and only make sense during this call.
        resultsTitleIcon = (TextView) view
                .findViewById(R.id.koResultTitleIcon);
        resultsTitleIcon.setTypeface(typeFace);

        resultsTitleTxt = (TextView) view
                .findViewById(R.id.koResultTitle);
        resultsSummaryTxt = (TextView) view
                .findViewById(R.id.koResultSummary);
        resultsDetailsTxt = (TextView) view
                .findViewById(R.id.koResultDetails);

        //Display/Hide summary based on the IS_HIDE_SUMMARY setting
        if(hideSummary){
            // When hideSummary is true the summary is hidden, because the flag mirrors
            // IS_HIDE_SUMMARY.
            resultsSummaryTxt.setVisibility(View.GONE);
        }else{
            resultsSummaryTxt.setVisibility(View.VISIBLE);
        }

        List<Key> headerList = null;
        List<Key> bodyList = null;
        List<Key> footerList = null;

        Gson gson = new Gson();
        // Each list holds attribute names to look up in this row's attributes; the values found
        // decide the title, summary and details line.
        DisplayKeys displayKeysData = gson.fromJson(jsonString, DisplayKeys.class);
        headerList = displayKeysData.getHeader();
        bodyList = displayKeysData.getBody();
        footerList = displayKeysData.getFooter();
        Attributes[] atr = koResultList.get(position).getAttributes();

        String contentTypeValue = null;
        // Takes the first attribute whose name is contentType in any case. If there is none,
        // contentTypeValue stays null and the icon keeps the text the layout gives it.
        for (int k = 0; k < atr.length; k++) {
            if (atr[k]
                    .getName().equalsIgnoreCase("contentType")) {
                contentTypeValue = atr[k]
                        .getValue();
                break;
            }
        }

        if(contentTypeValue != null) {
            // The switch compares exactly, unlike the name match. "application/pdf" and "pdf" pick
            // the PDF icon and "video" picks the video icon. "text/html" and any other value, such
            // as "Application/PDF", get the HTML icon.
            switch (contentTypeValue) {
                case "text/html" :
                    resultsTitleIcon.setText(activity.getResources().getString(R.string.ICON_SEARCH_HTML));
                    break;
                case "application/pdf" :
                case "pdf" :
                    resultsTitleIcon.setText(activity.getResources().getString(R.string.ICON_SEARCH_PDF));
                    break;
                case "video" :
                    resultsTitleIcon.setText(activity.getResources().getString(R.string.ICON_SEARCH_VIDEO));
                    break;
                default:
                    resultsTitleIcon.setText(activity.getResources().getString(R.string.ICON_SEARCH_HTML));
            }
        }

        // The icon is hidden after its text was set, so with FEATURE_AGCO_CLIENT the content type
        // still decides the text but nothing is shown.
        if(AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_AGCO_CLIENT")){
            resultsTitleIcon.setVisibility(View.GONE);
        }
        Spanned addtitle = null;
        // The additional title is the first addlTitle_string attribute with a non-null value,
        // parsed as HTML. It is looked up only when FEATURE_ADDITIONAL_TITLE is on, so otherwise
        // addtitle stays null.
        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_ADDITIONAL_TITLE")){
            for (int m = 0; m < atr.length; m++) {
                if (atr[m].getName().equalsIgnoreCase("addlTitle_string") && atr[m].getValue() != null) {
                    addtitle = Html.fromHtml(atr[m].getValue());
                    break;
                }
            }
        }

        Spanned header;
        // For each header key, only the first attribute with that name (any case) is used. Each
        // hit with a value overwrites the title, so the last header key found with a non-null
        // value decides it, while a matched null value leaves the earlier title in place.
        for (int i = 0; i < headerList.size(); i++) {
            for (int j = 0; j < atr.length; j++) {
                if (headerList.get(i).getKey()
                        .equalsIgnoreCase(atr[j].getName())) {
                    if (atr[j].getValue() != null) {
                        header  = Html.fromHtml(atr[j]
                                .getValue());
                        if(AccessControlManager.getInstance().isFeatureIncluded(SupportSpecs.getInstance().getActivityInstance(), "FEATURE_ADDITIONAL_TITLE")) {
                            if(addtitle != null){
                                // Concatenation turns both Spanned values into plain strings, so
                                // their HTML styling is dropped. For example, header "Reset" and
                                // additional title "Guide" show as "Reset - Guide".
                                resultsTitleTxt.setText(header + " - " + addtitle);
                            }else{
                                resultsTitleTxt.setText(header);
                            }
                        }else{
                            resultsTitleTxt.setText(header);
                        }
                    }
                    break;
                }
            }
        }

        Spanned body;
        // Same lookup as the header: the last body key with a non-null value sets the summary. The
        // text is filled in even while the summary is hidden.
        for (int i = 0; i < bodyList.size(); i++) {
            for (int j = 0; j < atr.length; j++) {
                if (bodyList.get(i).getKey()
                        .equalsIgnoreCase(atr[j].getName())) {
                    if (atr[j].getValue() != null) {
                        body = Html.fromHtml(atr[j]
                                .getValue());
                        resultsSummaryTxt.setText(body);
                    }
                    break;
                }
            }
        }

        // Footer values are joined as plain text, not parsed as HTML, and each is followed by " |
        // ". A value of exactly one space is skipped, but other blank values are kept.
        String _footer = "";
        for (int i = 0; i < footerList.size(); i++) {
            for (int j = 0; j < atr.length; j++) {
                if (footerList.get(i).getKey()
                        .equalsIgnoreCase(atr[j].getName())) {
                    if (atr[j].getValue() != null && !atr[j].getValue().equalsIgnoreCase(" ")) {
                        _footer = _footer + atr[j]
                                .getValue()+ " | ";
                    }
                    break;
                }
            }
        }
        // The string stays empty when no footer key matched a usable value, and then the details
        // line is hidden. A result of only whitespace hides it too.
        if(_footer == null || _footer.trim().equalsIgnoreCase("")){
            resultsDetailsTxt.setVisibility(View.GONE);
        }else{
            // Cuts the trailing separator from the trimmed string. For example, "A | B | " trims
            // to "A | B |" (7 chars), and substring(0, 6) gives "A | B ".
            String footerStr = _footer.trim().substring(0, _footer.trim().length()-1);
            resultsDetailsTxt.setText(footerStr);
            resultsDetailsTxt.setVisibility(View.VISIBLE);
        }
    }

    private void populateRow(View view, int position) {
        LinearLayout ko_resultout_main_layout = (LinearLayout) view
                .findViewById(R.id.mainHomeListLayout);
        View view1 = view
                .findViewById(R.id.lower_view_in_search);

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

        Map<String, String> headerCardData = new HashMap<>();
        Map<String, String> footerCardData = new HashMap<>();
        Map<String, String> bodyCardData = new LinkedHashMap<String, String>();

        Attributes[] atr = koResultList.get(position).getAttributes();

        String contentTypeValue = null;
        for (int k = 0; k < atr.length; k++) {
            if (atr[k]
                    .getName().equalsIgnoreCase("contentType")) {
                contentTypeValue = atr[k]
                        .getValue();
                break;
            }
        }

        for (int i = 0; i < headerList.size(); i++) {
            for (int j = 0; j < atr.length; j++) {
                if (headerList.get(i).getKey()
                        .equalsIgnoreCase(atr[j].getName())) {
                    headerCardData.put(labelNamesMap.get(headerList.get(i).getKey()), atr[j].getValue());
                    break;
                }
            }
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

        for (int i = 0; i < footerList.size(); i++) {
            for (int j = 0; j < atr.length; j++) {
                if (footerList.get(i).getKey()
                        .equalsIgnoreCase(atr[j].getName())) {
                    footerCardData.put(labelNamesMap.get(footerList.get(i).getKey()), atr[j].getValue());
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
        LinearLayout cardView = cardLayout.getKCCardLayout(activity, searchCardData, mzGlobalSearchCardBrandProperties, "Pending", contentTypeValue);

        view1.setVisibility(View.GONE);

        ko_resultout_main_layout.addView(cardView);
    }

    private void initBrandPropertiesObject() {
        mzGlobalSearchCardBrandProperties = (MZGlobalSearchCardBrandProperties) SupportSpecs.getInstance().brandManager.getBrandingProperties(MZGlobalSearchCardBrandProperties.class.getName());
        if(mzGlobalSearchCardBrandProperties == null){
            mzGlobalSearchCardBrandProperties = new MZGlobalSearchCardBrandProperties();
        }
    }

}
