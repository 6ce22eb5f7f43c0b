/*
 * Fetches the locale list with a GET of the locale retrieve endpoint on a background task and
 * parses the answer into a MizeResponse. Acting as that task's AsyncTaskListener, it forwards
 * start and completion to the LocaleListener and ignores progress.
 */
package com.selvimex.Locale;

import android.app.Activity;
import android.os.AsyncTask;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Retrieves the locales the app offers (for the forms' language choice).
 */
public class RetreiveLocales implements AsyncTaskListener {
    private final LocaleListener listener;

    public RetreiveLocales(LocaleListener listener) {
        this.listener = listener;
    }

    public void getLocaleList(Activity activity) {
        // Runs on the thread pool executor, so this request can overlap other tasks instead of
        // waiting behind them.
        new AsyncTaskManager(activity, null, this) {
            @Override
            protected MizeResponse doInBackground(Void... params) {
                try {
                    // Any failure in the request or in parsing is printed and turned into a null
                    // task result.
                    return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                            .getNetworkResponse("/locale/retrieve", "GET", null, null).getData());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
        listener.onLocaleTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // The response is passed on as it is, so the listener must handle null.
        listener.OnLocaleTaskCompleted(response);
    }
}
