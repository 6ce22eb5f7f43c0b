/*
 * Sends a contact request on a background task to a URL taken from the bundle and parses the reply
 * into a MizeResponse. When "is_mail_check" is true, it issues a GET that carries only the "email"
 * value. Otherwise it POSTs the "contact" JSON string as the request body. The start of the task
 * is reported to the listener from onPreExecute.
 */
package com.selvimex.businessentitycontact;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class BEContactTaskManager extends AsyncTaskManager {

    public BEContactTaskManager(Activity context, Bundle bundle, AsyncTaskListener taskListener) {
        super(context, bundle, taskListener);
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // This runs after the base pre-execute step, so the listener hears of the start before
        // doInBackground sends the request.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {

        MizeResponse mizeResponse = null;

        if(bundle != null){

            String inputJson = bundle.getString("contact");
            String serviceUrl = bundle.getString("service_url");
            boolean mailCheck = bundle.getBoolean("is_mail_check", false);

            // Without a "service_url" no request is made and null is returned, the same as for a
            // null bundle.
            if(serviceUrl != null) {
                try {

                    MZNetworkResponse mzResponse = null;
                     if(mailCheck) {
                         Map<String, String> parCodeMap = new HashMap<>();
                         parCodeMap.put("email", bundle.getString("email"));
                         mzResponse = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "GET", parCodeMap, null);
                     }else{
                         mzResponse = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "POST", null, inputJson);
                     }

                    JSONParser jsonParser = new JSONParser();
                    mizeResponse = jsonParser.covertJsonToDomain(mzResponse.getData());

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mizeResponse;
    }
}
