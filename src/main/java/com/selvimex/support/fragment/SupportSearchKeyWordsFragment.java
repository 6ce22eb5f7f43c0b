/*
 * Lists past search keywords read from the hosting activity's history database and, once a search
 * runs, replaces them with the support requests returned by a list request run on the shared
 * thread pool. One ArrayAdapter backs both lists, and showingResults tells a tap which list the
 * positions belong to. Each search stores a keyword not yet in the history before the request is
 * sent, so it appears the next time the keyword list is built.
 */
package com.selvimex.support.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.support.R;
import com.selvimex.support.activity.SupportGlobalSearchResultDisplayActivity;
import com.selvimex.support.activity.SupportViewActivity;
import com.selvimex.support.asynctaskpost.SupportListAsyncTaskPost;
import com.selvimex.support.common.SupportSpecs;
import com.selvimex.support.db.SupportDataBaseHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keyword search of the support requests: the keywords searched before (kept by the hosting
 * search activity) until a search is made, then the requests whose fields hold the keyword; a
 * tap on a keyword searches it again, a tap on a request opens it.
 */
public class SupportSearchKeyWordsFragment extends Fragment {

    private EditText searchText;
    private ArrayAdapter<String> adapter;
    /**
     * Keywords in adapter order, so a tapped position indexes straight into this list while
     * showingResults is false.
     */
    private final List<String> keywords = new ArrayList<>();
    /**
     * Result rows in the same order as their adapter labels; both are filled in one loop so
     * positions stay aligned.
     */
    private final List<Map<String, String>> results = new ArrayList<>();
    /**
     * True once a response has arrived, even an empty or failed one, which leaves an empty results
     * list.
     */
    private boolean showingResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter starts empty; showKeywords or a completed search fills it.
        View rootView = inflater.inflate(R.layout.support_search_keywords, container, false);
        searchText = (EditText) rootView.findViewById(R.id.support_search_text);
        ListView list = (ListView) rootView.findViewById(R.id.support_search_list);
        adapter = new ArrayAdapter<>(getActivity(), R.layout.support_spinner_row, R.id.support_spinner_row_text, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The same ListView serves both modes, so the flag decides whether a position
                // means a request or a keyword.
                if (showingResults) {
                    openRequest(results.get(position));
                } else {
                    // The field is set first so that it shows the keyword being searched again.
                    searchText.setText(keywords.get(position));
                    search(keywords.get(position));
                }
            }
        });
        rootView.findViewById(R.id.support_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped, so a field holding only spaces is treated as
                // empty and search returns at once.
                search(searchText.getText().toString().trim());
            }
        });
        // A "search_text" argument starts a search at once (e.g. "  pump " puts the untrimmed text
        // in the field and searches "pump"); without one, the history is shown.
        String given = getArguments() != null ? getArguments().getString("search_text") : null;
        if (given != null && !given.trim().isEmpty()) {
            searchText.setText(given);
            search(given.trim());
        } else {
            showKeywords();
        }
        return rootView;
    }

    private SupportDataBaseHelper history() {
        // Returns null under any other host activity; keywords are then neither read nor saved,
        // and the keyword list stays empty.
        return getActivity() instanceof SupportGlobalSearchResultDisplayActivity
                ? ((SupportGlobalSearchResultDisplayActivity) getActivity()).getSupportDbHelper() : null;
    }

    private void showKeywords() {
        showingResults = false;
        keywords.clear();
        adapter.clear();
        // With no history helper or no cursor, nothing is read and the adapter is left empty.
        Cursor cursor = history() != null ? history().getEntireHistory() : null;
        if (cursor != null) {
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                keywords.add(cursor.getString(cursor.getColumnIndex("keyword")));
            // The cursor is closed once every row has been copied into keywords.
            cursor.close();
        }
        adapter.addAll(keywords);
    }

    private void search(String keyword) {
        // An empty keyword saves nothing, sends nothing and leaves the shown list unchanged.
        if (keyword.isEmpty())
            return;
        // Only a keyword not already stored is saved, so repeated searches do not add duplicates.
        if (history() != null && !history().isExist(keyword))
            history().saveKeyWord(keyword, 0);
        Bundle bundle = new Bundle();
        try {
            JSONObject input = new JSONObject();
            String entityName = "ServiceEntity";
            // The entity name defaults to "ServiceEntity" and is replaced only when the support
            // properties define "support_wq_entity_name".
            if (SupportSpecs.getInstance().support_entities_properties != null
                    && SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name") != null)
                entityName = SupportSpecs.getInstance().support_entities_properties.getProperty("support_wq_entity_name");
            input.put("entityName", entityName);
            JSONObject text = new JSONObject();
            text.put("name", "search_text");
            text.put("value", keyword);
            // For "pump" the request becomes
            // {"entityName":"ServiceEntity","attributes":[{"name":"search_text","value":"pump"}]}.
            input.put("attributes", new JSONArray().put(text));
            bundle.putString("SUPPORT_LIST", input.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, no request is sent and the list keeps what it shows.
            return;
        }
        new SupportListAsyncTaskPost((AppCompatActivity) getActivity(), bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // The response can arrive after the fragment has left its activity; it is then
                // dropped rather than shown.
                if (!isAdded())
                    return;
                showingResults = true;
                results.clear();
                adapter.clear();
                // Rows are listed only for a SUCCESS status (any letter case) with items;
                // otherwise the results list stays empty.
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null) {
                    for (Map<String, String> row : SupportWorkQueueFragment.rows(response)) {
                        results.add(row);
                        // A label reads, for example, "SR-12  OPEN  Warranty"; a missing field
                        // becomes an empty string, leaving the spaces in place.
                        adapter.add(text(row, "entityCode") + "  " + text(row, "entityStatus") + "  " + text(row, "entityCategory"));
                    }
                }
            }
        }).executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }

    private static String text(Map<String, String> row, String name) {
        // A missing key and a null value both turn into "", so labels never show "null".
        return row.get(name) != null ? row.get(name) : "";
    }

    private void openRequest(Map<String, String> request) {
        Bundle bundle = new Bundle();
        // The request's master_Id is passed as supportNumber and its entityStatus as recordStatus,
        // all inside the "supViewBundle" extra.
        bundle.putString("master_EntityCode", request.get("entityCode"));
        bundle.putString("supportNumber", request.get("master_Id"));
        bundle.putString("recordStatus", request.get("entityStatus"));
        Intent intent = new Intent(getActivity(), SupportViewActivity.class);
        intent.putExtra("supViewBundle", bundle);
        startActivity(intent);
    }
}
