/*
 * Defines the SDK's notification channels as enum constants, each pairing a fixed channel id with
 * a name string resource and an importance. Callers take a channel's id for their notifications
 * and call register beforehand so that the channel exists. Registration does nothing before
 * Android O.
 */
package com.lanmezo.universal.internal.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.lanmezo.universal.R;

/**
 * The notification channels of the SDK (Android O and later): ids are fixed, names come from
 * the resources; {@link #register(Context)} creates a channel before it is first used.
 */
public enum NotificationChannelType {
    DEFAULT_LOW("universal_default_low", R.string.universal_notification_channel_default_low, NotificationManager.IMPORTANCE_LOW),
    DEFAULT_HIGH("universal_default_high", R.string.universal_notification_channel_default_high, NotificationManager.IMPORTANCE_HIGH),
    RINGTONE("universal_ringtone", R.string.universal_notification_channel_ringtone, NotificationManager.IMPORTANCE_HIGH),
    MEDIA_UPLOADER("universal_media_uploader", R.string.universal_notification_channel_media_uploader, NotificationManager.IMPORTANCE_LOW);

    /**
     * This is the channel id passed to the system and the key register looks up, so changing it
     * makes register create a new channel next to the old one.
     */
    @NonNull
    private final String id;
    @StringRes
    private final int name;
    private final int importance;

    NotificationChannelType(@NonNull String id, @StringRes int name, int importance) {
        this.id = id;
        this.name = name;
        this.importance = importance;
    }

    @NonNull
    public String getId(@NonNull Context context) {
        return id;
    }

    public void register(@NonNull Context context) {
        // Channels exist only from Android O on; below it nothing is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // An existing channel with this id is left as it is, so a changed name or importance here
        // does not reach devices where the channel was already created.
        if (manager == null || manager.getNotificationChannel(id) != null) return;
        final NotificationChannel channel = new NotificationChannel(id, context.getString(name), importance);
        // Only the ringtone channel gets a sound: the default ringtone, with audio attributes
        // whose usage is notification ringtone.
        if (this == RINGTONE) {
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                    new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
        }
        manager.createNotificationChannel(channel);
    }
}
