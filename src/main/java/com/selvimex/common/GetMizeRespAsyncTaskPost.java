/*
 * Sends one POST to the bundle's service path with the "PARAM_LIST" string as the body, parses the
 * answer into a MizeResponse and hands it to the listener on the main thread. The listener hears
 * the start before the request and gets the result after any spinner is dismissed. A null result
 * stands for a missing URL or for any failure.
 */
package com.selvimex.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * POSTs the request of the bundle ("PARAM_LIST") to its service ("SERVICE_URL") and hands the
 * answer to the listener; with hideProgress false a spinner shows meanwhile.
 */
public class GetMizeRespAsyncTaskPost extends AsyncTask<Void, Integer, MizeResponse> {
    private final Activity activity;
    private final Bundle bundle;
    private final GetMizeRespListener listener;
    private final boolean hideProgress;
    private ProgressDialog progressDialog;

    public GetMizeRespAsyncTaskPost(Activity activity, Bundle bundle, GetMizeRespListener listener, boolean hideProgress) {
        this.activity = activity;
        this.bundle = bundle;
        this.listener = listener;
        this.hideProgress = hideProgress;
    }

    @Override
    protected void onPreExecute() {
        // hideProgress true skips the spinner; so does a finishing activity, which could not show
        // a dialog.
        if (!hideProgress && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, "Loading Please wait...", true, false);
        }
        listener.OnTaskStarted();
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        if (bundle == null || bundle.getString("SERVICE_URL") == null) {
            return null;
        }
        try {
            // No query parameters are sent; all request data travels in the body string, which is
            // null when "PARAM_LIST" is absent.
            return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                    .getNetworkResponse(bundle.getString("SERVICE_URL"), "POST", null, bundle.getString("PARAM_LIST")).getData());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.OnTaskInProgress(values[0]);
    }

    @Override
    protected void onPostExecute(MizeResponse response) {
        // The spinner closes before the listener runs, and only if it was opened and the activity
        // is not finishing.
        if (progressDialog != null && progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
        listener.OnTaskCompleted(response);
    }
}
