package com.selvimex.entityactivity;

/**
 * Told how a download of an entity's attachment images goes: started, how far (progress) and
 * finished.
 */
public interface ImageDownloadListener {

    void onDownloadStarted();

    void onDownloadProgress(int progress);

    void onDownloadFinished();
}
