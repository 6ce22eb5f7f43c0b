/*
 * Runs a paged search POST off the UI thread and hands the result to the screen that started it.
 * The constructor stores the context, the JSON request body and the page index. onPreExecute shows
 * a loading dialog. doInBackground runs doGetPdiList, which posts to /generic/searchResults and
 * fills mCount and mReturnString. onPostExecute dismisses the dialog and packs the success flag,
 * total count and items JSON into a completion intent.
 */
package com.selvimex.pdi.web;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.selvimex.common.LocalizationHelper;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.pdi.R;
import com.selvimex.searchapi.SearchFactory;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

/***
 * Class to perform Asynchronous pdi data call
 */

public class PdiListAsyncTaskPost extends MizeAsyncTask implements PdiConstants {

    private String loggerTag = getClass().getName();
    /**
     * Total record count from the response meta; it stays 0 unless the call succeeds and meta is
     * present.
     */
    private long mCount;
    private int mPageIndex;

    public PdiListAsyncTaskPost(Context listener, String params, int pageIndex) {
        mCount = 0;
        sListener = listener; // listener
        mParam = params;     // search request body
        mPageIndex = pageIndex;     // page index
    }

    @Override
    protected Void doInBackground() {
        doGetPdiList(); // make asyn task call to get webservice callback
        return null;
    }

    @Override
    protected void onPreExecute() {
        progress = new ProgressDialog(sListener); // call loading
        // The localized loading label is used when LocalizationHelper resolves it; otherwise the
        // plain msg_loading resource is used.
        if (LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Label_LoadingPlsWait)) != null) { // show loading progressdialog as per current  locale
            progress.setMessage(LocalizationHelper.getMessageDisplayValue(sListener.getResources().getString(R.string.Label_LoadingPlsWait)));
        } else {
            progress.setMessage(sListener.getString(R.string.msg_loading));
        }

        // The dialog is built for any context but shown only when the context is an Activity that
        // is not finishing.
        if (sListener != null && sListener instanceof Activity && (!((Activity) sListener).isFinishing())) {
            if (!progress.isShowing()) {
                progress.show();
            }
        }
    }

    @Override
    public void onPostExecute() {
        Log.d(loggerTag, "onPostExecute method");
        try {
            // An IllegalArgumentException from dismissing is ignored, so the completion intent is
            // still built.
            progress.dismiss();
        } catch (IllegalArgumentException e) {
        }

        // This method only builds the intent and its extras; it sends nothing itself.
        sCompletedIntent = new Intent("com.selvimex.pdi.get_pdi_home_list_return_intent"); // call get pdi list intent listener method
        sCompletedIntent.putExtra("com.selvimex.pdi.get_pdi_home_list_success_value", mSuccess); // set success
        sCompletedIntent.putExtra("com.selvimex.pdi.get_pdi_home_list_count_value", mCount);    // set count
        sCompletedIntent.putExtra("com.selvimex.pdi.get_pdi_home_list_return_object", mReturnString); // return object

    }

    private void doGetPdiList() {
        try {
            Log.d(loggerTag, "doGetPDIList method");
            SearchFactory.getMZSearchManager();
            Map<String, String> queryParams = new HashMap<String, String>();
            // Paging goes in the query string while mParam is the body; for example, pageIndex 3
            // sends pageIndex=3 and a fixed pageSize=10.
            queryParams.put("pageIndex", mPageIndex + "");
            queryParams.put("pageSize", "10");
            ServiceManager serviceManager = ServiceManager.getInstance();
            MZNetworkResponse mzNetworkResponse = serviceManager.getNetworkResponse("/generic/searchResults", "POST", queryParams, null, new StringEntity(mParam, "UTF-8"));
            mizeDomain = new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
            // A meta with no status gets an explicit FAILURE status before checkForSuccess runs.
            if (mizeDomain.getMeta() != null && mizeDomain.getMeta().getStatus() == null) {
                mizeDomain.getMeta().setStatus("FAILURE");
            }
            // call to decide the return data is true
            if (checkForSuccess()) {
                if (mizeDomain.getMeta() != null) {
                    mCount = mizeDomain.getMeta().getTotalRecords();
                }
                if (mizeDomain.getItems() != null) {
                    mReturnString = gson.toJson(mizeDomain.getItems()); // convert return data as json
                }
            }
        } catch (Exception e) {
            // Any exception is only logged, so mCount and mReturnString keep whatever values they
            // already held.
            Log.e(loggerTag, String.valueOf(e.getMessage()));
        }

    }

}
