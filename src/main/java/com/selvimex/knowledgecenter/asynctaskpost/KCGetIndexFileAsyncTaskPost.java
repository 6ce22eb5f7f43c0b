/*
 * In the background, copies every non-null string value in the bundle into a query map and sends a
 * GET to /knowledge/indexFile through ServiceManager. The answer is parsed into MizeResponse, and
 * the first item is turned into a Gson tree so "indexFile" can be read by name. On the main thread
 * the listener gets that value. A failure, a status other than SUCCESS, or an empty item list
 * gives null instead.
 */
package com.selvimex.knowledgecenter.asynctaskpost;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.selvimex.domain.MizeResponse;
import com.selvimex.knowledgecenter.common.KCHtmlListener;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server where a book's index page lies: GET /knowledge/indexFile with the bundle's
 * strings (brandCode, subcategoryNames, publicationID, languageCode, documentTypes,
 * globalModelID_strings, master_Id) as query parameters. The listener gets the first item's
 * "indexFile" (null when the answer names none).
 */
public class KCGetIndexFileAsyncTaskPost extends AsyncTask<Void, Void, String> {

    private final Context context;
    private final KCHtmlListener listener;
    private final Bundle bundle;

    public KCGetIndexFileAsyncTaskPost(Context context, KCHtmlListener listener, Bundle bundle) {
        this.context = context;
        this.listener = listener;
        this.bundle = bundle;
    }

    @Override
    protected String doInBackground(Void... params) {
        Map<String, String> query = new HashMap<String, String>();
        if (bundle != null) {
            // getString returns null for values that are not strings, so those keys are dropped.
            // For example, a value stored with putInt is never sent.
            for (String key : bundle.keySet()) {
                if (bundle.getString(key) != null) {
                    query.put(key, bundle.getString(key));
                }
            }
        }
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/knowledge/indexFile", "GET", query, null);
            MizeResponse mizeResponse = new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
            // The status is compared ignoring case. A null status makes equalsIgnoreCase false,
            // which also returns null.
            if (mizeResponse == null || mizeResponse.getMeta() == null || mizeResponse.getItems() == null
                    || mizeResponse.getItems().isEmpty() || !"SUCCESS".equalsIgnoreCase(mizeResponse.getMeta().getStatus())) {
                return null;
            }
            Gson gson = new Gson();
            // Re-serializing the first item lets the field be read by name whatever type the
            // parser built. A first item that is not an object throws here and is caught below.
            JsonObject item = gson.toJsonTree(mizeResponse.getItems().get(0)).getAsJsonObject();
            JsonElement indexFile = item.get("indexFile");
            // A JSON null and a missing member both give null. getAsString throws on an object or
            // array.
            return indexFile == null || indexFile.isJsonNull() ? null : indexFile.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String indexFile) {
        // With no listener the result is dropped.
        if (listener != null) {
            listener.onTaskCompleted(indexFile);
        }
    }
}
