package com.selvimex.androidutils.offline;

/**
 * Told the outcome of an offline attachment download (DownloadAsyncTask): saved or not, and the
 * saved file's path (null when not saved).
 */
public interface Download_Listener {

    void onDownloadCompleted(boolean success, String filePath);
}
