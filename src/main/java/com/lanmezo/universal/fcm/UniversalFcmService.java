package com.lanmezo.universal.fcm;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanmezo.universal.Universal;

/**
 * Receives the SDK's push messages and new FCM tokens, and hands them to {@link UniversalFcm}.
 * Nothing is done before the SDK is initialised.
 */
public class UniversalFcmService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        if (Universal.instance() == null) return;
        Universal.fcm().onMessageReceived(message);
    }

    @Override
    public void onNewToken(@NonNull String token) {
        if (Universal.instance() == null) return;
        Universal.fcm().onNewToken(token);
    }
}
