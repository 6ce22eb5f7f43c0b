/*
 * Sends a contact-details POST off the main thread and parses the reply into a MizeResponse of
 * BusinessEntity. onPreExecute tells the listener the task has started. doInBackground then reads
 * the post body and service URL from the bundle, encodes the body, sends it through ServiceManager
 * and parses the returned data. A missing post body, or any exception while sending or parsing,
 * leaves the result null.
 */
package com.selvimex.customer360.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class ContactDetailsTaskManager extends AsyncTaskManager
{
    public ContactDetailsTaskManager(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener)
    {
        super(context, bundle, listener);
        this.context = context;
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // onPreExecute runs on the UI thread before doInBackground, so the listener hears of the
        // start before any network work begins.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... voids)
    {
        String postData = null;
        String serviceURL = null;
        MizeResponse<BusinessEntity> mizeResponse = null;

        postData = this.bundle.getString("CONTACT_DETAILS_POST_DATA");
        serviceURL = this.bundle.getString("CONTACT_DETAILS_SERVICE_URL");

        // Only the post body is checked. Without it no request is sent and null is returned. The
        // service URL is passed on even if it is null.
        if(postData != null)
        {
            try
            {
                String encodedURL;
                CommonUtilities commonUtilities = CommonUtilities.getInstance();
                encodedURL = commonUtilities.getEncodedJson(postData);

                ServiceManager  serviceManager = ServiceManager.getInstance();
                // A POST with no method parameters, where the encoded JSON goes in the request
                // body.
                MZNetworkResponse mzNetworkResponse = serviceManager.getNetworkResponse(serviceURL, "POST", null, encodedURL);

                JSONParser<BusinessEntity> jsonParser = new JSONParser<>();
                // An exception here, including a null network response, lands in the catches below
                // and leaves mizeResponse null.
                mizeResponse = jsonParser.covertJsonToDomain(mzNetworkResponse.getData());
            } catch (JsonSyntaxException e)
            {
                e.printStackTrace();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return mizeResponse;
    }
}
