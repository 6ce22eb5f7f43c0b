package com.selvimex.androidutils.offline;

/**
 * Progress of an offline download: started, percent done, and the outcome with what was saved.
 */
public interface DownloadListener {

	void onDownloadStarted();

	void onDownloadProgress(Integer progress);

	boolean onDownloadCompleted(boolean success, Object data);
}
