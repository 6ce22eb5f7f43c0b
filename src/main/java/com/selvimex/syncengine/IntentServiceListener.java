package com.selvimex.syncengine;

import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Receives what a sync intent service sends back (progress and the "intent_service_result"
 * bundle) on the given handler's thread; callers override onReceiveResult.
 */
public class IntentServiceListener extends ResultReceiver {
    public IntentServiceListener(Handler handler) {
        super(handler);
    }
}
