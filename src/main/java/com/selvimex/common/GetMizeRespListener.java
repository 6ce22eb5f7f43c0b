package com.selvimex.common;

import com.selvimex.domain.MizeResponse;

/**
 * Callbacks of a service request: started, progress and the answer.
 */
public interface GetMizeRespListener {
    void OnTaskStarted();

    void OnTaskInProgress(int progress);

    void OnTaskCompleted(MizeResponse mizeResponse);
}
