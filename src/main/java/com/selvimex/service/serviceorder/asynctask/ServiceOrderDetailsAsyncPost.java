/*
 * Fetches a single service order by id in the background and reports it to one of two listener
 * kinds. onPreExecute shows a non-cancelable progress dialog unless hidden or the activity is
 * finishing, then signals the start; doInBackground GETs /serviceorder with the id as query
 * parameter and parses the reply; onPostExecute routes the result. A ProgressAsyncTaskListener
 * receives the dialog and is left to dismiss it, while with an AsyncTaskListener the dialog is
 * dismissed here before the result is delivered.
 */
package com.selvimex.service.serviceorder.asynctask;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.common.ProgressAsyncTaskListener;
import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Retrieves one service order (GET /serviceorder?id=ID) behind a progress dialog. The inbox hands
 * a ProgressAsyncTaskListener, which gets the dialog with the answer and closes it; the other
 * callers hand an AsyncTaskListener and say whether to hide the dialog, which is then closed here.
 */
public class ServiceOrderDetailsAsyncPost extends AsyncTask<Void, Integer, MizeResponse> {

    private final AppCompatActivity activity;
    private final String serviceOrderId;
    private final Bundle bundle;
    /**
     * Only one of progressListener and listener is set, depending on which constructor was used.
     */
    private ProgressAsyncTaskListener progressListener;
    private AsyncTaskListener listener;
    private boolean hideProgress;
    private ProgressDialog progressDialog;

    /**
     * hideProgress stays false here, so this path always tries to show the dialog.
     */
    public ServiceOrderDetailsAsyncPost(AppCompatActivity activity, String serviceOrderId, Bundle bundle, ProgressAsyncTaskListener listener) {
        this.activity = activity;
        this.serviceOrderId = serviceOrderId;
        this.bundle = bundle;
        this.progressListener = listener;
    }

    public ServiceOrderDetailsAsyncPost(AppCompatActivity activity, String serviceOrderId, Bundle bundle, AsyncTaskListener listener, boolean hideProgress) {
        this.activity = activity;
        this.serviceOrderId = serviceOrderId;
        this.bundle = bundle;
        this.listener = listener;
        this.hideProgress = hideProgress;
    }

    @Override
    protected void onPreExecute() {
        // No dialog is built for a finishing activity or when hidden; progressDialog then stays
        // null for the rest of the task.
        if (!hideProgress && activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog(activity);
            String message = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
            // Falls back to a fixed English text when no localized message is loaded.
            progressDialog.setMessage(message != null ? message : "Loading Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        if (progressListener != null) {
            progressListener.OnTaskStarted();
        } else if (listener != null) {
            listener.OnTaskStarted();
        }
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        // A null id returns null without any network call.
        if (serviceOrderId == null) {
            return null;
        }
        try {
            Map<String, String> query = new HashMap<String, String>();
            query.put("id", serviceOrderId);
            MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/serviceorder", "GET", query, null);
            return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(MizeResponse response) {
        if (progressListener != null) {
            // Returns early so the dialog, possibly null, is left for the progress listener to
            // close.
            progressListener.OnTaskCompleted(response, progressDialog);
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (listener != null) {
            listener.OnTaskCompleted(response);
        }
    }
}
