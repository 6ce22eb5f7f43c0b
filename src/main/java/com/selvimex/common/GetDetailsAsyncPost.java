/*
 * Loads the details of one entity in the background with a GET that sends the given id as the id
 * query parameter, and parses the reply into a MizeResponse. The endpoint is chosen once, in the
 * constructor. It is the SERVICE_URL bundle value or /serviceorder/retrieve, replaced by the form
 * details URL of the INBOX_JSON card's first display format when that URL exists.
 */
package com.selvimex.common;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

import models.InboxCardObject;

public class GetDetailsAsyncPost extends AsyncTaskManager {

    private String entityId;
    private String serviceUrl;
    private InboxCardObject inBoxCard;

    public GetDetailsAsyncPost(AppCompatActivity context, String id,  Bundle bundle, AsyncTaskListener appController) {

        super(context, bundle, appController);
        this.entityId = id;
        this.serviceUrl = bundle.getString("SERVICE_URL", "/serviceorder/retrieve");
        // Gson returns null for a null JSON string, so a bundle without INBOX_JSON leaves
        // inBoxCard null and the checks below keep the earlier URL.
        this.inBoxCard = new Gson().fromJson(bundle.getString("INBOX_JSON"), InboxCardObject.class);

        if (null != inBoxCard && inBoxCard.getCardDisplayFormat() != null && inBoxCard.getCardDisplayFormat().length > 0
                && inBoxCard.getCardDisplayFormat()[0].getFormDetailsURL() != null) {
            this.serviceUrl = updateServiceUrl(inBoxCard.getCardDisplayFormat()[0].getFormDetailsURL());
        }
    }

    /**
     * Trims the URL and makes sure it has a leading slash: " orders/get " becomes "/orders/get",
     * and "/orders/get" is kept as it is.
     */
    private String updateServiceUrl(String serviceUrl) {
        if (serviceUrl.trim().startsWith("/"))
            return serviceUrl.trim();
        else
            return "/" + serviceUrl.trim();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {

        return getEntityDetails();
    }

    private MizeResponse getEntityDetails() {

        MizeResponse response = null;
        MZNetworkResponse networkResponse =null;
        try {

            Map<String, String> queryMap = new HashMap<String, String>();
            queryMap.put("id",entityId);

            // Call the service
            networkResponse = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "GET", queryMap, "");
            // Converting string to MizeResponse
            JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
            response = parser.covertJsonToDomain(networkResponse.getData());
        } catch (Exception e) {
            // Errors are logged and reported as a null result rather than thrown to the caller.
            Log.e("Exception", e.getMessage());
            return null;
        }
        return response;
    }

}
