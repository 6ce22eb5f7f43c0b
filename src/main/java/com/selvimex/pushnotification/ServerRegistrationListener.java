package com.selvimex.pushnotification;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of the device's registration for push notifications with the app's server.
 */
public interface ServerRegistrationListener {
    void onServerRegistrationStarted();

    void onServerRegistrationInProgress();

    void onServerRegistrationCompleted(MizeResponse mizeResponse);
}
