/*
 * Wraps a single cross-reference lookup. getXrefValue builds an AsyncTaskListener and starts
 * SupportEntityXRefAsyncTaskPost with the caller's bundle on AsyncTaskManager.THREAD_POOL. When
 * the task completes, the response's first item is converted into an EntityXRef for the
 * SupportXrefListener given at construction.
 */
package com.selvimex.support.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.xref.EntityXRef;
import com.selvimex.support.asynctaskpost.SupportEntityXRefAsyncTaskPost;

/**
 * Runs a cross-reference lookup (the "entityXRef" JSON in the bundle) and hands the first
 * cross reference of the answer to the listener; a failed or empty answer hands it null.
 */
public class SupportXrefUtility {

    private final SupportXrefListener listener;

    public SupportXrefUtility(SupportXrefListener listener) {
        this.listener = listener;
    }

    /**
     * Returns as soon as the task is started; the listener is called later from OnTaskCompleted.
     */
    public void getXrefValue(AppCompatActivity activity, Bundle extras) {
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {
            }

            @Override
            public void OnTaskInProgress(int progress) {
            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                EntityXRef entityXRef = null;
                try {
                    // Only a SUCCESS status (in any letter case) with at least one item yields a
                    // value. A null response, missing meta, any other status or an empty item list
                    // all give null.
                    if (response != null && response.getMeta() != null && "SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())
                            && response.getItems() != null && !response.getItems().isEmpty()) {
                        Gson gson = new Gson();
                        // The first item is written back to JSON and read again as EntityXRef; a
                        // failure in this conversion is logged and leaves the result null.
                        entityXRef = gson.fromJson(gson.toJson(response.getItems().get(0)), EntityXRef.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A null listener is allowed; the result is then dropped.
                if (listener != null)
                    listener.getSelectedXrefValue(entityXRef);
            }
        };
        new SupportEntityXRefAsyncTaskPost(activity, extras, asyncTaskListener, false, true)
                .executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }
}
