package com.selvimex;

/**
 * Told when a download of localized labels (or messages) starts and when its texts are stored.
 */
public interface GetLocalizationLabelListener {
    void OnLocalizationLabelTaskStarted();

    void OnLocalizationLabelTaskCompleted();
}
