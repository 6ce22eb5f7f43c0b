// Stand-in for the Urban Airship push SDK (not served by the registry): takeOff gives this
// install a push channel id; shared() hands out the one instance.
package com.urbanairship;

import android.app.Application;

public class UAirship {
    private static UAirship instance;
    private final PushManager pushManager;

    private UAirship(Application application) {
        pushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application application) {
        if (instance == null) instance = new UAirship(application);
    }

    public static synchronized UAirship shared() {
        if (instance == null) throw new IllegalStateException("UAirship.takeOff() must be called first");
        return instance;
    }

    public PushManager getPushManager() {
        return pushManager;
    }
}
