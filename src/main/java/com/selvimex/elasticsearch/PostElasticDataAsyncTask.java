/*
 * Runs as an AsyncTask in three steps. onPreExecute checks connectivity and announces the start on
 * the main thread, doInBackground does the blocking HTTP exchange, and onPostExecute hands the
 * text back on the main thread. The constructor's fields are the only state the steps share. This
 * class never publishes progress, so it never calls OnTaskInProgress.
 */
package com.selvimex.elasticsearch;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.networkconnection.ConnectionManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.commons.codec.binary.Base64;

/**
 * Posts one JSON document to the elastic endpoint (e.g. a technician's location) with basic
 * authentication, in the background and without a dialog, and hands the answer body (or the error
 * body; null on a failure) to ElasticRespListener.OnTaskCompleted. Offline the task is cancelled
 * and the listener hears nothing.
 */
public class PostElasticDataAsyncTask extends AsyncTask<Void, Void, String> {
    Context context;
    String elasticPostURL;
    String userName;
    String password;
    String elasticData;
    ElasticRespListener respListener;

    public PostElasticDataAsyncTask(Context context, String url, String userName, String password, String elasticData, ElasticRespListener respListener) {
        this.context = context;
        this.elasticPostURL = url;
        this.userName = userName;
        this.password = password;
        this.elasticData = elasticData;
        this.respListener = respListener;
    }

    @Override
    protected void onPreExecute() {
        if (ConnectionManager.getInstance().isInternetAvailable(context)) {
            if (respListener != null)
                respListener.OnTaskStarted();
        } else {
            // Cancelling before the background step starts means the request is never sent.
            // AsyncTask then goes to onCancelled instead of onPostExecute.
            cancel(true);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        String data = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(elasticPostURL).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Accept", "application/json");
            // Basic authentication joins user and password with a colon and Base64-encodes the
            // result; for example, user "a" and password "b" give "Basic YTpi".
            String usernameAndPswd = userName + ":" + password;
            conn.setRequestProperty("Authorization", "Basic " + new String(Base64.encodeBase64(usernameAndPswd.getBytes())));
            OutputStream out = conn.getOutputStream();
            // A null document goes out as an empty body, not as the text "null".
            out.write((elasticData == null ? "" : elasticData).getBytes("UTF-8"));
            out.close();
            // Reading the status code completes the request. Any 2xx counts as success: 201 reads
            // the normal stream, while 400 reads the error stream.
            int responsecode = conn.getResponseCode();
            if (responsecode >= 200 && responsecode < 300) {
                data = CommonUtilities.getInstance().readStream(conn.getInputStream());
            } else {
                Log.v("Elastic Resp", conn.getResponseMessage());
                // getErrorStream is null when the server sent no error body, and data then stays
                // null.
                data = conn.getErrorStream() == null ? null : CommonUtilities.getInstance().readStream(conn.getErrorStream());
            }
        } catch (IOException e) {
            // An I/O failure leaves data null, and null is what onPostExecute receives.
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void onPostExecute(String s) {
        if (respListener != null)
            respListener.OnTaskCompleted(s);
    }
}
