/*
 * The activity, request bundle and listener go to AsyncTaskManager, and only the claim id is kept
 * here. doInBackground returns either the parsed MizeResponse or null and never throws, so callers
 * must treat null as failure.
 */
package com.selvimex.warrantyclaims.asynctask;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves one warranty claim (GET /claim?id=ID) and hands the parsed answer to the
 * listener.
 */
public class WarrantyDetailsAsyncPost extends AsyncTaskManager {

    private final String claimId;

    public WarrantyDetailsAsyncPost(AppCompatActivity activity, String claimId, Bundle reqBundle, AsyncTaskListener listener) {
        super(activity, reqBundle, listener);
        this.claimId = claimId;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // A null id skips the request; an empty id is not checked and is sent as is.
        if (claimId == null) {
            return null;
        }
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("id", claimId);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/claim", "GET", query, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            Log.e("Exception", String.valueOf(e.getMessage()));
        }
        return null;
    }
}
