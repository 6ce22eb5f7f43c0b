/*
 * Runs as an AsyncTask. doInBackground builds a GET request for the export download endpoint, with
 * the generated name as the fileName query parameter, and hands it to the NetworkFactory network
 * manager. It writes the returned bytes to a local file. onPostExecute then runs on the UI thread
 * and toasts the path or a failure. The File, or null for any failure, is the only thing passed
 * between the two steps.
 */
package com.selvimex.export;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads a file the server exported (by its generated name) and saves it in the app's
 * Downloads folder under its original name; a message tells where, or that it failed.
 */
public class DownloadFile extends AsyncTask<Void, Void, File> {
    static final String DOWNLOAD_URL = "/export/download";

    private final Activity activity;
    private final String generatedFileName;
    private final String originalFileName;

    public DownloadFile(Activity activity, String generatedFileName, String originalFileName) {
        this.activity = activity;
        this.generatedFileName = generatedFileName;
        this.originalFileName = originalFileName;
    }

    @Override
    protected File doInBackground(Void... params) {
        MZNetworkRequest request = new MZNetworkRequest();
        request.setRequestType("GET");
        request.setContentType("download");
        request.setServiceURL(DOWNLOAD_URL);
        Map<String, String> query = new HashMap<String, String>();
        query.put("fileName", generatedFileName);
        request.setQueryParameters(query);
        MZNetworkResponse response = NetworkFactory.getNetworkManager().processRequest(request);
        // No response, a failed call or a missing body stream all yield null, which onPostExecute
        // reports as "Download failed".
        if (response == null || !response.getIsNetworkCallSuccess() || response.getStream() == null) {
            return null;
        }
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is the fallback.
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = activity.getFilesDir();
        }
        // The mkdirs result is ignored. A directory that still does not exist surfaces as an
        // IOException when the stream opens, and that leads to null.
        dir.mkdirs();
        // Only the last path component of originalFileName is kept, so "reports/q1.csv" becomes
        // "q1.csv" in dir. An existing file of that name is overwritten.
        File file = new File(dir, new File(originalFileName).getName());
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(response.getStream());
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        // The activity may have been closed while the download ran, so the toast is skipped for a
        // finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Toast.makeText(activity, file != null ? "Downloaded to " + file.getAbsolutePath() : "Download failed",
                Toast.LENGTH_LONG).show();
    }
}
