/*
 * Sends the search button and the keyboard's search action to the same search call. That call
 * posts a SearchRequest with one CONTAINS condition on search_text through GenericAsyncTask. The
 * response items are rebuilt as HomeList records in the shared results list, which showResults
 * turns into "name (code)" strings for a simple list. Tapping row N opens the view activity for
 * results entry N. Each HomeList is read only through valueOf, which looks attribute values up by
 * name ignoring case.
 */
package com.selvimex.customer360.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.customer360.R;
import com.selvimex.customer360.activity.Customer360ViewActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.SearchRequest;
import com.selvimex.domain.SearchRequestAttribute;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;

import java.util.ArrayList;
import java.util.List;

/**
 * First screen of customer 360: finds customers (business entities) by the typed text
 * (POST /generic/searchResults, entity BusinessEntity) and opens the picked one in
 * Customer360ViewActivity (CUSTOMER_ID = its master_Id, CUSTOMER_REF = its code).
 */
public class Customer360SearchFragment extends Fragment {

    private EditText searchText;
    private ListView resultsList;
    private TextView statusText;
    /**
     * Kept in the same order as the list rows so a tapped position indexes it directly. It is
     * cleared and refilled each time a search completes.
     */
    private final List<HomeList> results = new ArrayList<HomeList>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer360_search_fragment, container, false);
        searchText = (EditText) view.findViewById(R.id.customer360_search_text);
        resultsList = (ListView) view.findViewById(R.id.customer360_search_results);
        statusText = (TextView) view.findViewById(R.id.customer360_search_status);
        view.findViewById(R.id.customer360_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, but an empty search is still sent.
                search(searchText.getText().toString().trim());
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchText.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // The position matches because showResults builds the rows from this list in order
                // and sets a new adapter each time the list changes.
                HomeList customer = results.get(position);
                Intent intent = new Intent(getActivity(), Customer360ViewActivity.class);
                // valueOf returns null when the attribute is missing, and the extra then carries
                // null.
                intent.putExtra("CUSTOMER_ID", valueOf(customer, "master_Id"));
                intent.putExtra("CUSTOMER_REF", valueOf(customer, "code"));
                startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Each call starts a new task and earlier ones are not cancelled, so whichever completes last
     * decides what is shown.
     */
    private void search(String text) {
        SearchRequest searchRequest = new SearchRequest();
        searchRequest.setEntityName("BusinessEntity");
        List<SearchRequestAttribute> attributes = new ArrayList<SearchRequestAttribute>();
        SearchRequestAttribute searchAttribute = new SearchRequestAttribute();
        searchAttribute.setName("search_text");
        searchAttribute.setValue(text);
        // A single condition: search_text contains the typed text, compared as a string.
        searchAttribute.setCondition("CONTAINS");
        searchAttribute.setType("STRING");
        attributes.add(searchAttribute);
        searchRequest.setAttributes(attributes);
        Bundle bundle = new Bundle();
        bundle.putString("URL", "/generic/searchResults");
        bundle.putString("REQUEST_TYPE", "POST");
        // The request body is the Gson JSON of the SearchRequest, passed under "postString".
        bundle.putString("postString", new Gson().toJson(searchRequest));
        new GenericAsyncTask((AppCompatActivity) getActivity(), bundle, new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                // Cleared before the status check, so a failed search shows "No records found"
                // instead of the previous results.
                results.clear();
                if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                        && response.getItems() != null) {
                    Gson gson = new Gson();
                    // The items go back to JSON and are parsed as HomeList[] to get typed records
                    // from Gson's generic objects.
                    HomeList[] found = gson.fromJson(gson.toJson(response.getItems()), HomeList[].class);
                    if (found != null) {
                        for (HomeList customer : found) {
                            results.add(customer);
                        }
                    }
                }
                showResults();
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void showResults() {
        // When the fragment is detached, results are still updated but nothing is drawn.
        if (getActivity() == null) {
            return;
        }
        List<String> rows = new ArrayList<String>();
        for (HomeList customer : results) {
            String name = valueOf(customer, "name");
            String code = valueOf(customer, "code");
            // For example, name "North Depot" and code "C1" give "North Depot (C1)". With no code
            // it shows just the name, and with no name it shows " (C1)".
            rows.add((name != null ? name : "") + (code != null ? " (" + code + ")" : ""));
        }
        // Shows "No records found" or the count, such as "3 found".
        statusText.setText(results.isEmpty() ? "No records found" : results.size() + " found");
        resultsList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * Returns the value of the first attribute whose name matches ignoring case, so "master_Id"
     * also finds "MASTER_ID". Returns null when the record has no attributes or none match.
     */
    private static String valueOf(HomeList record, String name) {
        if (record.getAttributes() != null) {
            for (Attributes attribute : record.getAttributes()) {
                // Called on the given name, so an attribute with a null name never matches instead
                // of throwing.
                if (name.equalsIgnoreCase(attribute.getName())) {
                    return attribute.getValue();
                }
            }
        }
        return null;
    }
}
