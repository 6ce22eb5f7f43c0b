/*
 * Builds on AsyncTaskManager, which holds the extras as bundle and delivers the result.
 * doInBackground returns null without any network call when postString is absent. Otherwise it
 * sends that string as a UTF-8 POST body, with pageSize and pageIndex as query parameters, and
 * parses the reply into MizeResponse. Any exception is logged and gives null.
 */
package com.selvimex.knowledgecenter.asynctaskpost;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs a knowledge search: posts the serialized search request (extra "postString") to
 * /generic/searchResults with the extras' pageSize and pageIndex as query parameters.
 */
public class KCSearchAsyncTaskPost extends AsyncTaskManager {

    public KCSearchAsyncTaskPost(AppCompatActivity activity, Bundle extras, AsyncTaskListener listener) {
        super(activity, extras, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        if (bundle == null || bundle.getString("postString") == null) {
            return null;
        }
        try {
            Map<String, String> query = new HashMap<String, String>();
            // getInt returns 0 for a missing key, so paging values that are absent go out as "0".
            query.put("pageSize", String.valueOf(bundle.getInt("pageSize")));
            query.put("pageIndex", String.valueOf(bundle.getInt("pageIndex")));
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/generic/searchResults", "POST", query, null,
                    new StringEntity(bundle.getString("postString"), "UTF-8"));
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            // String.valueOf turns a null exception message into "null" for Log.e.
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
        return null;
    }
}
