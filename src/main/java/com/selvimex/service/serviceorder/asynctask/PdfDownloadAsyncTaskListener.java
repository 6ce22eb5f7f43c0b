package com.selvimex.service.serviceorder.asynctask;

import com.selvimex.domain.MizeResponse;

/**
 * Told the server's answer to a PDF request of a service order or quote (null when it failed).
 */
public interface PdfDownloadAsyncTaskListener {

    void onDownloadCompleted(MizeResponse response);
}
