/*
 * Connects the country list task to a RetrieveCountryListListener. getListOfCountries starts a
 * CountryAsyncTskManager with this object as its AsyncTaskListener, and of the three callbacks
 * only completion is forwarded.
 */
package com.selvimex.countrieslist;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;

/**
 * Retrieves the countries (bundle "json": the request naming the user's locale) and hands them
 * to the listener.
 */
public class RetrieveCountries implements AsyncTaskListener {
    private final RetrieveCountryListListener listener;

    public RetrieveCountries(RetrieveCountryListListener listener) {
        this.listener = listener;
    }

    public void getListOfCountries(Activity activity, Bundle bundle) {
        // Runs on the thread pool rather than the default serial executor, so it does not queue
        // behind other AsyncTasks.
        new CountryAsyncTskManager(activity, bundle, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // The response is passed on unchanged, and checking its status is left to the listener.
        listener.onRetrieveAllCountriesAsList(response);
    }
}
