package com.torlenex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * Fetches the search attributes of the bundle's "entityName" for one inbox row, showing the row's
 * progress bar meanwhile, and hands the response back with that row's views and the bundle's
 * "entityName", "prodSerialNum" and "attributeName".
 */
public class InBoxAttributes implements AsyncTaskListener {
    InBoxAttributesListener attributesListener;
    ProgressBar progressBar;
    TextView countView;
    Bundle bundle;

    public InBoxAttributes(InBoxAttributesListener attributesListener) {
        this.attributesListener = attributesListener;
    }

    public void getAttributes(Activity c, Bundle bundle, ProgressBar progressBar, TextView countView) {
        this.countView = countView;
        this.progressBar = progressBar;
        this.bundle = bundle;
        InBoxAttributesAsyncTaskManager attributesAsyncTaskManager = new InBoxAttributesAsyncTaskManager(c, bundle, this, progressBar, countView);
        attributesAsyncTaskManager.execute();
    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        attributesListener.onAttributesTaskCompleted(mizeResponse, progressBar, countView,
                bundle.getString("entityName"), bundle.getString("prodSerialNum"), bundle.getString("attributeName"));
    }

    @Override
    public void OnTaskInProgress(int progress) {

    }

    @Override
    public void OnTaskStarted() {
        attributesListener.onAttributesTaskStarted();
    }
}
