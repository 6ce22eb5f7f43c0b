package com.selvimex.channelconnect.asynctaskpost;

import com.selvimex.domain.MizeResponse;

/**
 * Follows the search that checks an entered number (CheckProductNumberTask).
 */
public interface CheckProductNumberTaskListener {

    void onCheckProductNumberTaskStarted();

    void onCheckProductNumberTaskProgress(int progress);

    void onCheckProductNumberTaskCompleted(MizeResponse mizeResponse);
}
