/*
 * Sends a GET to the child business entity service on the thread pool, passing code and typeCode
 * as query parameters. It parses the reply into a MizeResponse and forwards the task manager's
 * start and completion callbacks to a ChildBEListener, which this instance holds for every task it
 * starts.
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

import java.util.HashMap;
import java.util.Map;

/**
 * Looks up the child business entities of the one named in the bundle ("code", "typeCode").
 */
public class RetrieveChildBusinessEntity implements AsyncTaskListener {
    private final ChildBEListener listener;

    public RetrieveChildBusinessEntity(ChildBEListener listener) {
        this.listener = listener;
    }

    public void getChildBusinessEntity(Activity activity, Bundle bundle) {
        new AsyncTaskManager(activity, bundle, this) {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                // The query is built only when both keys are present. If either is missing, or the
                // bundle is null, the request still goes out with a null query map, whereas the
                // reference look-up sends nothing in that case.
                Map<String, String> query = null;
                if (bundle != null && bundle.getString("code") != null && bundle.getString("typeCode") != null) {
                    query = new HashMap<String, String>();
                    query.put("code", bundle.getString("code"));
                    query.put("typeCode", bundle.getString("typeCode"));
                }
                try {
                    // Any exception from the network call or from parsing the data is printed and
                    // gives a null result.
                    return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                            .getNetworkResponse("/retrieve/childBusinessEntity", "GET", query, null).getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
        listener.onChildBETaskStarted();
    }

    /**
     * Progress is not reported; ChildBEListener has no callback for it.
     */
    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        listener.onChildBETaskCompleted(response);
    }
}
