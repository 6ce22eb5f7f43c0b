package com.selvimex.knowledgecenter.common;

/**
 * Progress of a web page being saved for offline reading (SaveWebPageService).
 */
public interface WebPageDownLoadListener {

    void onWebPageDownloadStarted();

    void onWebPageDownloadProgress(Integer progress);

    void onWebPageDownloadCompleted(boolean isSavedOffline);
}
