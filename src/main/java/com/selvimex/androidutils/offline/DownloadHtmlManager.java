package com.selvimex.androidutils.offline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.selvimex.CommonUtilities;

import java.io.File;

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
        File target = new File(getOfflineFolder(activity, folderName, recordId != null ? recordId : title),
                OfflineFileDownloader.safeName(title != null ? title : recordId) + "." + OfflineFileDownloader.extensionFor(contentType, url));
        DownloadService.enqueue(new DownloadService.Job(absolute, baseUrl, CommonUtilities.getInstance().getAppCookie(activity),
                target, isSilent, listener));
        activity.startService(new Intent(activity, DownloadService.class));
    }
}
