package com.torlenex;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.domain.MizeResponse;

/**
 * Told when an inbox attributes request (InBoxAttributes.getAttributes) starts and when its
 * response arrives, together with the views of the row that asked and the request's
 * "entityName", "prodSerialNum" and "attributeName".
 */
public interface InBoxAttributesListener {

    void onAttributesTaskStarted();

    void onAttributesTaskCompleted(MizeResponse mizeResponse, ProgressBar progressBar, TextView countView,
                                   String entityName, String prodSerialNum, String attributeName);
}
