package com.selvimex;

/**
 * Told when a download of localized messages starts and when its texts are stored.
 */
public interface GetLocalizationMessagesListener {
    void OnLocalizationMessagesTaskStarted();

    void OnLocalizationMessagesTaskCompleted();
}
