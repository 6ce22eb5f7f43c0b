/*
 * Control runs through getDateFormat, which reads the LOCALE_ID preference, packs it into a Bundle
 * and starts a DateFormatAsyncTask. The task sends a GET to "/applicationFormats" through
 * ServiceManager and parses the answer into a MizeResponse. This object is the task's
 * AsyncTaskListener, and it forwards the start and completion callbacks to the
 * RetreiveDateFormatListener it was built with. Progress reports are dropped. A failed request or
 * parse reaches the listener as a null response.
 */
package com.selvimex.dateformat;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads the application date formats (for the user's locale, LOCALE_ID, when known) and
 * hands them to the listener.
 */
public class RetreiveDateFormat implements AsyncTaskListener {
    /**
     * Every forwarded callback goes to this one listener, which is fixed at construction.
     */
    private final RetreiveDateFormatListener listener;

    public RetreiveDateFormat(RetreiveDateFormatListener listener) {
        this.listener = listener;
    }

    public void getDateFormat(Activity activity) {
        // Passes true, so callers of this overload load the formats without the progress dialog.
        getDateFormat(activity, true);
    }

    /**
     * As above; hideProgressbar false shows the progress dialog while the formats load.
     */
    public void getDateFormat(Activity activity, boolean hideProgressbar) {
        Bundle bundle = new Bundle();
        String localeId = CommonUtilities.getInstance().getPreference(activity, "LOCALE_ID");
        // When the preference is absent or empty, the key is left out and the request is sent with
        // no locale.id parameter.
        if (localeId != null && !localeId.isEmpty()) {
            bundle.putString("locale.id", localeId);
        }
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new DateFormatAsyncTask(activity, bundle, this, hideProgressbar).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
        listener.onDateFormatTaskStarted();
    }

    /**
     * Progress is not passed on, because RetreiveDateFormatListener has no progress callback.
     */
    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // The response is null when doInBackground caught an exception, so the listener has to
        // handle null.
        listener.OnDateFormatTaskCompleted(response);
    }

    /**
     * Being static, the task holds no hidden reference to the enclosing RetreiveDateFormat; it
     * reports back only through the listener argument.
     */
    private static class DateFormatAsyncTask extends AsyncTaskManager {
        DateFormatAsyncTask(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgressbar) {
            super(context, bundle, listener, hideProgressbar);
        }

        @Override
        protected MizeResponse doInBackground(Void... params) {
            Map<String, String> queryParams = new HashMap<String, String>();
            // The key exists only when a non-empty locale id was found, so its absence leaves the
            // query map empty.
            if (bundle.getString("locale.id") != null) {
                queryParams.put("locale.id", bundle.getString("locale.id"));
            }
            try {
                return new JSONParser<MizeResponse>().covertJsonToDomain(
                        ServiceManager.getInstance().getNetworkResponse("/applicationFormats", "GET", queryParams, null).getData());
            } catch (Exception e) {
                // Network, missing-data and JSON errors all end here: the stack trace is printed
                // and null becomes the task's result.
                e.printStackTrace();
                return null;
            }
        }
    }
}
