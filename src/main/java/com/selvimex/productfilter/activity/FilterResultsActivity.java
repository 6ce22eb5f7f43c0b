/*
 * Reads the search state from the intent extras, most of them as JSON strings, and lets taps
 * change only selFacetMap. On Apply or Clear it passes that map, together with the key word, the
 * attributes, the query map and the query attribute list, to GloabalSearch, which answers through
 * onSearchTaskCompleted. The shown list is rebuilt from facets and selFacetMap after every tap,
 * and rows is kept parallel to its lines so that a tapped position maps back to a facet name and
 * value. A successful answer is serialized back to JSON and returned, while a failed one only
 * shows a message and leaves the screen open.
 */
package com.selvimex.productfilter.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvimex.channelconnect.R;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.search.FacetResponse;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Refines a search result list by its facets: the facets of the results (FACET_RES_JSON, each a
 * name with its values and their counts) are listed, a tap on a value selects it for its facet
 * (a second tap takes it off), and Apply runs the search again with the selected facets and
 * hands the new results back (SEARCH_RES_JSON, RESULT_COUNT, SEL_FACET_MAP, SEL_QUERY_MAP,
 * SEL_QUERY_ATTR_LIST, FACET_NAME, FACET_VALUE) with RESULT_OK. Clear takes every facet off.
 */
public class FilterResultsActivity extends AppCompatActivity implements GlobalSearchListener {

    private FacetResponse[] facets;
    /**
     * Maps a facet name to its one selected value, so choosing a second value of the same facet
     * replaces the first.
     */
    private HashMap<String, String> selFacetMap = new HashMap<String, String>();
    /**
     * This map and selQueryAttrList come in from the caller and go back out without this screen
     * ever changing them.
     */
    private HashMap<String, String> selQueryMap = new HashMap<String, String>();
    private ArrayList<String> selQueryAttrList = new ArrayList<String>();
    private List<String> facetAttrs;
    private ResultAttribute[] resultAttr;
    private String searchKey;
    /**
     * Holds the last value put in by a tap and is returned as FACET_NAME and FACET_VALUE; Clear
     * sets both to null.
     */
    private String lastFacetName, lastFacetValue;
    /** The facet name and value behind each row; null for a facet's heading row. */
    private final List<String[]> rows = new ArrayList<String[]>();
    private ListView facetList;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_results);
        facetList = (ListView) findViewById(R.id.filter_results_facets);
        countText = (TextView) findViewById(R.id.filter_results_count);

        // The intent may carry no extras; an empty bundle then makes every lookup below return
        // null.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Gson gson = new Gson();
        String facetJson = extras.getString("FACET_RES_JSON");
        // When the extra is absent or blank, facets stays null and showFacets shows an empty list.
        if (facetJson != null && facetJson.trim().length() > 0) {
            facets = gson.fromJson(facetJson, FacetResponse[].class);
        }
        // KEY_WORD takes precedence; SEARCH_KEY is used only when KEY_WORD is missing.
        searchKey = extras.getString("KEY_WORD", extras.getString("SEARCH_KEY"));
        resultAttr = fromJson(extras.getString("RESULT_ATTR_ARRAY"), ResultAttribute[].class);
        facetAttrs = fromJson(extras.getString("FACET_ATTR_ARRAY"), new TypeToken<List<String>>() {
        }.getType());
        HashMap<String, String> facetMap = fromJson(extras.getString("SEL_FACET_MAP"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        // fromJson gives null for a missing, blank or unparsable extra, and in that case the empty
        // default map is kept.
        if (facetMap != null) selFacetMap = facetMap;
        HashMap<String, String> queryMap = fromJson(extras.getString("SEL_QUERY_MAP"), new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (queryMap != null) selQueryMap = queryMap;
        ArrayList<String> queryAttrs = fromJson(extras.getString("SEL_QUERY_ATTR_LIST"), new TypeToken<ArrayList<String>>() {
        }.getType());
        if (queryAttrs != null) selQueryAttrList = queryAttrs;
        // Without TOTAL_COUNT, the count line keeps the text from the layout.
        if (extras.getString("TOTAL_COUNT") != null) {
            countText.setText("Records " + extras.getString("TOTAL_COUNT"));
        }

        facetList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // rows has one entry per list line, so position indexes it directly; null marks a
                // facet heading, and tapping a heading does nothing.
                String[] row = rows.get(position);
                if (row == null) return;
                // Tapping the selected value takes it off, and tapping any other value selects it
                // instead; with Color=Red selected, a tap on Red removes Color, while a tap on
                // Blue sets Color=Blue.
                if (row[1].equals(selFacetMap.get(row[0]))) {
                    selFacetMap.remove(row[0]);
                } else {
                    selFacetMap.put(row[0], row[1]);
                    lastFacetName = row[0];
                    lastFacetValue = row[1];
                }
                showFacets();
            }
        });
        ((Button) findViewById(R.id.filter_results_apply)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        ((Button) findViewById(R.id.filter_results_clear)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the facet selections are cleared; the query map and the attribute list are
                // still sent.
                selFacetMap.clear();
                lastFacetName = null;
                lastFacetValue = null;
                search();
            }
        });
        showFacets();
    }

    private void showFacets() {
        rows.clear();
        List<String> texts = new ArrayList<String>();
        if (facets != null) {
            for (FacetResponse facet : facets) {
                // A facet with no name or no values gets neither a heading nor rows.
                if (facet == null || facet.getName() == null || facet.getValues() == null || facet.getValues().isEmpty()) continue;
                rows.add(null);
                texts.add(facet.getName());
                for (Map.Entry<String, Long> value : facet.getValues().entrySet()) {
                    rows.add(new String[]{facet.getName(), value.getKey()});
                    boolean selected = value.getKey().equals(selFacetMap.get(facet.getName()));
                    // A line reads, for example, "[x] Red (12)" for the selected value Red with a
                    // count of 12.
                    texts.add((selected ? "[x] " : "[ ] ") + value.getKey() + " (" + value.getValue() + ")");
                }
            }
        }
        facetList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, texts));
    }

    /** Runs the search again with the selected facets from its first page (index 0); the answer comes to onSearchTaskCompleted. */
    private void search() {
        Bundle bundle = new Bundle();
        bundle.putString("entityName", getIntent().getStringExtra("ENTITY_NAME"));
        // The search always restarts at page 0 because the selection has changed.
        bundle.putInt("pageIndex", 0);
        // The page size defaults to 20 when PAGE_SIZE is not given.
        bundle.putInt("pageSize", getIntent().getIntExtra("PAGE_SIZE", 20));
        new GloabalSearch(searchKey, resultAttr, facetAttrs, selFacetMap, selQueryMap, selQueryAttrList, this)
                .getSearchResult(this, bundle, true);
    }

    @Override
    public void onSearchTaskStarted() {
    }

    @Override
    public void onSearchTaskCompleted(MizeResponse response) {
        // A null response, missing meta or any status other than SUCCESS (case ignored) keeps the
        // screen and its selections, so Apply can be tried again.
        if (response == null || response.getMeta() == null || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
            countText.setText(R.string.filter_results_failed);
            return;
        }
        Gson gson = new Gson();
        // The items are serialized and parsed again to get typed HomeList objects; when items are
        // null, the result is an empty list.
        List<HomeList> results = response.getItems() == null ? new ArrayList<HomeList>()
                : gson.<List<HomeList>>fromJson(gson.toJson(response.getItems()), new TypeToken<List<HomeList>>() {
        }.getType());
        Long total = response.getMeta().getTotalRecords();
        Intent data = new Intent();
        data.putExtra("SEARCH_RES_JSON", gson.toJson(results));
        // The server's total is preferred; with no total and 20 items returned, RESULT_COUNT is
        // "20".
        data.putExtra("RESULT_COUNT", String.valueOf(total != null ? total : results.size()));
        data.putExtra("SEL_FACET_MAP", gson.toJson(selFacetMap));
        data.putExtra("SEL_QUERY_MAP", gson.toJson(selQueryMap));
        data.putExtra("SEL_QUERY_ATTR_LIST", gson.toJson(selQueryAttrList));
        data.putExtra("FACET_NAME", lastFacetName);
        data.putExtra("FACET_VALUE", lastFacetValue);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * Returns null for null, blank or unparsable JSON, because Gson's parse errors are
     * RuntimeExceptions.
     */
    private static <T> T fromJson(String json, java.lang.reflect.Type type) {
        if (json == null || json.trim().length() == 0) return null;
        try {
            return new Gson().fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
