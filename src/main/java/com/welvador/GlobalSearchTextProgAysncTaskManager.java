/*
 * Fetches a search result list in the background only to show its total record count. onPreExecute
 * shows the progress bar and hides the count view. doInBackground queries MZSearchManager,
 * choosing the online or offline path by the same flag and URL test as the global search.
 * onPostExecute writes getTotalRecords into the count view. Both UI callbacks override the
 * AsyncTaskManager versions without calling super, and the listener is passed only to the base
 * constructor.
 */
package com.welvador;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

public class GlobalSearchTextProgAysncTaskManager extends AsyncTaskManager {


    public final String PAGE_INDEX = "0";
    public final String PAGE_SIZE = "10";
    ProgressBar progBar;
    TextView countView;
    AsyncTaskListener listener;
    Bundle bundle;
    Activity context;
    /**
     * Holds the last count shown; it starts at "0" and is reset to "0" whenever a response carries
     * no total.
     */
    public String mCount = "0";

    public GlobalSearchTextProgAysncTaskManager(Activity activity, Bundle bundle, AsyncTaskListener listener, ProgressBar progBar, TextView countView) {
        super(activity, bundle, listener);
        this.context = activity;
        this.bundle = bundle;
        this.progBar = progBar;
        this.countView = countView;
    }


    /*
     * Called at first time before processing
     * */
    @Override
    protected void onPreExecute() {
        progBar.setVisibility(View.VISIBLE);
        countView.setVisibility(View.INVISIBLE);
        // While the request runs, the hidden view keeps the previous count, which is "0" the first
        // time.
        countView.setText("" + mCount);

    }

    @Override
    protected MizeResponse doInBackground(Void... arg0) {

        MizeResponse<HomeList> pdiList = null;

        try {
            String postString = bundle.getString("postString");
            MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();
            Map<String, String> headerMap = new HashMap<String, String>();
            String pageIndex = Integer.toString(bundle.getInt("pageIndex"));
            String pageSize = Integer.toString(bundle.getInt("pageSize"));
            headerMap.put("pageIndex", pageIndex);
            headerMap.put("pageSize", pageSize);

            //check for offline
            boolean isFeatureFlag = bundle.getBoolean("isFeatureFlag", false);
            String offlineURL = bundle.getString("offlineServiceURL");
            if (isFeatureFlag && offlineURL != null && !offlineURL.equals("")) {
                HashMap<String, String> defaultFilters = new HashMap<String, String>();
                if (bundle.getString("selQueryParamsList") != null && bundle.getString("selQueryParamsList").length() > 0) {
                    headerMap.putAll(new Gson().fromJson(bundle.getString("selQueryParamsList"), defaultFilters.getClass()));
                }
                // Unlike the global search, the offline call here gets postString without
                // encoding.
                pdiList = mzSearchManager.getOfflinePdiList(offlineURL, postString, headerMap);
            } else {
                System.out.println("@@@alex post string smart panel count: " + postString);
                // On this path headerMap holds only the two paging values; no search text is sent.
                pdiList = mzSearchManager.getPdiList(postString, headerMap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return pdiList;
    }

    @Override
    public void onPostExecute(MizeResponse response) {
        // Each step of response.getMeta().getTotalRecords() is null-checked, so a null response or
        // a meta without a total shows "0".
        if (response != null && response.getMeta() != null && response.getMeta().getTotalRecords() != null) {
            // Concatenating with an empty string turns the total into text; for example, 42
            // becomes "42".
            mCount = response.getMeta().getTotalRecords() + "";
        } else {
            mCount = "0";
        }

        progBar.setVisibility(View.INVISIBLE);
        countView.setVisibility(View.VISIBLE);
        countView.setText(mCount.trim());
    }
}
