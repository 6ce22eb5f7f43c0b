package com.torlenex;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * Keeps the progress bar, count view and bundle of each getAttributes call and passes them back
 * with that call's response, so the listener updates the views that started the request.
 */
public class CountAttributes implements AsyncTaskListener {
    CountAttributesListener attributesListener;
    ProgressBar progressBar;
    TextView countView;
    Bundle bundle;

    public CountAttributes(CountAttributesListener attributesListener) {
        this.attributesListener = attributesListener;
    }

    public void getAttributes(Activity c, Bundle bundle, ProgressBar progressBar, TextView countView) {
        CountAttributes request = new CountAttributes(attributesListener);
        request.countView = countView;
        request.progressBar = progressBar;
        request.bundle = bundle;
        InBoxAttributesAsyncTaskManager attributesAsyncTaskManager = new InBoxAttributesAsyncTaskManager(c, bundle, request, progressBar, countView);
        attributesAsyncTaskManager.execute();

    }


    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        attributesListener.onAttributesTaskCompleted(mizeResponse, progressBar, countView, bundle);
    }

    @Override
    public void OnTaskInProgress(int progress) {

    }

    @Override
    public void OnTaskStarted() {

    }
}
