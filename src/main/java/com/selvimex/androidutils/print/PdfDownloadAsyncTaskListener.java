package com.selvimex.androidutils.print;

import com.selvimex.domain.MizeResponse;

/**
 * Told the server's answer to a PDF request (null when the request failed).
 */
public interface PdfDownloadAsyncTaskListener {

    void onDownloadCompleted(MizeResponse response);
}
