package com.selvimex.common;

/**
 * Whether one of the app's screens is in the foreground (resumed and not yet paused); the
 * network detector only shows its online/offline alerts then.
 */
public class MyApplication {
    private static boolean activityVisible;

    private MyApplication() {
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }
}
