/*
 * Runs a background request for schematics details. onPreExecute tells the listener the task has
 * started. doInBackground takes the post data from the bundle, looks up the details URL, encodes
 * the data, sends it as a POST and parses the reply into a MizeResponse. Missing post data or any
 * exception gives a null result.
 */
package com.selvimex.schematics.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.schematics.common.SchematicsSpecs;
import com.selvimex.servicemanager.ServiceManager;

public class SchematicsDetailsTaskManager extends AsyncTaskManager
{
    public SchematicsDetailsTaskManager(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener)
    {
        super(activity, bundle, listener);
        // The stored context is cast back to AppCompatActivity in doInBackground to look up the
        // service URL.
        this.context = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {

        String postData = bundle.getString("SCHEMATICS_DETAILS_POST_DATA");
        // Without post data no request is sent and the result is null.
        if(postData == null)
            return null;

        MizeResponse mizeResponse = null;

        try {

            String serviceUrl = SchematicsSpecs.getInstance().getServiceProperties
                            ((AppCompatActivity)context, "PARTS_CATALOG_PART_DETAILS_URL");

            String encodedJSON = CommonUtilities.getInstance().getEncodedJson(postData);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse
                                (serviceUrl, "POST", null, encodedJSON);

            JSONParser<MizeResponse> parser = new JSONParser<>();
            mizeResponse = parser.covertJsonToDomain(response.getData());
        } catch (JsonSyntaxException jSE) {
            jSE.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mizeResponse;
    }
}
