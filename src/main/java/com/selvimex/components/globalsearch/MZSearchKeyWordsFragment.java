/*
 * Holds the search of one entity in views built in code, and drives it through two asynchronous
 * steps. First, search makes sure the entity's result columns (resultAttr) are known: from the
 * field, from the host's database, or by a request whose listener stores them. Then runSearch asks
 * GloabalSearch for the records, and its listener fills results and sets a new adapter. List
 * positions match results because the adapter is rebuilt from that list on each reply. The host
 * activity supplies the database and receives taps.
 */
package com.selvimex.components.globalsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;
import com.selvimex.domain.ResultDefinition;
import com.torlenex.AttributesListener;
import com.welvador.GloabalSearch;
import com.welvador.GlobalSearchListener;

import java.util.ArrayList;
import java.util.HashMap;

import models.InboxCardObject;

/**
 * The search of one entity (the "entityName" argument): a search text, then the records found,
 * ten a page. The entity's result columns are fetched first (and kept in the host's database when
 * it has one). A search given by the arguments (a serial number, or SELECTED_ATTR_NAME /
 * SELECTED_ATTR_TYPE / SELECTED_ATTR_TYPE_VAL with its value SELECTED_CUST_REF, or
 * "go_to_results" 1 with "search_text") runs at once. A tapped record goes to the host's
 * showDetails. The records show as cards in the format of the "INBOX_JSON" argument, or else as
 * their result columns.
 */
public class MZSearchKeyWordsFragment extends Fragment {

    /**
     * These are the fragment's own arguments, not a copy, so anything written here changes them;
     * runSearch copies them before adding paging.
     */
    Bundle extras;
    EditText searchText;
    TextView statusText;
    ListView resultsList;
    /**
     * The entity's result columns are null until loaded; once set, they are reused for every later
     * search.
     */
    ResultAttribute[] resultAttr;
    ArrayList<HomeList> results = new ArrayList<HomeList>();
    /**
     * Only the latest key waiting for the columns is kept, so when a column request returns it
     * runs whatever key was asked for last.
     */
    String pendingSearchKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        extras = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout searchRow = new LinearLayout(getActivity());
        searchRow.setOrientation(LinearLayout.HORIZONTAL);
        searchText = new EditText(getActivity());
        searchText.setId(com.selvimex.components.R.id.edt_search_field);
        searchText.setHint("Search " + (extras.getString("sb_name") != null ? extras.getString("sb_name") : ""));
        searchRow.addView(searchText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button searchButton = new Button(getActivity());
        searchButton.setText("Search");
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchText.getText().toString().trim());
            }
        });
        searchRow.addView(searchButton);
        layout.addView(searchRow);

        statusText = new TextView(getActivity());
        layout.addView(statusText);
        resultsList = new ListView(getActivity());
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showDetails(results.get(position));
            }
        });
        layout.addView(resultsList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        // Arguments that carry a search fill the box with it and start the search straight away,
        // before the view is returned.
        String initialKey = initialSearchKey();
        if (initialKey != null) {
            searchText.setText(initialKey);
            search(initialKey);
        }
        return layout;
    }

    /** The search the arguments ask for, or null when the user is to type one. */
    String initialSearchKey() {
        // Customer criteria, as MZSearchRequest sets them, take precedence over a serial number,
        // which takes precedence over go_to_results.
        if (extras.containsKey("SELECTED_ATTR_NAME") && extras.getString("SELECTED_CUST_REF") != null) {
            return extras.getString("SELECTED_CUST_REF");
        }
        if (extras.getString("serialNum") != null) {
            return extras.getString("serialNum");
        }
        if (extras.getInt("go_to_results", 0) == 1) {
            // A lookup with no search text runs an empty search instead of waiting for input.
            return extras.getString("search_text") != null ? extras.getString("search_text") : "";
        }
        return null;
    }

    /** Runs the search for key, fetching the entity's result columns first when not yet known. */
    public void search(String key) {
        statusText.setText("Searching...");
        // With the columns known, no database or network step is needed.
        if (resultAttr != null) {
            runSearch(key);
            return;
        }
        com.selvimex.common.MZInboxDatabaseHelper dbHelper = hostDbHelper();
        String entityName = extras.getString("entityName");
        if (entityName == null) {
            statusText.setText("Search not available");
            return;
        }
        // The database path goes straight on to runSearch; a request is made only when the host
        // has no helper or nothing is saved for the entity.
        if (dbHelper != null && entityName != null && dbHelper.isEntityDefAttributesSaved(entityName)) {
            resultAttr = dbHelper.getResultDefAttributes(entityName);
            runSearch(key);
            return;
        }
        pendingSearchKey = key;
        Bundle attrBundle = new Bundle();
        attrBundle.putString("entityName", entityName);
        // The reply arrives in attributesListener, which then runs pendingSearchKey.
        new com.torlenex.Attributes(attributesListener).getAttributes(getActivity(), attrBundle);
    }

    final AttributesListener attributesListener = new AttributesListener() {
        @Override
        public void onAttributesTaskStarted() {
        }

        @Override
        public void onAttributesTaskCompleted(MizeResponse response) {
            // A reply that arrives after the fragment was detached is dropped, since its views and
            // activity can no longer be used.
            if (!isAdded()) {
                return;
            }
            if (response == null || response.getItems() == null || response.getMeta() == null
                    || !"SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                statusText.setText("Search not available");
                return;
            }
            Gson gson = new Gson();
            // Serializing the items back to JSON and reading them as SavedSearchDetailItem[] turns
            // the generic reply into typed objects.
            SavedSearchDetailItem[] items = gson.fromJson(gson.toJson(response.getItems()), SavedSearchDetailItem[].class);
            // Only the first item is read. The columns come from the first source present: its
            // search definition's result attributes, then the definition's resultDefn JSON parsed
            // as a ResultDefinition, then the item's own result attributes. If none is present,
            // resultAttr stays null, the search still runs, and the next search fetches the
            // columns again.
            if (items != null && items.length > 0 && items[0] != null) {
                SearchEntityDefn defn = items[0].getSearchEntityDefn();
                if (defn != null && defn.getResultAttributes() != null) {
                    resultAttr = defn.getResultAttributes();
                } else if (defn != null && defn.getResultDefn() != null) {
                    resultAttr = gson.fromJson(defn.getResultDefn(), ResultDefinition.class).getAttributes();
                } else if (items[0].getResultAttributes() != null) {
                    resultAttr = items[0].getResultAttributes();
                }
            }
            com.selvimex.common.MZInboxDatabaseHelper dbHelper = hostDbHelper();
            if (resultAttr != null && dbHelper != null) {
                // Saving the columns lets later searches on this entity skip the request.
                dbHelper.saveEntityDefAttributes(extras.getString("entityName"), resultAttr);
            }
            runSearch(pendingSearchKey);
        }
    };

    void runSearch(String key) {
        // A copy is made so the pageIndex added here does not go into the fragment's arguments;
        // each search starts at page 0.
        Bundle searchBundle = new Bundle(extras);
        searchBundle.putInt("pageIndex", 0);
        // A null key is sent as an empty string.
        new GloabalSearch(key == null ? "" : key, resultAttr, searchListener).getSearchResult(getActivity(), searchBundle);
    }

    final GlobalSearchListener searchListener = new GlobalSearchListener() {
        @Override
        public void onSearchTaskStarted() {
        }

        @Override
        public void onSearchTaskCompleted(MizeResponse response) {
            if (!isAdded()) {
                return;
            }
            // A new list replaces the old one on every reply, so a failed search clears the
            // previous records.
            results = new ArrayList<HomeList>();
            if (response != null && response.getItems() != null && response.getMeta() != null
                    && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
                Gson gson = new Gson();
                HomeList[] found = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
                if (found != null) {
                    for (HomeList item : found) {
                        results.add(item);
                    }
                }
                // The count is of the records in this reply.
                statusText.setText(results.size() + " found");
            } else {
                // A null reply is shown as no connection; any other failure as no records.
                statusText.setText(response == null ? "Cannot connect to server" : "No records found");
            }
            resultsList.setAdapter(resultsAdapter());
        }
    };

    private ListAdapter resultsAdapter() {
        // Maps each visible column's name to its label; columns with hidden "Y" are left out, so
        // their values appear in no text row.
        HashMap<String, String> labels = new HashMap<String, String>();
        if (resultAttr != null) {
            for (ResultAttribute attribute : resultAttr) {
                if (attribute != null && attribute.getName() != null && !"Y".equalsIgnoreCase(attribute.getHidden())) {
                    labels.put(attribute.getName(), attribute.getLabel());
                }
            }
        }
        // With a card format in the arguments, the records go to MZSearchResultsDisplayAdapter
        // along with the labels; otherwise each record becomes one text row.
        if (extras.getString("INBOX_JSON") != null) {
            InboxCardObject card = new Gson().fromJson(extras.getString("INBOX_JSON"), InboxCardObject.class);
            return new MZSearchResultsDisplayAdapter((AppCompatActivity) getActivity(), results, labels, card);
        }
        ArrayList<String> rows = new ArrayList<String>();
        for (HomeList item : results) {
            StringBuilder row = new StringBuilder();
            if (item.getAttributes() != null) {
                for (Attributes attribute : item.getAttributes()) {
                    // Example: labels {serialNo: "Serial"} and attributes serialNo=ABC, model=X
                    // give the row "Serial: ABC". The model attribute is skipped because it has no
                    // entry, and a null label shows the value alone.
                    if (attribute == null || attribute.getValue() == null || !labels.containsKey(attribute.getName())) {
                        continue;
                    }
                    if (row.length() > 0) {
                        row.append('\n');
                    }
                    String label = labels.get(attribute.getName());
                    row.append(label != null ? label + ": " : "").append(attribute.getValue());
                }
            }
            rows.add(row.toString());
        }
        return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
    }

    private com.selvimex.common.MZInboxDatabaseHelper hostDbHelper() {
        // Either host activity type supplies a helper; any other host gets null, and the columns
        // are then fetched by request instead.
        if (getActivity() instanceof MZGlobalSearchActivity) {
            return ((MZGlobalSearchActivity) getActivity()).getMZDbHelper();
        }
        if (getActivity() instanceof MZGlobalSearchResultDisplayActivity) {
            return ((MZGlobalSearchResultDisplayActivity) getActivity()).getMZDbHelper();
        }
        return null;
    }

    private void showDetails(HomeList item) {
        // Taps in any other host are ignored.
        if (getActivity() instanceof MZGlobalSearchActivity) {
            ((MZGlobalSearchActivity) getActivity()).showDetails(item);
        } else if (getActivity() instanceof MZGlobalSearchResultDisplayActivity) {
            ((MZGlobalSearchResultDisplayActivity) getActivity()).showDetails(item);
        }
    }
}
