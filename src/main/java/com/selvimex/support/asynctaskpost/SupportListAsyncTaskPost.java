/*
 * Runs a paged generic search. doInBackground takes a serialized search request from the
 * SUPPORT_LIST bundle entry. It merges optional refine query parameters, decoded from JSON, with
 * fixed paging values. It then POSTs the request as a UTF-8 body to /generic/searchResults and
 * parses the reply into a MizeResponse. A missing request string or any exception during the call
 * gives null.
 */
package com.selvimex.support.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class SupportListAsyncTaskPost extends AsyncTaskManager {

    public SupportListAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        String requestListString = bundle.getString("SUPPORT_LIST");
        // refineQueryParams is expected to hold a JSON object string, which becomes the starting
        // set of query parameters.
        String refineQueryParams = null;
        if(bundle.getString("refineQueryParams")!=null)
            refineQueryParams=bundle.getString("refineQueryParams");
        Map<String, String> queryParameters = new HashMap<>();
        // Gson replaces the empty map with one decoded from the JSON object; for example, an
        // object with one status field yields one entry before the paging keys are added.
        if(refineQueryParams!=null)
            queryParameters = new Gson().fromJson(refineQueryParams,queryParameters.getClass());
        // Paging is fixed to the first page of 20 results, and it overrides any pageIndex or
        // pageSize sent in refineQueryParams, because put replaces existing keys.
        queryParameters.put("pageIndex","0");
        queryParameters.put("pageSize","20");

        if(requestListString!=null) {
            try {
                String entityURL="/generic/searchResults";
                // The request string travels as a UTF-8 StringEntity body, while the merged map
                // goes as query parameters.
                MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(entityURL, "POST", queryParameters,null, new StringEntity(requestListString,"UTF-8"));
                return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());

            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }
}
