/*
 * Wraps a background POST for entity cross references. processEntityXrefRequest starts a private
 * XrefTask on the thread-pool executor and passes this object as its AsyncTaskListener. The task
 * posts the bundle's JSON and parses the reply. OnTaskCompleted then forwards the result to the
 * EntityXrefListener in two steps: first the raw MizeResponse, even when it is null, and then the
 * typed result list, only for a SUCCESS answer that has items.
 */
package com.selvimex.entityxref;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.xref.EntityXRefResult;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.Arrays;
import java.util.List;

/**
 * Sends an entity cross-reference request (bundle "entityXRef": the request JSON, "service_url":
 * where to, "/entityXRef/retrievexrefs" when not given) and hands the answer to the listener: the
 * raw answer first, then, on SUCCESS, its results.
 */
public class EntityXrefAsynchTask implements AsyncTaskListener {
    static final String DEFAULT_URL = "/entityXRef/retrievexrefs";
    private final EntityXrefListener listener;

    public EntityXrefAsynchTask(EntityXrefListener listener) {
        this.listener = listener;
    }

    public void processEntityXrefRequest(Activity activity, Bundle bundle) {
        // The thread-pool executor lets this run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor. Both flags are false, so the progress is
        // shown and the internet check is kept.
        new XrefTask(activity, bundle, this, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /** As above; hideProgress leaves the spinner off, isInternetCheckNotRequire runs it even offline. */
    public void processEntityXrefRequest(Activity activity, Bundle bundle, boolean hideProgress, boolean isInternetCheckNotRequire) {
        new XrefTask(activity, bundle, this, hideProgress, isInternetCheckNotRequire).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // The raw answer goes out first and unconditionally, so a listener also learns of a failed
        // call through a null response.
        listener.onEntityXrefCompleted(response);
        // The status is compared ignoring case, so "success" passes too. Every null along the
        // chain skips the typed callback.
        if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null
                && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && response.getItems() != null) {
            Gson gson = new Gson();
            // The items are re-serialised to JSON so Gson can rebind them to typed classes, and
            // the "resultList" substring test then picks the shape. For example, items [{...,
            // "resultList":[r1,r2]}] give [r1,r2], and only the first EntityXRef is read. The copy
            // into an ArrayList makes the list mutable, which Arrays.asList alone would not.
            String json = gson.toJson(response.getItems());
            // the answer is the cross reference sent back with its resultList, or the results themselves
            List<EntityXRefResult> results = new java.util.ArrayList<EntityXRefResult>(json.contains("\"resultList\"")
                    ? gson.fromJson(json, com.selvimex.domain.xref.EntityXRef[].class)[0].getResultList()
                    : Arrays.asList(gson.fromJson(json, EntityXRefResult[].class)));
            listener.onEntityXrefCompleted(results);
        }
    }

    private static class XrefTask extends AsyncTaskManager {
        XrefTask(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgress, boolean isInternetCheckNotRequire) {
            super(context, bundle, listener, hideProgress, isInternetCheckNotRequire);
        }

        @Override
        protected MizeResponse doInBackground(Void... params) {
            // Without the request JSON no call is made, and null goes back exactly as for a failed
            // call.
            if (bundle == null || bundle.getString("entityXRef") == null) {
                return null;
            }
            // A caller can redirect the request through "service_url"; otherwise the shared
            // default path is used.
            String url = bundle.getString("service_url") != null ? bundle.getString("service_url") : DEFAULT_URL;
            try {
                return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                        .getNetworkResponse(url, "POST", null, bundle.getString("entityXRef")).getData());
            } catch (Exception e) {
                // A network or parse failure becomes null, which OnTaskCompleted still forwards as
                // the raw answer.
                e.printStackTrace();
                return null;
            }
        }
    }
}
