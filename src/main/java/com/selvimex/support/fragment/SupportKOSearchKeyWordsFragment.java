/*
 * Lists the keywords searched before, read from the search history database of the hosting
 * SupportKOGlobalSearchResultDisplayActivity, and starts a knowledge object search for a tapped or
 * typed keyword. onCreateView fills the keyword list from the history cursor and wires both the
 * list and the search button to search. search records a keyword not yet in the history, then
 * replaces the display_result container with SupportNewCmplaintKObjectSearchResultsFragment,
 * passing the keyword as "search_text" along with a copy of this fragment's arguments. Under any
 * other host activity there is no history, so the list stays empty and nothing is saved.
 */
package com.selvimex.support.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selvimex.support.R;
import com.selvimex.support.activity.SupportKOGlobalSearchResultDisplayActivity;
import com.selvimex.support.db.SupportDataBaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword entry of the knowledge object search: the keywords searched before (kept by the hosting
 * search activity); searching a keyword (typed or tapped) shows the knowledge objects found for
 * it in the same place.
 */
public class SupportKOSearchKeyWordsFragment extends Fragment {

    private EditText searchText;
    /**
     * Backs the list adapter and maps a clicked position back to its keyword, so it must hold
     * exactly the entries the adapter shows.
     */
    private final List<String> keywords = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.support_search_keywords, container, false);
        searchText = (EditText) rootView.findViewById(R.id.support_search_text);
        // An optional "LABEL_SEARCH_TEXT_VALUE" argument pre-fills the search box.
        if (getArguments() != null && getArguments().getString("LABEL_SEARCH_TEXT_VALUE") != null)
            searchText.setText(getArguments().getString("LABEL_SEARCH_TEXT_VALUE"));
        ListView list = (ListView) rootView.findViewById(R.id.support_search_list);
        // Cleared first because onCreateView runs again when the fragment comes back from the back
        // stack; without this the history would be listed twice.
        keywords.clear();
        SupportDataBaseHelper history = history();
        Cursor cursor = history != null ? history.getEntireHistory() : null;
        if (cursor != null) {
            // Reads the keyword column of every history row in cursor order; an empty cursor adds
            // nothing.
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext())
                keywords.add(cursor.getString(cursor.getColumnIndex("keyword")));
            cursor.close();
        }
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.support_spinner_row, R.id.support_spinner_row_text, keywords));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                search(keywords.get(position));
            }
        });
        rootView.findViewById(R.id.support_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a box holding only spaces becomes empty and search ignores it.
                search(searchText.getText().toString().trim());
            }
        });
        return rootView;
    }

    /**
     * Null when the host is any other activity, so each caller checks the result before using it.
     */
    private SupportDataBaseHelper history() {
        return getActivity() instanceof SupportKOGlobalSearchResultDisplayActivity
                ? ((SupportKOGlobalSearchResultDisplayActivity) getActivity()).getSupportDbHelper() : null;
    }

    private void search(String keyword) {
        if (keyword.isEmpty())
            return;
        // A keyword already in the history is not saved again, so repeated searches don't add
        // duplicate list entries; new ones are saved with 0 as the second value.
        if (history() != null && !history().isExist(keyword))
            history().saveKeyWord(keyword, 0);
        // Copies the arguments so the results fragment inherits them, such as
        // LABEL_SEARCH_TEXT_VALUE, without this fragment's own Bundle being changed.
        Bundle args = getArguments() != null ? new Bundle(getArguments()) : new Bundle();
        args.putString("search_text", keyword);
        SupportNewCmplaintKObjectSearchResultsFragment results = new SupportNewCmplaintKObjectSearchResultsFragment();
        results.setArguments(args);
        // Added to the back stack so Back returns to the keyword list, which onCreateView then
        // rebuilds.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.display_result, results)
                .addToBackStack(null).commit();
    }
}
