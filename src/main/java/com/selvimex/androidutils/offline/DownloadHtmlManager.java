package com.selvimex.androidutils.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selvimex.CommonUtilities;
import com.selvimex.couchbase.CouchbaseHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Saves knowledge documents for offline reading: the document at a record's address is fetched
 * (through DownloadService) into the app's offline folder for its brand, and the listener is told
 * the start, the progress and the saved file.
 */
public class DownloadHtmlManager {

    private static DownloadHtmlManager ourInstance = new DownloadHtmlManager();

    private DownloadService downloadService;

    public static DownloadHtmlManager getInstance() {
        return ourInstance;
    }

    private DownloadHtmlManager() {
    }

    /**
     * The download service while one runs, else null.
     */
    public DownloadService getDownloadService() {
        return downloadService;
    }

    void setDownloadService(DownloadService downloadService) {
        this.downloadService = downloadService;
    }

    /**
     * The folder a document of that brand folder and record is saved in.
     */
    public static File getOfflineFolder(Context context, String folderName, String recordId) {
        File root = new File(context.getFilesDir(), "offline");
        File folder = new File(root, OfflineFileDownloader.safeName(folderName != null ? folderName : "documents"));
        return new File(folder, OfflineFileDownloader.safeName(recordId));
    }

    public void download(Activity activity, String title, String sbType, String recordId, String url, String folderName,
                         String contentType, String summaryText, String resultDetails, Object viewHolder,
                         DownloadListener listener) {
        download(activity, title, sbType, recordId, url, folderName, contentType, summaryText, resultDetails, viewHolder,
                false, listener);
    }

    /**
     * Fetches the document at url (relative to the app's base URL unless absolute) into the offline
     * folder as the record's file; a silent download shows no progress. The listener hears the
     * outcome on the main thread with the saved file's path (or null).
     */
    public void download(Activity activity, String title, String sbType, String recordId, String url, String folderName,
                         String contentType, String summaryText, String resultDetails, Object viewHolder,
                         boolean isSilent, final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        if (url == null || url.trim().length() == 0) {
            if (listener != null) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadCompleted(false, null);
                    }
                });
            }
            return;
        }
        String baseUrl = CommonUtilities.getInstance().getBaseURL(activity);
        String absolute = OfflineFileDownloader.absoluteUrl(baseUrl, url);
        final String key = recordId != null ? recordId : title;
        // Kept where the offline readers (KCOfflineWebViewActivty, the downloads' used space) look:
        // the document type's folder of the user, then the record.
        String typeValue = CommonUtilities.getInstance().getPropertyValueFromProperties(activity, "couchbase.properties", "COUCHDB_KC_DOC_TYPE_VALUE");
        File target = new File(CouchbaseHandler.getInstance().getOutputDirectoryPath(typeValue, key, activity),
                OfflineFileDownloader.safeName(title != null ? title : recordId) + "." + OfflineFileDownloader.extensionFor(contentType, url));
        // The saved document is recorded in the document store (its folder, title, address), which the
        // downloads' folder and document lists read.
        final Map<String, Object> properties = new HashMap<String, Object>();
        properties.put("id", key);
        properties.put("title", title);
        properties.put("folders", new ArrayList<String>(Collections.singletonList(folderName)));
        properties.put("accessURL", url);
        properties.put("contentType", contentType);
        properties.put("downloadStatus", "success");
        final Context context = activity.getApplicationContext();
        DownloadService.enqueue(new DownloadService.Job(absolute, baseUrl, CommonUtilities.getInstance().getAppCookie(activity),
                target, isSilent, new DownloadListener() {
            @Override
            public void onDownloadStarted() {
                if (listener != null) listener.onDownloadStarted();
            }

            @Override
            public void onDownloadProgress(Integer data) {
                if (listener != null) listener.onDownloadProgress(data);
            }

            @Override
            public boolean onDownloadCompleted(boolean status, Object response) {
                if (status) {
                    CouchbaseHandler.getInstance().createKCDocument(context, properties);
                }
                return listener == null || listener.onDownloadCompleted(status, response);
            }
        }));
        activity.startService(new Intent(activity, DownloadService.class));
    }
}
