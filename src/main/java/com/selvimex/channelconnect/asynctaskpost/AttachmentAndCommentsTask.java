/*
 * Runs one GET of an entity's attachments and comments on a background thread and reports to a
 * listener on the main thread. getAttachmentAndComments builds the query from the bundle, then an
 * anonymous AsyncTask calls the listener's started method, fetches and parses the response, and
 * hands the parsed MizeResponse, or null, to the completed method.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads an entity with its attachments and comments (bundle "id" and "entityName"; GET of
 * /entity/retrieve, the read counterpart of the /entity/update the save uses) and tells the
 * listener; the result is null when the call fails.
 */
public class AttachmentAndCommentsTask {

    private final AttachmentAndCommentsTaskListener listener;

    public AttachmentAndCommentsTask(AttachmentAndCommentsTaskListener listener) {
        this.listener = listener;
    }

    public void getAttachmentAndComments(Activity activity, Bundle params) {
        // The query is read from the bundle before the task starts, so later changes to the bundle
        // don't reach the request.
        final Map<String, String> query = new HashMap<String, String>();
        query.put("id", params.getString("id"));
        query.put("entityName", params.getString("entityName"));
        // THREAD_POOL_EXECUTOR lets this read run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        new AsyncTask<Void, Void, MizeResponse>() {
            @Override
            protected void onPreExecute() {
                listener.onAttachmentAndCommentsTaskStarted();
            }

            @Override
            protected MizeResponse doInBackground(Void... voids) {
                try {
                    MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse("/entity/retrieve", "GET", query, null);
                    return new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
                } catch (Exception e) {
                    Log.e(String.valueOf(AttachmentAndCommentsTask.class), "Exception:" + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MizeResponse response) {
                listener.onAttachmentAndCommentsTaskCompleted(response);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
