package com.selvimex.service.serviceorder.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server to generate the PDF of a service order or quote: GETs the bundled "serviceUrl"
 * with entityId, entityType and, when given, templateType as query parameters. The answer names
 * the generated file (generatedPdfName) for the caller to download.
 */
public class PdfDownloadAsyncTaskPost extends AsyncTask<Void, Void, MizeResponse> {

    private final Context context;
    private final Bundle extras;
    private final PdfDownloadAsyncTaskListener listener;

    public PdfDownloadAsyncTaskPost(Context context, Bundle extras, PdfDownloadAsyncTaskListener listener) {
        this.context = context;
        this.extras = extras;
        this.listener = listener;
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        String serviceUrl = extras == null ? null : extras.getString("serviceUrl");
        if (serviceUrl == null) {
            return null;
        }
        Map<String, String> query = new HashMap<String, String>();
        for (String key : new String[]{"entityId", "entityType", "templateType"}) {
            if (extras.getString(key) != null) {
                query.put(key, extras.getString(key));
            }
        }
        try {
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(serviceUrl, "GET", query, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(MizeResponse response) {
        if (listener != null) {
            listener.onDownloadCompleted(response);
        }
    }
}
