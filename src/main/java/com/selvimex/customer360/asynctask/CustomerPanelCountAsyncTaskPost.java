/*
 * Fetches a search-result count for one grid cell and shows it in that cell. onPreExecute shows
 * the progress bar and hides the count text. doInBackground asks the search manager for a count
 * using the given search parameters, and onPostExecute shows either the total record count or a
 * dash. mSuccess and mCount are written on the background thread and read on the UI thread in
 * onPostExecute, which ignores the string doInBackground returns.
 */
package com.selvimex.customer360.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

public class CustomerPanelCountAsyncTaskPost extends AsyncTask<Void, Void, String> {
    private Context sListener;
    private String mParam;
    /**
     * Becomes true only when the response meta status is exactly "SUCCESS". Every failure path
     * sets it back to false.
     */
    private boolean mSuccess = false;

    private MizeResponse<HomeList> mizeDomain;
    private Gson gson;

    /**
     * Stays 0 unless a successful response carries meta, in which case it holds totalRecords.
     */
    public long mCount = 0;

    ProgressBar progBar;
    TextView countView;
    public CustomerPanelCountAsyncTaskPost(Context listener, String param, ProgressBar p, TextView t)
    {
        this.sListener = listener;
        this.mParam = param;
        gson = new Gson();
        progBar = p;
        countView = t;
    }

    @Override
    protected String doInBackground(Void... voids)
    {
        return doGetInboxList();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progBar.setVisibility(View.VISIBLE);
        countView.setVisibility(View.INVISIBLE);
        // Puts the current mCount, 0 for a new task, into the hidden text so the view has a value
        // before the result arrives.
        countView.setText("" + mCount);
    }

    @Override
    public void onPostExecute(String result)
    {
        progBar.setVisibility(View.INVISIBLE);
        countView.setVisibility(View.VISIBLE);
        // mCount is shown only after a successful response. After a failure or an exception a
        // dash is shown instead.
        countView.setText(mSuccess ? "" + mCount : "-");
    }

    // retrieve the search result count from mize rest service
    private String doGetInboxList() {

        String resultDefn = null;
        try {
            Log.d("Inbox List", "doGetInboxList method");
            // call mize rest service method
            MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();
            Map<String, String> attrValuesMap = new HashMap<String, String>();
            // Asks for the first page with a single row, since only the total in the meta is used.
            attrValuesMap.put("pageIndex", "0");
            attrValuesMap.put("pageSize", "1");


            // mParam is the JSON search request built by the caller, for example by
            // Customer360GridAdapter.getSBOptionCount.
            mizeDomain = mzSearchManager.getsearchResultsCount(mParam, attrValuesMap);
            if (checkForSuccess()) {
                mSuccess = true;
                if (mizeDomain != null) {
                    if (mizeDomain.getMeta() != null) {
                        mCount = mizeDomain.getMeta().getTotalRecords();

                    }
                }
            } else {
                mSuccess = false;
                if (mizeDomain != null) {
                    // On failure the meta is returned as JSON, or null if there is no response at
                    // all.
                    resultDefn = gson.toJson(mizeDomain.getMeta());
                }
            }
        } catch (Exception e) {
            mSuccess = false;
            Log.e("Inbox List", "doGetInboxList failed", e);
            // An exception marks the task as failed, so onPostExecute shows "-".
            return null;
        }
        return resultDefn;
    }

    /**
     * Returns false when mizeDomain, its meta or its status is null, because the exception thrown
     * is swallowed. The status comparison is case-sensitive.
     */
    public boolean checkForSuccess() {
        boolean isSuccess = false;

        try {
            String status = mizeDomain.getMeta().getStatus();
            isSuccess = status.equals("SUCCESS");
        } catch (Exception ee) {

            ee.getMessage();
        }

        if (isSuccess)
            return true;
        else
            return false;
    }



}
