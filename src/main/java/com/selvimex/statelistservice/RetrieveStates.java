/*
 * Fetches a country's states in the background and passes the result on. getListOfStates starts an
 * AsyncTaskManager whose work calls AuthenicateManagerImpl.getStates with the bundle's "json"
 * string. This object, as the task's listener, forwards the response to the RetreiveStateListener
 * it was built with.
 */
package com.selvimex.statelistservice;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.authenticateapi.AuthenicateManagerImpl;
import com.selvimex.domain.MizeResponse;

/**
 * Retrieves the states of the country named in the bundle ("json": {"code3": ..., "intls": [...]})
 * and hands them to the listener.
 */
public class RetrieveStates implements AsyncTaskListener {
    /**
     * Called on completion without a null check, so it must not be null.
     */
    private final RetreiveStateListener listener;

    public RetrieveStates(RetreiveStateListener listener) {
        this.listener = listener;
    }

    public void getListOfStates(Activity activity, Bundle bundle) {
        new AsyncTaskManager(activity, bundle, this) {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    // With no bundle, null is sent as the request; any exception makes the result
                    // null, which is still forwarded to the listener.
                    return new AuthenicateManagerImpl().getStates(bundle == null ? null : bundle.getString("json"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        listener.onRetreiveListOfStates(response);
    }
}
