/*
 * Shows a floating call overlay when the user leaves a call screen during a live call, and hides
 * it when a call screen starts again. Started call activities are kept in a synchronized set.
 * onActivityStarted adds one and hides the overlay. onActivityStopped removes the stopping
 * activity first, then shows the overlay only if every condition holds and no other tracked call
 * activity remains.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.util.UiUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;

class CallOverlayLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final Set<Activity> activeActivities = Collections.synchronizedSet(new HashSet<Activity>());

    /**
     * Counts both the built-in CallActivity and any activity class configured through
     * Universal.ar(); a null configured class adds no match.
     */
    private boolean isCallActivity(Activity activity) {
        if (activity instanceof CallActivity) {
            return true;
        }

        final Class<?> activityClass = Universal.ar().getActivityClass();
        if (activityClass != null && activityClass.isInstance(activity)) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        if (isCallActivity(activity)) {
            activeActivities.add(activity);
            CallOverlay.hide(activity);
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // Removed before the checks below, so the stopping activity is never counted as another
        // started call activity.
        activeActivities.remove(activity);

        // Skips rotations, activities being closed and stops caused by the screen turning off, so
        // the overlay appears only when the user moves away from a running call screen.
        if (!activity.isChangingConfigurations()
                && !activity.isFinishing()
                && UiUtils.isScreenOn(activity)) {

            if (Universal.scenario().is(Scenario.Status.ACTIVE)) {

                Rtcc rtcc = Rtcc.instance();
                Call call = rtcc.call().get();
                Call.Status callStatus = call == null ? null : call.status();

                Rtcc.Status rtccStatus = rtcc.status();

                // NETWORK_LOST still counts, so a network drop does not suppress the overlay. A
                // missing call gives a null status and fails the check.
                if ((rtccStatus == Rtcc.Status.CONNECTED || rtccStatus == Rtcc.Status.NETWORK_LOST)
                        && callStatus == Call.Status.ACTIVE) {
                    // only show the overlay when a call activity stops
                    // and no other call activity is still started
                    if (!isCallActivity(activity)) {
                        return;
                    }
                    for (Activity other : activeActivities) {
                        if (isCallActivity(other)) {
                            return;
                        }
                    }
                    CallOverlay.show(activity);
                }
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
