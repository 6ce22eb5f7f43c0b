/*
 * Loads one entity by id behind a non-cancelable progress dialog. The bundle gives the endpoint
 * and the id, the request is a GET with the id as its only query parameter, and the parsed answer
 * goes to the listener together with the dialog. Unlike the other request tasks here, it never
 * dismisses the dialog itself, so the listener must close it.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves one entity (bundle "ENTITY_URL", "ENTITY_ID": GET url?id=ID) behind a progress
 * dialog, and hands the answer with the dialog to the listener, which closes it.
 */
public class GetEntityDetailsAsyncPost extends AsyncTask<Void, Integer, MizeResponse> {
    private final AppCompatActivity activity;
    private final Bundle bundle;
    private final ProgressAsyncTaskListener listener;
    private ProgressDialog progressDialog;

    public GetEntityDetailsAsyncPost(AppCompatActivity activity, Bundle bundle, ProgressAsyncTaskListener listener) {
        this.activity = activity;
        this.bundle = bundle;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        // When the activity is finishing, no dialog is made, and the listener then receives null
        // in place of one.
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Loading Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        // The listener is called in every callback without a null check, so it must be given.
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        String url = bundle == null ? null : bundle.getString("ENTITY_URL");
        if (url == null) {
            return null;
        }
        Map<String, String> query = new HashMap<String, String>();
        // A missing "ENTITY_ID" still sends the request, with a null value for id in the query.
        query.put("id", bundle.getString("ENTITY_ID"));
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, "GET", query, null);
            // A network or parse error ends in null, the same result as a missing URL.
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Only the first value of a progress update is passed on.
        listener.OnTaskInProgress(values[0]);
    }

    @Override
    protected void onPostExecute(MizeResponse response) {
        listener.OnTaskCompleted(response, progressDialog);
    }
}
