/*
 * Shows a search's total in a count view. onPreExecute shows the spinner, doInBackground asks
 * SearchFactory's search manager for the count with the request JSON as given, and onPostExecute,
 * back on the UI thread, hides the spinner and writes the total. The activity and views are fixed
 * at construction.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.domain.MizeResponse;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks how many records a search has (the search request JSON; "pageIndex"/"pageSize" of the
 * extras as query parameters) and shows the total in the count view, the spinner hidden once
 * answered. A failed request shows nothing.
 */
public class ResultCountAsyncTaskPost extends AsyncTask<Void, Void, MizeResponse> {
    private final Activity activity;
    private final String postData;
    private final ProgressBar progressBar;
    private final TextView countView;
    private final Bundle extras;

    public ResultCountAsyncTaskPost(Activity activity, String postData, ProgressBar progressBar, TextView countView, Bundle extras) {
        this.activity = activity;
        this.postData = postData;
        this.progressBar = progressBar;
        this.countView = countView;
        this.extras = extras;
    }

    @Override
    protected void onPreExecute() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        Map<String, String> query = new HashMap<String, String>();
        // Bundle.getInt gives 0 for a missing key, so extras without paging send pageIndex 0 and
        // pageSize 0; null extras send no query parameters at all.
        if (extras != null) {
            query.put("pageIndex", String.valueOf(extras.getInt("pageIndex")));
            query.put("pageSize", String.valueOf(extras.getInt("pageSize")));
        }
        try {
            return SearchFactory.getMZSearchManager().getsearchResultsCount(postData, query);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(MizeResponse response) {
        // The spinner is hidden before the activity check, so it stops spinning even when the
        // screen is finishing or the request failed.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (activity == null || activity.isFinishing() || countView == null) {
            return;
        }
        // Only a SUCCESS status updates the view; a null reply, missing meta or any other status
        // leaves the count view as it was. Example: totalRecords 42 shows "42".
        if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {
            countView.setText(String.valueOf(response.getMeta().getTotalRecords()));
            countView.setVisibility(View.VISIBLE);
        }
    }
}
