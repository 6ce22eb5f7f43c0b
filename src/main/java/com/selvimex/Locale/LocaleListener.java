package com.selvimex.Locale;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of the locale list request.
 */
public interface LocaleListener {
    void onLocaleTaskStarted();

    void OnLocaleTaskCompleted(MizeResponse mizeResponse);
}
