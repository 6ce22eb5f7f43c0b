/*
 * Adapts the AsyncTaskListener callbacks to an AttributesListener. Each getAttributes call builds
 * and starts an AttributesAsyncTaskManager with this object as its listener. Only task completion
 * is forwarded, carrying the MizeResponse unchanged; the start and progress callbacks do nothing.
 */
package com.torlenex;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

public class Attributes implements AsyncTaskListener {
    AttributesListener attributesListener;

    public Attributes(AttributesListener attributesListener) {
        this.attributesListener = attributesListener;
    }

    public void getAttributes(Activity c, Bundle bundle) {

        AttributesAsyncTaskManager attributesAsyncTaskManager = new AttributesAsyncTaskManager(c, bundle, this);
        // A new task manager is built for each call because an AsyncTask instance can be executed
        // only once.
        attributesAsyncTaskManager.execute();

    }

    /**
     * hideProgressbar is handed to the task manager's base constructor unchanged.
     */
    public void getAttributes(Activity c, Bundle bundle, boolean hideProgressbar) {

        AttributesAsyncTaskManager attributesAsyncTaskManager = new AttributesAsyncTaskManager(c, bundle, this, hideProgressbar);
        attributesAsyncTaskManager.execute();

    }

    @Override
    public void OnTaskCompleted(MizeResponse mizeResponse) {
        attributesListener.onAttributesTaskCompleted(mizeResponse);
    }

    @Override
    public void OnTaskInProgress(int progress) {

    }

    @Override
    public void OnTaskStarted() {

    }
}
