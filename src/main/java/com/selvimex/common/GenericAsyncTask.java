/*
 * Runs one HTTP request in the background through the shared ServiceManager and parses the
 * response body into a MizeResponse with JSONParser. The request is described by the bundle keys
 * URL, REQUEST_TYPE and postString. The constructors choose whether progress is hidden, which
 * query parameters are sent, and whether the call goes through getNetworkResponseWithoutBaseURL
 * instead of getNetworkResponse. Any exception, including one from a missing REQUEST_TYPE, is
 * printed and yields null, as does a request type other than POST, DELETE or GET.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class GenericAsyncTask extends AsyncTaskManager {

    Bundle bundle;
    private Map<String, String> mQueryParameters;
    /**
     * When true, every request goes through the WithoutBaseURL service calls; it defaults to
     * false.
     */
    private boolean isBaseURlInluded = false;

    public GenericAsyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener appController) {

        super(context, bundle, appController);
        this.bundle = bundle;
    }

    public GenericAsyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener appController, boolean hideProgress) {

        super(context, bundle, appController, hideProgress);
        this.bundle = bundle;
    }

    public GenericAsyncTask(AppCompatActivity context, Bundle bundle, Map<String, String> queryParameters, AsyncTaskListener appController, boolean hideProgress) {

        super(context, bundle, appController, hideProgress);
        this.bundle = bundle;
        this.mQueryParameters = queryParameters;
    }

    public GenericAsyncTask(AppCompatActivity context, Bundle bundle, Map<String, String> queryParameters, AsyncTaskListener appController, boolean hideProgress, boolean isBaseURlInluded) {
        super(context, bundle, appController, hideProgress);
        this.bundle = bundle;
        this.mQueryParameters = queryParameters;
        this.isBaseURlInluded = isBaseURlInluded;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MZNetworkResponse networkResponse = null;

        String url = bundle.getString("URL");
        String jsonString = bundle.getString("postString");

        String RequestType = bundle.getString("REQUEST_TYPE");
        try {
            // The comparison ignores case, so "post" and "Post" both match.
            if (RequestType.equalsIgnoreCase("POST")) {

                // The body is the postString value encoded as UTF-8.
                StringEntity entity = new StringEntity(jsonString, "UTF-8");

                // Query parameters go along only when the map has entries; a null or empty map is
                // sent as null.
                if (mQueryParameters != null && mQueryParameters.size() > 0) {
                    if(isBaseURlInluded){
                        networkResponse = ServiceManager.getInstance().getNetworkResponseWithoutBaseURL(url, "POST", mQueryParameters, null, entity);
                    }else
                        networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "POST", mQueryParameters, null, entity);

                } else

                {
                    if(isBaseURlInluded){
                        networkResponse = ServiceManager.getInstance().getNetworkResponseWithoutBaseURL(url, "POST", null, null, entity);
                    }
                    else
                        networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, null, entity);
                }
                JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
                return parser.covertJsonToDomain(networkResponse.getData());
            } else if (RequestType.equalsIgnoreCase("DELETE")) {
                // DELETE sends a body only when postString is present, and passes the query map as
                // it is, even when null.
                if (jsonString != null) {
                    StringEntity entity = new StringEntity(jsonString, "UTF-8");
                    if (isBaseURlInluded) {
                        networkResponse = ServiceManager.getInstance().getNetworkResponseWithoutBaseURL(url, "DELETE", mQueryParameters, null, entity);
                    } else
                        networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "DELETE", mQueryParameters, null, entity);
                } else {
                    if (isBaseURlInluded) {
                        networkResponse = ServiceManager.getInstance().getNetworkResponseWithoutBaseURL(url, "DELETE", mQueryParameters, null, null);
                    } else
                        networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "DELETE", mQueryParameters, null);
                }
                JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
                return parser.covertJsonToDomain(networkResponse.getData());
            } else if (RequestType.equalsIgnoreCase("GET")) {
                // Builds stream parameters from the bundle. With VIDEO_STREAM_NAME "cam1" and a
                // URL containing "recordstream", the map becomes streamName=cam1, saveAs=cam1 and
                // append=N.
                Map<String, String> queryParams = new HashMap<String, String>();
                if (bundle != null && bundle.containsKey("VIDEO_STREAM_NAME")) {
                    queryParams.put("streamName", bundle.getString("VIDEO_STREAM_NAME"));
                }
                if ((url != null) && (url.contains("recordstream"))) {
                    queryParams.put("saveAs", bundle.getString("VIDEO_STREAM_NAME"));
                    queryParams.put("append", "N");
                }
                // A supplied parameter map replaces the built one entirely, so the stream entries
                // are dropped whenever mQueryParameters is non-null.
                if (mQueryParameters != null) {
                    queryParams = mQueryParameters;
                }
                // API to call service
                if (isBaseURlInluded)
                {
                    networkResponse = ServiceManager.getInstance().getNetworkResponseWithoutBaseURL(url, "GET", queryParams, null, null);

                }
                else {
                    networkResponse = ServiceManager.getInstance().getNetworkResponse(url, "GET", queryParams, "");
                }

                // Converting string to MizeResponse
                JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
                return parser.covertJsonToDomain(networkResponse.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached after any caught exception or when no request type matched.
        return null;
    }
}
