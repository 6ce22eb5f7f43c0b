package com.selvimex.bitmapmanager;

import com.selvimex.domain.MizeResponse;

/**
 * Start and answer of an image upload.
 */
public interface BitmapUploadListener {
    void onBitmapUploadTaskStarted();

    void OnBitmapUploadTaskCompleted(MizeResponse response);
}
