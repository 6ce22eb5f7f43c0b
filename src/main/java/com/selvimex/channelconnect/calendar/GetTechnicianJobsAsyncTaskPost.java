/*
 * Runs one product-list search in the background through the search manager, using the criteria
 * JSON given at construction. The single response is stored in mizeDomain and also returned to the
 * AsyncTaskManager base for delivery to the listener. Any failure is logged and yields null.
 */
package com.selvimex.channelconnect.calendar;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.home.HomeList;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetTechnicianJobsAsyncTaskPost extends AsyncTaskManager {
    private static Logger logger = LoggerFactory.getLogger(GetTechnicianJobsAsyncTaskPost.class);

    public  int tabIndex;
    private Context sListener;

    String domainJsonStr;
    private ProgressDialog progress;
    private String mParam;
    private long mCount = 0;
    private boolean mSuccess = false;

    private MizeResponse<HomeList> mizeDomain;
    private Gson gson;

    /**
     * Keeps the criteria JSON for the background search; the activity, bundle and listener go to
     * AsyncTaskManager.
     */
    public GetTechnicianJobsAsyncTaskPost(AppCompatActivity listener, String domainJsonStr, Bundle bundle, AsyncTaskListener taskListener) {
        super(listener, bundle, taskListener, true);
        sListener = listener;
        this.bundle = bundle;

        this.domainJsonStr = domainJsonStr;

    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        return doGetProductList();
    }

    private MizeResponse<HomeList> doGetProductList() {
        try{
            logger.debug("Pdi List", "doGetPDIList method");

            MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();

            Map<String, String> metaData = new HashMap<String, String>();
            // Only page 0 with up to 1000 items is requested, so matches beyond the first 1000 are
            // not fetched.
            metaData.put("pageIndex", "0");
            metaData.put("pageSize","1000");
            MizeResponse<HomeList> domains = mzSearchManager.getProductList(this.domainJsonStr, metaData);
            mizeDomain = domains;
            return mizeDomain;

        } catch (Exception e) {
            // Any exception from the search is logged, and null is returned in place of a
            // response.
            logger.error(e.getMessage());
            return null;
        }

    }

    /**
     * Succeeds only when the meta status equals "SUCCESS" exactly and the item list is non-null.
     * Any exception, such as a missing response or meta, yields false.
     */
    private boolean checkForSuccess() {
        try {
            if (!mizeDomain.getMeta().getStatus().equals("SUCCESS")) {
                return false;
            }

            if (mizeDomain != null && mizeDomain.getItems() != null) {
                // Data obtained successfully
                return true;
            }
        } catch (Exception e) {
            e.getMessage();
        }

        return false;
    }
}
