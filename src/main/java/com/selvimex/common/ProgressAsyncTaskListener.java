package com.selvimex.common;

import android.app.ProgressDialog;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of a task that hands its progress dialog to the listener with the answer, so the
 * listener decides when to close it.
 */
public interface ProgressAsyncTaskListener {
    void OnTaskStarted();

    void OnTaskInProgress(int progress);

    void OnTaskCompleted(MizeResponse mizeResponse, ProgressDialog progressDialog);
}
