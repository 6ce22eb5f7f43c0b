/*
 * Posts a prepared search request on a background thread and reports the parsed answer to a
 * listener on the main thread, first as started and then as completed with the MizeResponse or
 * null.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Runs the search CheckProductNumber built (bundle "JSON_RESPONSE_CHECK_PRODUCT_NUMBER", POST to
 * /generic/searchResults) and tells the listener; the result is null when the call fails.
 */
public class CheckProductNumberTask {

    private final CheckProductNumberTaskListener listener;

    public CheckProductNumberTask(CheckProductNumberTaskListener listener) {
        this.listener = listener;
    }

    public void checkProductNumber(AppCompatActivity activity, final Bundle bundle) {
        // The thread pool executor lets this search run in parallel with other AsyncTasks.
        new AsyncTask<Void, Void, MizeResponse>() {
            @Override
            protected void onPreExecute() {
                listener.onCheckProductNumberTaskStarted();
            }

            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    // The bundle's string goes as the request body with no query parameters; it is
                    // read on the background thread, so the bundle should not change until the
                    // call has started.
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/generic/searchResults", "POST",
                            null, bundle.getString("JSON_RESPONSE_CHECK_PRODUCT_NUMBER"));
                    return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
                } catch (Exception e) {
                    Log.e(String.valueOf(CheckProductNumberTask.class), "Exception:" + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MizeResponse response) {
                listener.onCheckProductNumberTaskCompleted(response);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
