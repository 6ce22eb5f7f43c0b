/*
 * Runs one paged list POST off the UI thread and parses the reply into a MizeResponse.
 */
package com.selvimex.common;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one page of an inbox list: POSTs the list request ("LIST_REQ_JSON") to its service
 * ("SERVICE_URL") with the page ("PAGE_INDEX", "PAGE_SIZE") as query parameters.
 */
public class MZInboxListAsynctaskPost extends AsyncTaskManager {

    public MZInboxListAsynctaskPost(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // No bundle or no service URL: no request is sent and the result is null.
        if (bundle == null || bundle.getString("SERVICE_URL") == null) {
            return null;
        }
        Map<String, String> query = new HashMap<String, String>();
        // A missing PAGE_INDEX or PAGE_SIZE is sent as 0, since Bundle.getInt defaults to 0.
        query.put("pageIndex", String.valueOf(bundle.getInt("PAGE_INDEX")));
        query.put("pageSize", String.valueOf(bundle.getInt("PAGE_SIZE")));
        try {
            return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                    .getNetworkResponse(bundle.getString("SERVICE_URL"), "POST", query, bundle.getString("LIST_REQ_JSON")).getData());
        } catch (Exception e) {
            // Any failure, network or parsing, is printed and yields null, the same result as a
            // missing URL.
            e.printStackTrace();
            return null;
        }
    }
}
