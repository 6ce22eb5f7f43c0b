/*
 * Performs app-wide startup and guards the return to the app with a device security prompt.
 * onCreate registers this object for activity lifecycle callbacks, updates the security provider,
 * optionally starts push notifications, and initialises the sync store and a support SDK. Each
 * pause records the paused activity and marks a possible return. Resuming an activity of the same
 * class then shows the device security prompt, provided the user is logged in and the security
 * preferences allow it. The static isPromptDisplayed flag stops a second prompt from opening while
 * one is showing.
 */
package com.selvimex.channelconnect.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.multidex.MultiDex;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.lanmezo.universal.Universal;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.syncengine.SyncHandler;
import com.urbanairship.UAirship;

public class CCApplication extends Application implements Constants, Application.ActivityLifecycleCallbacks {
    private int numStarted = 0;
    /**
     * Holds the last activity paused while device security was enabled; onActivityResumed compares
     * its class name with that of the resumed activity.
     */
    private Activity currentActivity;
    /**
     * Set on every recorded pause and cleared only when the prompt branch is entered, so it can
     * stay true across several resumes.
     */
    boolean isAppFromBackground;
    /**
     * Counts pauses of the home activity class and is only ever incremented. The prompt is skipped
     * while the count equals 1. The resume after the home activity's first pause therefore shows
     * no prompt, while resumes after the second and later pauses (count 2, 3 and so on) can.
     */
    private int homeActivityIndex;
    public static boolean isPromptDisplayed;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so pause and resume tracking covers every activity from startup.
        registerActivityLifecycleCallbacks(this);
        System.out.println("#Devon aaaaaaaaaaaa Channel Id :");
		upgradeSecurityProvider();
        if (AccessControlManager.getInstance().isFeatureIncluded(getApplicationContext(), "FEATURE_PUSH_NOTIFICATION") && AccessControlManager.getInstance().isFeatureIncluded(getApplicationContext(), "FORCE_USE_URBAN_AIRSHIP")) {
            PushNotificationHandler.getInstance().doTakeOff(this);
            // Created inside onCreate, so the Handler is bound to the main looper and the runnable
            // reads the channel id on the main thread 4000 ms later.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("#Devon Channel Id :" + UAirship.shared().getPushManager().getChannelId());
                    UAirship.shared().getPushManager().getChannelId();
                }
            }, 4000);

        }

        SyncHandler.getInstance().initRealm(getApplicationContext());
        // The video-assistance SDK behind live support must be started once by its host.
        Universal.init(this);

    }


    private void upgradeSecurityProvider() {
        System.out.println("#CCApplication:: upgradeSecurityProvider :");
        try {
            // installIfNeeded runs synchronously during startup. Both failure cases below are
            // logged, and startup continues either way.
            ProviderInstaller.installIfNeeded(this);

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
            System.out.println("#CCApplication:: upgradeSecurityProvider GooglePlayServicesRepairableException:"+e);

            // Prompt user to update Google Play services.
            GoogleApiAvailability.getInstance().showErrorNotification(this, e.getConnectionStatusCode());

        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            System.out.println("#CCApplication:: upgradeSecurityProvider GooglePlayServicesNotAvailableException:"+e);
        }
    }

    /**
     * Prints the error, starts the activity registered for the restart action in a new task, then
     * ends the process with status 1. The start must be issued before System.exit, because nothing
     * runs after it.
     */
    public void handleUncaughtException(Thread thread, Throwable e) {

        e.printStackTrace();

        Intent intent = new Intent ();
        intent.setAction ("com.selvimex.restart_app_if_crashed");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //required when starting from Application
        startActivity(intent);

        System.exit(1); // kill off the crashed app
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files are installed here, before onCreate, so classes from them can load
        // during onCreate.
        MultiDex.install(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity != null)
            System.out.println("CC# onActivityStarted() called :" + activity.getClass().getName());

    }

    @Override
    public void onActivityStopped(Activity activity) {
        System.out.println("CC# onActivityStopped() called " + activity.getClass().getName());

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // When the disabling feature is included, the whole gate is skipped, including the reset
        // of the third-party flag at the end.
        if (!AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_DISABLE_BIOMETRIC_WHEN_APP_COMES_FROM_BACKGROUND")) {
            System.out.println("CC# onActivityResumed() called" + activity.getClass().getName());
            // Prompts only when the resumed com.selvimex activity is the same class as the last paused
            // one, no prompt is showing, and the third-party library flag is off.
            if (isAppFromBackground && !isPromptDisplayed && currentActivity != null && activity != null && currentActivity.getClass().getName().startsWith("com.selvimex") && activity.getClass().getName().startsWith("com.selvimex") && currentActivity.getClass().getName().equalsIgnoreCase(activity.getClass().getName()) && !CommonUtilities.getInstance().getDevicePreferenceFlag(activity, "IS_APP_IN_THIRD_PARTY_LIB")) {
                if (homeActivityIndex != 1) {
                    if (currentActivity != null) {
                        System.out.println("CC# current activity name: " + currentActivity.getClass().getName());
                    }
                    System.out.println("CC#  activity name: " + activity.getClass().getName());
                    isAppFromBackground = false;
                    // app went to foreground
                    if (CommonUtilities.getInstance().isLogeedin(activity) && AccessControlManager.getInstance().isFeatureIncluded(activity, "ENABLE_DEVICE_SECURITY") && CommonUtilities.getInstance().getDevicePreferenceFlag(activity, "isDeviceLockSetupEnabled") && CommonUtilities.getInstance().getDevicePreferenceFlag(activity, "isDeviceSecurityEnable") && !CommonUtilities.getInstance().getDevicePreferenceFlag(activity, "isEnableBiometricPrompt")) {
                        // These casts require the resumed activity to be a FragmentActivity; any
                        // other activity type throws a ClassCastException.
                        DeviceSecurityUtils.getInstance().init((FragmentActivity) activity);
                        // Set before the check starts, so a resume during the prompt is not
                        // prompted again. Both callbacks clear it.
                        isPromptDisplayed = true;
                        DeviceSecurityUtils.getInstance().checkBiometricExistence((FragmentActivity) activity, true, new DeviceSecurityListener() {
                            @Override
                            public void onAuthenticationSuccess(boolean flag, int errorCode, CharSequence errString) {
                                isPromptDisplayed = false;
                                if (!flag) {
                                    Log.d("CC#", "flag " + flag);
                                    Log.d("CC#", "onAuthenticationSuccess::errorCode:" + errorCode);
                                    // Code 13 and any unlisted code do nothing. Code 7 sends the
                                    // task to the back and code 10 logs out.
                                    if (errorCode != 13) {
                                        if (errorCode == 7) {
                                            activity.moveTaskToBack(true);
                                        } else if (errorCode == 10) {
                                            DoLogOut.getInstance().doLogout();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onBiometricError(int errorCode) {
                                isPromptDisplayed = false;
                                // For codes 11 and 12, the app goes to the back only when the
                                // device has no pattern or PIN set.
                                if (errorCode == 11 || errorCode == 12) {
                                    if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                        activity.moveTaskToBack(true);
                                    }
                                }
                            }
                        });
                    }
                }
            }

            // Cleared after each resume, so the third-party flag suppresses the prompt for a
            // single resume only.
            CommonUtilities.getInstance().saveDevicePreference(activity, "IS_APP_IN_THIRD_PARTY_LIB", false);
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        // App in foreground
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
        System.out.println("CC# onActivityPaused() called" + activity.getClass().getName());
        if (!AccessControlManager.getInstance().isFeatureIncluded(activity, "FEATURE_DISABLE_BIOMETRIC_WHEN_APP_COMES_FROM_BACKGROUND")) {

            // A pause is recorded only when device security is included; without it, no pause is
            // recorded and resume has nothing to match against.
            if (AccessControlManager.getInstance().isFeatureIncluded(activity, "ENABLE_DEVICE_SECURITY")) {
                if (activity != null) {
                    currentActivity = activity;
                    isAppFromBackground = true;

                    // Matches the fully qualified class name, case-insensitively.
                    if (currentActivity.getClass().getName().equalsIgnoreCase("com.selvimex.agcoadvance.activity.AgcoHomeActivity"))
                        homeActivityIndex++;
                }
            }
        }
    }


}
