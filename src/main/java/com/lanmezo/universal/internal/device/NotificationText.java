package com.lanmezo.universal.internal.device;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

/**
 * Puts a short text (a count, a size) next to a notification's content: as its sub text from
 * Android N on, as its content info before.
 */
public final class NotificationText {

    private NotificationText() {}

    public static void setText(@NonNull NotificationCompat.Builder builder, @Nullable CharSequence text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setSubText(text);
        } else {
            builder.setContentInfo(text);
        }
    }
}
