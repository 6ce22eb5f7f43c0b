package com.selvimex.channelconnect.calendar;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the service orders of the technician's calendar (postData: the search request of the
 * "ServiceCalendarUser" entity) and hands the result to the week view: the orders as JSON on
 * success, the response's meta as JSON (or null without an answer) on failure. queryId travels
 * along so that the week view can tell its queries apart.
 */
public class ServiceCalendarAsyncTaskPost extends AsyncTask<Void, Void, MizeResponse<HomeList>> {

    private static final String TAG = "ServiceCalendarAsyncTaskPost";

    private final Activity activity;
    private final String postData;
    private final long queryId;

    public ServiceCalendarAsyncTaskPost(Activity activity, String postData, long queryId) {
        this.activity = activity;
        this.postData = postData;
        this.queryId = queryId;
    }

    @Override
    protected MizeResponse<HomeList> doInBackground(Void... params) {
        try {
            MZSearchManager searchManager = SearchFactory.getMZSearchManager();
            Map<String, String> metaData = new HashMap<String, String>();
            metaData.put("pageIndex", "0");
            metaData.put("pageSize", "1000");
            return searchManager.getProductList(postData, metaData);
        } catch (Exception e) {
            Log.e(TAG, "service calendar search failed: " + e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(MizeResponse<HomeList> response) {
        CalendarWeekViewFragment weekView = CalendarWeekViewFragment.getInstance();
        if (weekView == null || activity == null || activity.isFinishing()) {
            return;
        }
        Gson gson = new Gson();
        boolean success = response != null && response.getMeta() != null
                && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus()) && response.getItems() != null;
        if (success) {
            weekView.handleRegistrationProductList(true, gson.toJson(response.getItems()), queryId);
        } else {
            weekView.handleRegistrationProductList(false, response == null ? null : gson.toJson(response.getMeta()), queryId);
        }
    }
}
