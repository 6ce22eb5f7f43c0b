/*
 * Posts a service order, given as JSON text, to the service order save endpoint on a background
 * thread and turns the reply into a MizeResponse. Any failure while building the body, sending the
 * request or parsing the reply is logged and yields null instead of an exception.
 */
package com.selvimex.common;

import android.content.Context;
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

public class ServiceOrderSaveAsyncTaskPost extends AsyncTaskManager {

    private Context sListener;
    private String domainJsonStr;

    public ServiceOrderSaveAsyncTaskPost(AppCompatActivity act, String domainJson, Bundle reqBundle, AsyncTaskListener listener) {

        super(act, reqBundle, listener);
        this.sListener = act;
        this.domainJsonStr=domainJson;

    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        return getProductDetails();
    }


    private MizeResponse getProductDetails() {
        try {
            // The body is wrapped in a UTF-8 StringEntity, so non-ASCII characters in the JSON are
            // sent intact.
            MZNetworkResponse mZNetworkResponse = ServiceManager.getInstance().getNetworkResponse("/serviceorder/save", "POST", null, null, new StringEntity(domainJsonStr, "UTF-8"));

            JSONParser<Object> parser = new JSONParser<Object>();
            return parser.covertJsonToDomain(mZNetworkResponse.getData());
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
        return null;
    }
}
