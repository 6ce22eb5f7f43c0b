/*
 * Runs one download off the main thread. doInBackground resolves the first URL against the app's
 * base URL, builds the target file in the offline folder, and passes both to
 * OfflineFileDownloader. onPostExecute then reports, on the main thread, whether the file was
 * saved and its absolute path.
 */
package com.selvimex.androidutils.offline;

import android.content.Context;
import android.os.AsyncTask;

import com.selvimex.CommonUtilities;

import java.io.File;

/**
 * Downloads an attachment of an offline record (entryid) to the app's offline folder of its smart
 * block (sblongname / entity_name), then tells the listener the saved file.
 */
public class DownloadAsyncTask extends AsyncTask<String, Integer, String> {

    private final Context context;
    private final String entryId;
    private final String name;
    private final String type;
    private final String attachmentType;
    private final String entityName;
    private final String sbLongName;
    private final Download_Listener listener;

    public DownloadAsyncTask(Context context, String entryId, String name, String url, String type, String attachmentType,
                             String entityName, String sbLongName, Download_Listener listener) {
        this.context = context;
        this.entryId = entryId;
        this.name = name;
        this.type = type;
        this.attachmentType = attachmentType;
        this.entityName = entityName;
        this.sbLongName = sbLongName;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(String... urls) {
        // With no URL nothing is fetched, and the listener is told the download failed with a null
        // path.
        if (urls == null || urls.length == 0 || urls[0] == null) {
            return null;
        }
        String baseUrl = CommonUtilities.getInstance().getBaseURL(context);
        String url = OfflineFileDownloader.absoluteUrl(baseUrl, urls[0]);
        // sbLongName is preferred and entityName is the fallback; if both are null,
        // getOfflineFolder uses "documents".
        File folder = DownloadHtmlManager.getOfflineFolder(context, sbLongName != null ? sbLongName : entityName, entryId);
        // A given name is kept, made safe for the file system. Otherwise the entry id is used with
        // an extension chosen from attachmentType and the URL.
        String fileName = name != null ? OfflineFileDownloader.safeName(name)
                : OfflineFileDownloader.safeName(entryId) + "." + OfflineFileDownloader.extensionFor(attachmentType, url);
        File target = new File(folder, fileName);
        // The session cookie is sent only when the context is an Activity; otherwise the request
        // goes without one.
        boolean saved = new OfflineFileDownloader().download(url, baseUrl, context instanceof android.app.Activity
                ? CommonUtilities.getInstance().getAppCookie((android.app.Activity) context) : null, target, null);
        // Returns a path only when the file was saved, so a null path means failure.
        return saved ? target.getAbsolutePath() : null;
    }

    @Override
    protected void onPostExecute(String path) {
        // A null listener is allowed; the result is then dropped.
        if (listener != null) {
            listener.onDownloadCompleted(path != null, path);
        }
    }
}
