package com.torlenex;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.domain.MizeResponse;

/**
 * Told when a count attributes request (CountAttributes.getAttributes) starts and when its
 * response arrives, together with the progress bar, count view and bundle of the request.
 */
public interface CountAttributesListener {

    void onAttributesTaskStarted();

    void onAttributesTaskCompleted(MizeResponse mizeResponse, ProgressBar progressBar, TextView countView, Bundle bundle);
}
