package com.selvimex.knowledgecenter.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.selvimex.androidutils.lookupsearch.LookUpSearchResultsFragment;
import com.selvimex.domain.SearchRequest;

/**
 * Knowledge center lookup: the results of the given search request shown as lookup cards (card
 * layout named by jsonName). The request and card name are put into the arguments the caller
 * hands over, unless those already carry them.
 */
public class KCLookUpSearchFragment extends LookUpSearchResultsFragment {

    private SearchRequest searchRequest;
    private String jsonName;

    public KCLookUpSearchFragment() {
    }

    public KCLookUpSearchFragment(SearchRequest searchRequest, String jsonName) {
        this.searchRequest = searchRequest;
        this.jsonName = jsonName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        if (args.getString(ARG_SEARCH_REQUEST) == null && searchRequest != null) {
            args.putString(ARG_SEARCH_REQUEST, new Gson().toJson(searchRequest));
        }
        if (args.getString(ARG_JSON_NAME) == null && jsonName != null) {
            args.putString(ARG_JSON_NAME, jsonName);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
