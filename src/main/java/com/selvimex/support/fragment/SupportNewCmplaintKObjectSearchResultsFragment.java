/*
 * Shows the knowledge objects found for the "search_text" argument and opens a tapped result in
 * WebViewActivity. The search needs the result attributes of the "Knowledge" entity: if
 * SupportDataBaseHelper already holds them they are read and the search starts at once; otherwise
 * they are requested through Attributes, and attributesListener parses and stores them and then
 * starts the search. globalSearchListener fills supportList, builds a name-to-label map from the
 * same attributes and sets the card adapter. supportList is shared by the adapter and the click
 * handler, so list positions line up with results.
 */
package com.selvimex.support.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.webview.WebViewActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.support.R;
import com.selvimex.support.adapter.SupportSearchKOResultsDisplayAdapter;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.db.SupportDataBaseHelper;
import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * The knowledge objects found for the complaint text typed in the support request (the
 * "search_text" argument), in the knowledge object search screen: the result cards of the
 * "Knowledge" search (its result attributes read once and kept), a tap opens the document.
 */
public class SupportNewCmplaintKObjectSearchResultsFragment extends Fragment {

    /**
     * Entity name used both as the database key for the stored attributes and as the "entityName"
     * of the attribute and search requests.
     */
    private static final String ENTITY = "Knowledge";

    private ListView listViewResults;
    private TextView txt_no_of_records;
    private SupportDataBaseHelper mydbhelper;
    /**
     * Null until read from the database or parsed from the attributes response; getSearchData and
     * the label map both read it.
     */
    private ResultAttribute[] resultAttr;
    /**
     * Stays empty when no search_text argument is given, and the search then runs with an empty
     * key.
     */
    private String mSearckKey = "";
    /**
     * The same list instance is handed to the adapter, so a click position indexes the card the
     * user tapped.
     */
    private final ArrayList<HomeList> supportList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_knowledgeobject_search_results_layout, container, false);
        listViewResults = (ListView) rootView.findViewById(R.id.listViewResults);
        txt_no_of_records = (TextView) rootView.findViewById(R.id.txt_no_of_records);
        mydbhelper = new SupportDataBaseHelper(getActivity());
        if (getArguments() != null && getArguments().getString("search_text") != null)
            mSearckKey = getArguments().getString("search_text");
        listViewResults.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openInWebView(supportList.get(position));
            }
        });
        // Once attributesListener has saved the attributes, later openings of this screen skip the
        // attribute request.
        if (mydbhelper.isEntityDefAttributesSaved(ENTITY)) {
            resultAttr = mydbhelper.getResultDefAttributes(ENTITY);
            getSearchData();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("entityName", ENTITY);
            new Attributes(attributesListener).getAttributes(SupportSpecs.getInstance().getActivityInstance(), bundle);
        }
        return rootView;
    }

    private void getSearchData() {
        Bundle bundle = new Bundle();
        bundle.putString("entityName", ENTITY);
        // Only the first page of results is requested.
        bundle.putInt("pageIndex", 1);
        new GloabalSearch(mSearckKey, resultAttr, globalSearchListener).getSearchResult(SupportSpecs.getInstance().getActivityInstance(), bundle, false);
    }

    private final GlobalSearchListener globalSearchListener = new GlobalSearchListener() {
        @Override
        public void onSearchTaskStarted() {
        }

        @Override
        public void onSearchTaskCompleted(MizeResponse response) {
            // isAdded stops work on a response that arrives after the fragment has left its
            // activity; failed responses, or ones without meta, leave the previous list unchanged.
            if (!isAdded() || response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus()))
                return;
            // The count shown comes from the response meta rather than from counting the items
            // received.
            String numberofRecords = String.valueOf(response.getMeta().getTotalRecords());
            txt_no_of_records.setText("Records " + numberofRecords);
            supportList.clear();
            if (response.getItems() != null)
                supportList.addAll(Arrays.asList(new Gson().fromJson(new Gson().toJson(response.getItems()), HomeList[].class)));
            HashMap<String, String> labelMap = new HashMap<>();
            // Maps each result attribute name to its label; the map goes to the adapter together
            // with the card layout JSON read from the ko_result_card.json asset.
            if (resultAttr != null)
                for (ResultAttribute attribute : resultAttr)
                    labelMap.put(attribute.getName(), attribute.getLabel());
            String cardJson = CommonUtilities.getInstance().getJsonFromLoaddedAssets(SupportSpecs.getInstance().getActivityInstance(), "ko_result_card.json");
            listViewResults.setAdapter(new SupportSearchKOResultsDisplayAdapter(SupportSpecs.getInstance().getActivityInstance(),
                    supportList, labelMap, cardJson, numberofRecords));
        }
    };

    private final AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {
        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse attributesResponse) {
            // A failed or empty response returns here, so no search runs and nothing is stored.
            if (attributesResponse == null || attributesResponse.getItems() == null || attributesResponse.getMeta() == null
                    || !"SUCCESS".equalsIgnoreCase(attributesResponse.getMeta().getStatus()))
                return;
            SavedSearchDetailItem[] sSearch = new Gson().fromJson(new Gson().toJson(attributesResponse.getItems()), SavedSearchDetailItem[].class);
            // Only the first item's search entity definition is used.
            SearchEntityDefn defn = sSearch[0].getSearchEntityDefn();
            // Prefers the ready result attributes list; when it is null, the result definition
            // string is parsed as ResultDefinition JSON and its attributes are used.
            resultAttr = defn.getResultAttributes() != null ? defn.getResultAttributes()
                    : new Gson().fromJson(defn.getResultDefn(), ResultDefinition.class).getAttributes();
            // Only non-null attributes are stored, so a later opening requests them again; the
            // search runs either way.
            if (resultAttr != null)
                mydbhelper.saveEntityDefAttributes(ENTITY, resultAttr);
            getSearchData();
        }
    };

    /** The document of a result (its accessURL, contentType and source) in the web view. */
    private void openInWebView(HomeList result) {
        Bundle extras = new Bundle();
        // Every attribute is checked: if a name occurs more than once the last value wins, and a
        // missing one leaves its extra unset.
        for (com.selvimex.domain.home.Attributes attribute : result.getAttributes()) {
            if ("accessURL".equals(attribute.getName()))
                extras.putString("ACCESS_URL", attribute.getValue());
            else if ("contentType".equals(attribute.getName()))
                extras.putString("CONTENT_TYPE", attribute.getValue());
            else if ("source".equals(attribute.getName()))
                extras.putString("SOURCE_TYPE", attribute.getValue());
        }
        // base.url comes from the support service properties held by SupportSpecs.
        extras.putString("BASE_URL", SupportSpecs.getInstance().support_service_properties.getProperty("base.url"));
        extras.putString("WEBVIEW_TITLE", getString(R.string.support));
        extras.putBoolean("IS_KO", false);
        Intent nxtActivity = new Intent(SupportSpecs.getInstance().getActivityInstance(), WebViewActivity.class);
        nxtActivity.putExtras(extras);
        startActivity(nxtActivity);
    }
}
