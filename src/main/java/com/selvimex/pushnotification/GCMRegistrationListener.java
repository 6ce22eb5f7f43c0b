package com.selvimex.pushnotification;

/**
 * Progress and result of getting this device's push channel id (the id the server sends to).
 */
public interface GCMRegistrationListener {
    void OnGCMRegistrationTaskStarted();

    void OnGCMRegistrationTaskRunning();

    void OnGCMRegistrationTaskSuccess(String result);

    void OnGCMRegistrationTaskFailure(String result);
}
