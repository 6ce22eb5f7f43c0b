/*
 * Does one HTTP exchange with a search-index endpoint off the main thread and returns the raw body
 * text. The first execute argument is the URL and an optional second one the JSON query. A spinner
 * opened in onPreExecute is closed only by this class's onPostExecute, so an override that does
 * not call super leaves it showing.
 */
package com.selvimex.common;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a search-index (elastic) document: execute(url) GETs it, execute(url, body) with a
 * non-empty body POSTs the query. The answer text (null on failure) goes to onPostExecute, which
 * callers override; showProgress shows a spinner with the message meanwhile.
 */
public class GetElasticRespAsyncTask extends AsyncTask<String, Void, String> {
    private final AppCompatActivity activity;
    private final boolean showProgress;
    private final String progressMessage;
    private ProgressDialog progressDialog;

    public GetElasticRespAsyncTask(AppCompatActivity activity, boolean showProgress, String progressMessage) {
        this.activity = activity;
        this.showProgress = showProgress;
        this.progressMessage = progressMessage;
    }

    @Override
    protected void onPreExecute() {
        // The spinner opens only on an activity that is not finishing; without a message the fixed
        // loading text is shown.
        if (showProgress && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null,
                    progressMessage != null ? progressMessage : "Loading Please wait...", true, false);
        }
    }

    @Override
    protected String doInBackground(String... params) {
        if (params == null || params.length == 0 || params[0] == null) {
            return null;
        }
        // Only the first two arguments are read; an empty body counts as none, and the request
        // stays a GET.
        String body = params.length > 1 ? params[1] : null;
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(params[0]).openConnection();
            // Waits up to 30 s to connect and 60 s between reads; a timeout throws into the catch
            // below and gives null.
            c.setConnectTimeout(30000);
            c.setReadTimeout(60000);
            c.setRequestProperty("Accept", "application/json");
            if (body != null && !body.isEmpty()) {
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                OutputStream out = c.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            // Any 4xx or 5xx status gives null, the same as a network failure.
            if (c.getResponseCode() >= 400) {
                return null;
            }
            InputStream in = c.getInputStream();
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // read returns -1 at the end of the stream, which stops the loop; the body is
                // decoded as UTF-8 whatever charset the server declares.
                for (int n; (n = in.read(buf)) > 0; ) {
                    text.write(buf, 0, n);
                }
                return text.toString("UTF-8");
            } finally {
                in.close();
                c.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        if (progressDialog != null && progressDialog.isShowing() && activity != null && !activity.isFinishing()) {
            progressDialog.dismiss();
        }
    }
}
