/*
 * Posts a search in the background. The JSON_POST_DATA string from the bundle is encoded by
 * CommonUtilities and sent to /generic/searchEntityResults with pageSize and pageIndex query
 * parameters, and the reply is parsed into a MizeResponse. It returns null when the bundle or its
 * JSON is missing, or when any step throws.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class GenericSearchEntityResultsAsyncTaskPost extends AsyncTaskManager {

    public GenericSearchEntityResultsAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener appController) {

        super(context, bundle, appController);
        // Keeps the activity in the context field inherited from AsyncTaskManager.
        this.context = context;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {

        String jsonString = null;
        // Reads the bundle field inherited from AsyncTaskManager, since this class declares none
        // of its own.
        if (null != bundle && null != bundle.getString("JSON_POST_DATA")) {
            jsonString = bundle.getString("JSON_POST_DATA");
            if (null != jsonString) {
                try {
                    Map<String, String> queryParameters = new HashMap<String, String>();
                    // Bundle.getInt returns 0 for a missing key, so absent paging values are sent
                    // as "0".
                    String pageIndex = Integer.toString(bundle.getInt("pageIndex"));
                    queryParameters.put("pageSize", Integer.toString(bundle.getInt("pageSize")));
                    queryParameters.put("pageIndex", pageIndex);

                    jsonString = CommonUtilities.getInstance().getEncodedJson(jsonString);

                    MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse("/generic/searchEntityResults", "POST", queryParameters, jsonString);

                    JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
                    return parser.covertJsonToDomain(networkResponse.getData());
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
