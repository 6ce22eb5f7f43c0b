package com.selvimex.pushnotification;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of the device's deregistration from push notifications.
 */
public interface ServerDeRegistrationListener {
    void onServerDeRegistrationStarted();

    void onServerDeRegistrationInProgress();

    void onServerDeRegistrationCompleted(MizeResponse mizeResponse);
}
