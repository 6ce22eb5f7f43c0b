/*
 * Builds the foreground notification of ScenarioService and keeps it current. The service calls
 * onCreate once to create the PendingIntents, the large icon used below Nougat and the channel. It
 * calls update when state changes: update re-reads the scenario's current step and reconfigures
 * one shared builder and one shared action, switching between a connecting look and an in-call
 * look. Updater runs a five-second timer asking the service to refresh while network traffic
 * display is on and a call exists, and onDestroy stops that timer, removes the notification and
 * cancels the intents.
 */
package com.lanmezo.universal.scenario;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.internal.ui.CallActivity;
import com.lanmezo.universal.scenario.steps.CallStep;
import com.lanmezo.universal.ui.UniversalLoadingActivity;
import com.lanmezo.universal.util.Feature;
import com.lanmezo.universal.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.util.Utils;

/**
 * Manage the mandatory notification of an {@link ScenarioService}
 */
class ScenarioNotification {
    /**
     * Kept for the service's lifetime and reconfigured on every update, so the settings made in
     * the constructor carry over into every rebuild.
     */
    @NonNull
    private final NotificationCompat.Builder builder;
    /**
     * The single stop action. updateAction changes its title and icon in place, and because the
     * builder holds this same instance, the change shows at the next build.
     */
    @NonNull
    private final NotificationCompat.Action action;
    @NonNull
    private final Updater updater = new Updater();
    /**
     * Created in onCreate and null before it.
     */
    @Nullable
    private PendingIntent pendingIntentCall;
    /**
     * Also stays null when the loading feature is disabled or no intent exists, which leaves the
     * connecting notification without a tap target.
     */
    @Nullable
    private PendingIntent pendingIntentLoading;
    /**
     * Set only below Nougat, so from Nougat on no large icon is shown.
     */
    @Nullable
    private Bitmap largeIcon;

    /**
     * The action is first built with a null step, which isInCall treats as not in a call, so it
     * starts with the abort title and clear icon; tapping it fires the intent from
     * ScenarioService.stop.
     */
    ScenarioNotification(@NonNull ScenarioService service) {
        this.action = new NotificationCompat.Action(
                getNotificationActionIcon(null),
                getNotificationActionTitle(service, null),
                ScenarioService.stop(service)
        );
        // The channel id is only referenced here; the channel itself is created in onCreate,
        // before the first post.
        this.builder = new NotificationCompat.Builder(service, getNotificationChannelId(service))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setColor(ContextCompat.getColor(service, R.color.universal_colorNotification))
                .setUsesChronometer(true)
                .setOngoing(true)
                .setAutoCancel(false)
                .addAction(action)
                .setLocalOnly(true)
                .setOnlyAlertOnce(true)
        ;
    }

    /**
     * Post creation task
     *
     * @param service the service
     */
    void onCreate(@NonNull final ScenarioService service) {
        final Intent intent = UniversalLoadingActivity.intent(service);

        pendingIntentLoading = Feature.LOADING_ACTIVITY.isEnabled(service) && intent != null
                ? PendingIntent.getActivity(service, 0, intent, 0)
                : null;

        pendingIntentCall = PendingIntent.getActivity(service, 0,
                CallActivity.createIntent(service), 0);

        largeIcon = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ?
                UiUtils.applicationBitmapIcon(service) : null;

        // The channel is created before update because update calls startForeground, and on Oreo
        // and later the notification's channel must already exist.
        createNotificationChannel(service);
        update(service);
    }

    /**
     * Destruction task
     *
     * @param service the service
     */
    void onDestroy(@NonNull final ScenarioService service) {
        // Stops the timer first so a pending tick cannot re-post the notification after it is
        // removed.
        updater.stop();
        // Passing true also removes the notification when leaving the foreground state.
        service.stopForeground(true);
        // Cancelling makes copies of these intents held by the system stop working once the
        // service is gone.
        if (pendingIntentLoading != null) {
            pendingIntentLoading.cancel();
        }
        if (pendingIntentCall != null) {
            pendingIntentCall.cancel();
        }
        if (largeIcon != null) {
            largeIcon = null;
        }
    }

    /**
     * Update the notification according to the current scenario step
     *
     * @param service the service
     */
    void update(@NonNull final ScenarioService service) {
        // The step comes from the global scenario rather than a parameter, so each call reflects
        // whichever step is current at that moment. setProgress(0, 0, true) shows an indeterminate
        // bar while connecting; in a call setProgress(0, 0, false) hides the bar.
        final Step step = Universal.scenario().step();
        final NotificationCompat.Builder builder = ScenarioNotification.this.builder
                .setLargeIcon(getNotificationLargeIcon())
                .setSmallIcon(getNotificationSmallIcon(step))
                .setContentTitle(getNotificationContentTitle(service, step))
                .setContentText(getNotificationContentText(service, step))
                .setContentInfo(getNotificationContentInfo())
                .setSubText(getNotificationSubText())
                .setContentIntent(getNotificationContentIntent(step))
                .setProgress(0, 0, isIndeterminate(step))
        ;
        // Runs before build so the action list matches the SDK status in the posted notification.
        updateAction(service, builder, action, step);
        // Reusing the same id replaces the previous notification instead of adding a second one.
        service.startForeground(R.id.universal_service_notification, builder.build());
        // Starts or stops the periodic refresh depending on the traffic setting and whether a call
        // exists.
        updater.check(service);
    }

    @NonNull
    private static String getNotificationChannelId(@NonNull Context context) {
        return context.getString(R.string.universal_service_notification_channel_id);
    }

    @SuppressLint("InlinedApi")
    private static void createNotificationChannel(@NonNull Context context) {
        // Channels exist only on Oreo and later; on earlier versions NotificationCompat ignores
        // the channel id.
        if (!Utils.hasOreo()) {
            return;
        }
        final String channelId = getNotificationChannelId(context);
        final CharSequence channelName = context.getText(R.string.universal_service_notification_channel_name);
        // Low importance keeps the channel from making sound.
        final NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
    }

    @Nullable
    private PendingIntent getNotificationContentIntent(@Nullable Step step) {
        // In a call, a tap opens the call screen; otherwise it opens the loading screen, or does
        // nothing if that intent is null.
        if (isInCall(step)) {
            return pendingIntentCall;
        } else {
            return pendingIntentLoading;
        }
    }

    private static CharSequence getNotificationContentInfo() {
        // Traffic goes in content info before Nougat and in the sub text from Nougat on; either
        // may be null, which leaves the field empty.
        return Utils.hasNougat() ? null : getTrafficValues();
    }

    private static CharSequence getNotificationSubText() {
        return Utils.hasNougat() ? getTrafficValues() : null;
    }

    private static boolean isIndeterminate(@Nullable final Step step) {
        return !isInCall(step);
    }

    private Bitmap getNotificationLargeIcon() {
        return largeIcon;
    }

    private static int getNotificationSmallIcon(@Nullable final Step step) {
        if (isInCall(step)) {
            return R.drawable.universal_ic_voice_chat_24dp;
        } else {
            return R.drawable.universal_ic_wifi_tethering_24dp;
        }
    }

    private static CharSequence getNotificationContentTitle(@NonNull Context context, @Nullable final Step step) {
        if (isInCall(step)) {
            return context.getText(R.string.universal_notification_title_active);
        } else {
            return context.getText(R.string.universal_notification_title_connecting);
        }
    }

    @Nullable
    private static CharSequence getNotificationContentText(@NonNull Context context, @Nullable Step step) {
        return isInCall(step) ? context.getText(R.string.universal_notification_text_active) : null;
    }

    @SuppressLint("RestrictedApi")
    private static void updateAction(@NonNull ScenarioService service, @NonNull NotificationCompat.Builder builder, @NonNull NotificationCompat.Action action, @Nullable final Step step) {
        // Reads the builder's internal action list directly, which is why RestrictedApi is
        // suppressed.
        final ArrayList<NotificationCompat.Action> actions = builder.mActions;
        // While the SDK is disconnecting, the stop action is removed so it cannot be triggered
        // again.
        if (Rtcc.instance().status() == Rtcc.Status.DISCONNECTING) {
            actions.clear();
        } else {
            action.title = getNotificationActionTitle(service, step);
            action.icon = getNotificationActionIcon(step);
            // Re-adds the action only if an earlier disconnecting update cleared the list;
            // otherwise the same instance is already present and adding it would show it twice.
            if (actions.isEmpty()) {
                builder.addAction(action);
            }
        }
    }

    @DrawableRes
    private static int getNotificationActionIcon(@Nullable final Step step) {
        if (isInCall(step)) {
            return R.drawable.universal_ic_call_end_red_24dp;
        } else {
            return R.drawable.universal_ic_clear_24dp;
        }
    }

    private static CharSequence getNotificationActionTitle(@NonNull Context context, @Nullable final Step step) {
        if (isInCall(step)) {
            return context.getText(R.string.universal_notification_action_hangup);
        } else {
            return context.getText(R.string.universal_notification_action_abort);
        }
    }

    private static boolean isInCall(@Nullable final Step step) {
        // Both conditions must hold: a CallStep with no SDK call yet still counts as connecting.
        return step instanceof CallStep && Rtcc.instance().call().get() != null;
    }

    private static CharSequence getTrafficValues() {
        // Only Boolean.TRUE passes, so a null setting counts as off.
        if (!Boolean.TRUE.equals(Universal.settings().networkTraffic().get())) {
            return null;
        }
        final Call call = Rtcc.instance().call().get();
        // Counters show only for an ACTIVE call, as download (rx) then upload (tx).
        if (call != null && call.status() == Call.Status.ACTIVE) {
            final Call.Traffic traffic = call.traffic();
            return String.format("⬇%s  ⬆%s",
                    Call.Traffic.bytes2size(traffic.rx),
                    Call.Traffic.bytes2size(traffic.tx)
            );
        }
        return null;
    }

    /**
     * Owns at most one Timer and its task; the fields are null exactly when no refresh is
     * scheduled.
     */
    private static class Updater {
        @Nullable
        private TimerTask refreshTimerTask;
        @Nullable
        private Timer refreshTimer;

        private void start(@NonNull ScenarioService service) {
            // Repeated checks while a timer is already running do nothing, so there is never more
            // than one timer.
            if (refreshTimer != null || refreshTimerTask != null) {
                return; // already set
            }
            // The weak reference lets the service be collected even though the timer thread
            // outlives it; the task then cancels itself.
            final WeakReference<ScenarioService> reference = new WeakReference<>(service);
            refreshTimerTask = new TimerTask() {
                @Override
                public void run() {
                    final ScenarioService service = reference.get();
                    if (service != null) {
                        service.updateNotification();
                    } else {
                        stop();
                    }
                }
            };
            // refresh every 5 seconds
            final long refreshInterval = TimeUnit.SECONDS.toMillis(5);
            refreshTimer = new Timer("UniversalNotificationTimer");
            // Delay and period are both 5000 ms, so the first refresh comes five seconds after
            // start, and each refresh runs on the timer's own thread.
            refreshTimer.scheduleAtFixedRate(refreshTimerTask, refreshInterval, refreshInterval);
        }

        /**
         * Clears both fields after cancelling so a later start creates a fresh Timer, since a
         * cancelled Timer cannot accept new tasks.
         */
        private void stop() {
            if (refreshTimerTask != null) {
                refreshTimerTask.cancel();
                refreshTimerTask = null;
            }
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer.purge();
                refreshTimer = null;
            }
        }

        /**
         * Called after every update. For example, when the traffic setting is turned off or the
         * call ends, the next update stops the timer.
         */
        public void check(ScenarioService service) {
            if (Boolean.TRUE.equals(Universal.settings().networkTraffic().get())
                    && Rtcc.instance().call().get() != null) {
                start(service);
            } else {
                stop();
            }
        }
    }
}
