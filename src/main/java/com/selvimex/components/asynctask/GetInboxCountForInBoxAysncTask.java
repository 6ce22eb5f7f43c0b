/*
 * Counts an inbox search's records for one list row. onPreExecute swaps the count view for the
 * progress bar, and doInBackground encodes the request JSON with CommonUtilities and asks
 * SearchFactory's search manager for the count with fixed paging. onPostExecute then puts the
 * number back in the count view and hides the bar. Both views are optional; a null one is skipped.
 */
package com.selvimex.components.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server how many records an inbox (smart block option) search finds and shows the
 * number in the row's count view, with the row's progress bar in its place meanwhile. A failed
 * or unsuccessful answer shows "0".
 */
public class GetInboxCountForInBoxAysncTask extends AsyncTask<Void, Void, MizeResponse> {

    private final Activity context;
    private final String requestJson;
    private final ProgressBar progressBar;
    private final TextView countView;

    public GetInboxCountForInBoxAysncTask(Activity context, String requestJson, ProgressBar progressBar, TextView countView) {
        this.context = context;
        this.requestJson = requestJson;
        this.progressBar = progressBar;
        this.countView = countView;
    }

    @Override
    protected void onPreExecute() {
        // INVISIBLE rather than GONE keeps the count view's space, so the row does not reflow
        // while the bar shows.
        if (countView != null) {
            countView.setVisibility(View.INVISIBLE);
        }
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        if (requestJson == null) {
            return null;
        }
        try {
            MZSearchManager searchManager = SearchFactory.getMZSearchManager();
            Map<String, String> queryParams = new HashMap<String, String>();
            // Paging is fixed at index 0 and size 0 for every count; only the total from the
            // reply's meta is read afterwards.
            queryParams.put("pageIndex", "0");
            queryParams.put("pageSize", "0");
            return searchManager.getsearchResultsCount(CommonUtilities.getInstance().getEncodedJson(requestJson), queryParams);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(MizeResponse response) {
        // "0" stands for every failure: a null reply, missing meta, a null or non-SUCCESS status,
        // or a null totalRecords. Example: SUCCESS with totalRecords 7 shows "7".
        String count = "0";
        if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null
                && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && response.getMeta().getTotalRecords() != null) {
            count = String.valueOf(response.getMeta().getTotalRecords());
        }
        if (countView != null) {
            countView.setText(count);
            countView.setVisibility(View.VISIBLE);
        }
        if (progressBar != null) {
            // The bar goes INVISIBLE, leaving the count view alone in its place.
            progressBar.setVisibility(View.INVISIBLE);
        }
    }
}
