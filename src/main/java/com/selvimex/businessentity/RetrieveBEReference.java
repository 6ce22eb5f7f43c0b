/*
 * Runs one POST of the bundle's JSON string to the reference service on the thread pool, parses
 * the reply into a MizeResponse and forwards the task manager's start and completion callbacks to
 * a BEReferenceListener. The instance is the AsyncTaskListener for every task that getBEReference
 * starts, so tasks can overlap on the parallel executor and all of them report to the same
 * listener.
 */
package com.selvimex.businessentity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Looks up the business entities that carry the reference given in the bundle
 * ("businessEntityRelationRef": the business entity, with its reference and parent, as JSON).
 */
public class RetrieveBEReference implements AsyncTaskListener {
    private final BEReferenceListener listener;

    public RetrieveBEReference(BEReferenceListener listener) {
        this.listener = listener;
    }

    public void getBEReference(Activity activity, Bundle bundle) {
        new AsyncTaskManager(activity, bundle, this) {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                // A null bundle or a missing key yields a null result, and no request is sent.
                String request = bundle == null ? null : bundle.getString("businessEntityRelationRef");
                if (request == null) {
                    return null;
                }
                try {
                    // The response's data is parsed as JSON into a MizeResponse. Any exception
                    // from the call or the parse is printed and turns into a null result.
                    return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                            .getNetworkResponse("/businessentity/reference", "POST", null, request).getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
        listener.onBEReferenceTaskStarted();
    }

    /**
     * Progress is dropped because BEReferenceListener has no progress callback.
     */
    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        listener.onBEReferenceTaskCompleted(response);
    }
}
