package com.selvimex.dateformat;

import com.selvimex.domain.MizeResponse;

/**
 * Told when the download of the application date formats starts and when it is back.
 */
public interface RetreiveDateFormatListener {
    void onDateFormatTaskStarted();

    void OnDateFormatTaskCompleted(MizeResponse response);
}
