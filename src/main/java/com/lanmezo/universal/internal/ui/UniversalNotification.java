/*
 * Builds, posts and cancels the library's notifications, one enum constant per kind. Each constant
 * carries a resource id used as its notification id, and builds its own notification in show,
 * registering its channel type before posting through notify. The shared cancel and notify methods
 * log the call and go to NotificationManager with that id and, when given, a string tag.
 * GUEST_READY also keeps a map from pincode to a delayed auto-deny task on the UI handler, which
 * its cancel methods remove.
 */
package com.lanmezo.universal.internal.ui;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;

import androidx.annotation.IdRes;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.agent.UniversalAgentCallPendingActivity;
import com.lanmezo.universal.fcm.messages.GuestReady;
import com.lanmezo.universal.fcm.messages.Ping;
import com.lanmezo.universal.fcm.messages.Test;
import com.lanmezo.universal.internal.receiver.UniversalNotificationBroadcastReceiver;
import com.lanmezo.universal.util.UiUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Keep
public enum UniversalNotification {

    /**
     * Asks the user to grant the draw-over-other-apps permission; tapping opens the system
     * settings page for this package, and the notification then goes away.
     */
    OVERLAY_PERMISSION_REQUIRED(R.id.universal_overlay_permission_notification_id) {

        private final NotificationChannelType channel = NotificationChannelType.DEFAULT_LOW;

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        @SuppressWarnings("ConstantConditions")
        public void show(@NonNull Context context, @Nullable Object... extras) {
            // Registered before posting, since on Android 8 and later a notification on a channel
            // that does not exist is not shown.
            channel.register(context);

            final Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));

            notify(
                    context,
                    new NotificationCompat.Builder(context, channel.getId(context))
                            .setLargeIcon(getLargeIcon(context))
                            .setSmallIcon(R.drawable.universal_ic_voice_chat_24dp)
                            .setPriority(NotificationCompat.PRIORITY_MAX)
                            .setColor(ContextCompat.getColor(context, R.color.universal_colorNotification))
                            .setContentTitle(context.getText(R.string.universal_notification_overlay_title))
                            .setContentText(context.getText(R.string.universal_notification_overlay_text))
                            .setContentIntent(PendingIntent.getActivity(context, 0, intent, 0))
                            .setAutoCancel(true)
                            .setLocalOnly(true)
                            .setCategory(NotificationCompat.CATEGORY_STATUS)
                            .build());
        }
    },

    /**
     * Shows a pushed Ping or Test message; any other extra, or none, posts nothing.
     */
    PING(R.id.universal_ping_notification_id) {

        private final NotificationChannelType channel = NotificationChannelType.DEFAULT_HIGH;

        // Turns HTML markup in the pushed title or text into styled text and keeps null as null.
        // The flagged call is used on Android 7 and later, the older one below that.
        private Spanned toSpannedText(@Nullable final String text) {
            if (text == null) return null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
            }
            return Html.fromHtml(text); // noinspection deprecation
        }

        @Override
        @SuppressWarnings("ConstantConditions")
        public void show(@NonNull Context context, @Nullable Object... extras) {
            final int pushIcon;
            final CharSequence title;
            final CharSequence text;

            final Object extra = extras != null && extras.length > 0 ? extras[0] : null;

            // Ping texts go through HTML conversion while Test texts are used as given, each with
            // its own small icon.
            if (extra instanceof Ping) {
                final Ping ping = (Ping) extra;
                pushIcon = R.drawable.universal_ic_cloud_done_white_24dp;
                title = toSpannedText(ping.title());
                text = toSpannedText(ping.text());

            } else if (extra instanceof Test) {
                pushIcon = R.drawable.universal_ic_whatshot_24dp;

                final Test test = (Test) extra;
                title = test.title();
                text = test.text();

            } else {
                return;
            }

            // Registered only once the extra is known to produce a notification.
            channel.register(context);

            // Tagged with the extra's hash code, so distinct messages stay separate under the same
            // id, while a message with an equal hash replaces the earlier one.
            notify(

                    context,

                    new NotificationCompat.Builder(context, channel.getId(context))
                            .setLargeIcon(getLargeIcon(context))
                            .setSmallIcon(pushIcon)
                            .setColor(ContextCompat.getColor(context, R.color.universal_colorNotification))
                            .setContentTitle(title)
                            .setContentText(text)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                            .setCategory(NotificationCompat.CATEGORY_STATUS)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setDefaults(Notification.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setLocalOnly(true)
                            .build(),

                    String.valueOf(extra.hashCode()));
        }
    },

    /**
     * Rings insistently for a waiting guest, offering accept, deny and a full-screen call screen.
     * Unless cancelled first, it denies on its own after one minute. Notifications are tagged by
     * pincode, so several guests can wait at once.
     */
    GUEST_READY(R.id.universal_guest_ready_notification_id) {

        private final NotificationChannelType channel = NotificationChannelType.RINGTONE;

        private final long denyTimeoutMillis = TimeUnit.MINUTES.toMillis(1);

        // Maps a pincode to its pending auto-deny task; an entry lives from show until the task
        // runs or a cancel removes it.
        private final Map<String, Runnable> pendingDenials = new HashMap<>();

        private String pincodeOf(@NonNull final GuestReady  guestReady) {
            return guestReady.pincode();
        }

        @Override
        public void cancel(@NonNull final Context context) {
            super.cancel(context);
            // Besides the untagged id, each pincode with a pending denial has its own tagged
            // notification to cancel.
            for (String pincode : pendingDenials.keySet()) super.cancel(context, pincode);

            // remove all pending denials
            Universal.uiHandler().removeCallbacksAndMessages(null);
            pendingDenials.clear();
        }

        @Override
        public void show(@NonNull Context context, @Nullable Object... extras) {
            final Object extra = extras != null && extras.length > 0 ? extras[0] : null;

            // Any extra other than a GuestReady posts nothing and schedules nothing.
            if (!(extra instanceof GuestReady)) return;

            channel.register(context); // create the channel

            final GuestReady guestReady = (GuestReady) extra;
            // One pending activity serves as both the full-screen intent and the tap action;
            // accept and deny go to the broadcast receiver with this guest.
            final PendingIntent answerCallActivity = UniversalAgentCallPendingActivity.ask(context, guestReady);
            final PendingIntent acceptAction = UniversalNotificationBroadcastReceiver.NotificationAction.GUEST_READY_ACCEPT.createPendingIntent(context, guestReady);
            final PendingIntent denyAction = UniversalNotificationBroadcastReceiver.NotificationAction.GUEST_READY_DENY.createPendingIntent(context, guestReady);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel.getId(context))
                    .setLargeIcon(getLargeIcon(context))
                    .setSmallIcon(R.drawable.universal_icon_agent_notification_guest_ready)
                    .setColor(ContextCompat.getColor(context, R.color.universal_colorNotification))
                    .setTicker(context.getText(R.string.universal_agent_notification_guest_ready_title))
                    .setContentTitle(context.getText(R.string.universal_agent_notification_guest_ready_title))
                    .setContentText(context.getText(R.string.universal_agent_notification_guest_ready_text))
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                    .setSound(UniversalNotification.findDefaultRingtone(context), AudioManager.STREAM_RING)
                    .addAction(new NotificationCompat.Action(
                            R.drawable.universal_icon_agent_notification_guest_ready_deny,
                            context.getText(R.string.universal_agent_notification_guest_ready_deny),
                            denyAction))
                    .addAction(new NotificationCompat.Action(
                            R.drawable.universal_icon_agent_notification_guest_ready_accept,
                            context.getText(R.string.universal_agent_notification_guest_ready_accept),
                            acceptAction))
                    .setFullScreenIntent(answerCallActivity, true)
                    .setContentIntent(answerCallActivity)
                    .setLocalOnly(true)
                    .setOngoing(true)
                    .setVisibility(Notification.VISIBILITY_PUBLIC)
                    .setAutoCancel(false);

            Notification notification = builder.build();
            // FLAG_INSISTENT makes the sound repeat until the notification is cancelled or opened;
            // it is set on the built notification because the builder chain does not set it.
            notification.flags |= Notification.FLAG_INSISTENT;

            notify(context, notification, pincodeOf(guestReady));

            // The application context is used since the task can outlive this call by up to a
            // minute.
            scheduleAutoDeny(context.getApplicationContext(), guestReady);
        }

        // Posts a task on the UI handler that, after denyTimeoutMillis, drops the map entry,
        // cancels the tagged notification and tells the agent the guest was denied.
        private void scheduleAutoDeny(@NonNull Context context, final GuestReady guestReady) {
            final String pincode = pincodeOf(guestReady);

            final Runnable deniedRunnable = new Runnable() {
                @Override
                public void run() {
                    // dismiss the notification tagged with the pincode
                    pendingDenials.remove(pincode);
                    // A String argument takes the else branch of the overriding cancel below, so
                    // only the tagged notification is removed and the pending call activity is not
                    // finished.
                    cancel(context, pincode);

                    Universal.agent().onGuestReadyDenied(guestReady);
                }
            };
            pendingDenials.put(pincode, deniedRunnable);
            Universal.uiHandler()
                     .postDelayed(deniedRunnable, denyTimeoutMillis);
        }

        @Override
        public void cancel(@NonNull final Context context, @NonNull final Object extra) {
            // For a GuestReady, closes its pending call activity, removes the tagged notification
            // and unschedules the auto-deny stored under its pincode; any other tag only cancels
            // the tagged notification.
            if (extra instanceof GuestReady) {
                final GuestReady guestReady = (GuestReady) extra;
                final String pincode = pincodeOf(guestReady);

                // close the pending call activity for this guest
                UniversalAgentCallPendingActivity.finish(context, guestReady);

                super.cancel(context, pincode);

                // stop the scheduled automatic deny
                Universal.uiHandler()
                         .removeCallbacks(pendingDenials.remove(pincode));
            } else {
                super.cancel(context, extra);
            }
        }
    };

    /**
     * Looks for a sound in the order ringtone, alarm, notification, trying for each the system
     * default alias before the actual stored default; returns null if none is found.
     */
    static Uri findDefaultRingtone(Context context) {
        Uri uri;
        // search ringtone
        uri = Settings.System.DEFAULT_RINGTONE_URI;
        if (uri != null) return uri;
        uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
        if (uri != null) return uri;

        // search alarm
        uri = Settings.System.DEFAULT_ALARM_ALERT_URI;
        if (uri != null) return uri;
        uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_ALARM);
        if (uri != null) return uri;

        // search notification
        uri = Settings.System.DEFAULT_NOTIFICATION_URI;
        if (uri != null) return uri;
        uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
        if (uri != null) return uri;

        return null;
    }

    /**
     * Returns the application icon as a bitmap on versions before N, null otherwise.
     */
    @Nullable
    public static Bitmap getLargeIcon(@NonNull Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? null : UiUtils.applicationBitmapIcon(context);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Resource id reused as the notification id. With tags, several notifications share it, and
     * the tag plus id pair decides which one notify replaces or cancel removes.
     */
    private final @IdRes int notificationId;

    UniversalNotification(@IdRes int notificationId) {
        this.notificationId = notificationId;
    }

    @IdRes
    protected int id() {
        return notificationId;
    }

    @Keep
    public abstract void show(@NonNull final Context context, @Nullable final Object... extras);

    /**
     * Removes only the untagged notification with this id; tagged ones need the two-argument form.
     */
    public void cancel(@NonNull final Context context) {
        Universal.logger().d(String.format(Locale.US, "Notification cancel(%s, id:%d)", name(), id()));
        getNotificationManager(context).cancel(id());
    }

    public void cancel(@NonNull final Context context, @NonNull final Object tag) {
        String tagStr = String.valueOf(tag);
        Universal.logger().d(String.format(Locale.US, "Notification cancel(%s, tag:%s, id:%d)", name(), tagStr, id()));
        getNotificationManager(context).cancel(tagStr, id());
    }

    final void notify(@NonNull final Context context, @NonNull final Notification notification) {
        Universal.logger().d(String.format(Locale.US, "Notification notify(%s, id:%d)", name(), id()));
        getNotificationManager(context).notify(id(), notification);
    }

    /**
     * Posting again with the same tag and id replaces that notification in place.
     */
    final void notify(@NonNull final Context context, @NonNull final Notification notification, @NonNull final String tag) {
        Universal.logger().d(String.format(Locale.US, "Notification notify(%s, tag:%s, id:%d)", name(), tag, id()));
        getNotificationManager(context).notify(tag, id(), notification);
    }

}
