package com.selvimex;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of an AsyncTaskManager task: started (online, before the call), progress, and the
 * server's response once it is back.
 */
public interface AsyncTaskListener {
    void OnTaskStarted();

    void OnTaskInProgress(int progress);

    void OnTaskCompleted(MizeResponse response);
}
