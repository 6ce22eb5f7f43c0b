/*
 * Sends a technician activity, already serialised to JSON, to the technician activity save
 * endpoint on a background thread and parses the reply into a MizeResponse. Any failure on the way
 * is logged and the task returns null.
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

public class TechnicianActivitySaveAsync extends AsyncTaskManager {


    private Context sListener;
    private String reqJson;

    public TechnicianActivitySaveAsync(AppCompatActivity sListener, String reqJson,Bundle reqBundle, AsyncTaskListener listener) {
        super(sListener, reqBundle, listener);
        this.sListener = sListener;
        this.reqJson=reqJson;

    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        return getUpdatedTechList();
    }


    private MizeResponse getUpdatedTechList() {
        try {
            // Here the JSON string goes to ServiceManager as it is, through the four-argument
            // getNetworkResponse, rather than being wrapped in an entity first.
            MZNetworkResponse mZNetworkResponse = ServiceManager.getInstance().getNetworkResponse("/technicianActivity/save", "POST", null, reqJson);
            JSONParser<Object> parser = new JSONParser<Object>();
            return parser.covertJsonToDomain(mZNetworkResponse.getData());

        } catch (Exception e) {
            // Logs the exception with its stack trace; the method then falls through to return
            // null.
            Log.e("Exception", String.valueOf(e.getMessage()), e);

        }
        return null;
    }

}
