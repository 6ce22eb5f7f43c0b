/*
 * Turns taps on guest-ready notification actions into calls on the agent. createPendingIntent
 * packs the enum constant's name and an optional Parcelable into a broadcast addressed to this
 * receiver. onReceive reads the name back, maps it to the enum, and forwards the payload only when
 * it is a GuestReady.
 */
package com.lanmezo.universal.internal.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.fcm.messages.GuestReady;

public class UniversalNotificationBroadcastReceiver extends BroadcastReceiver {

  public enum NotificationAction {
    GUEST_READY_ACCEPT,
    GUEST_READY_DENY;

    /**
     * Create a PendingIntent for this action.
     */
    public PendingIntent createPendingIntent(@NonNull Context ctx, @Nullable Parcelable params) {
      Intent intent = new Intent(ctx, UniversalNotificationBroadcastReceiver.class);
      intent.putExtra(EXTRA_ACTION, name());
      intent.putExtra(EXTRA_DATA, params);
      // FLAG_ONE_SHOT lets the pending intent fire only once; FLAG_UPDATE_CURRENT overwrites the
      // extras of a matching existing pending intent with the new params.
      int flags = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT;
      // The request code is the hash of the constant's name, so accept and deny get separate
      // pending intents, and a later notification with the same action updates the earlier one.
      return PendingIntent.getBroadcast(ctx, name().hashCode(), intent, flags);
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    final String action = intent.getStringExtra(EXTRA_ACTION);
    // Broadcasts that lack the action extra are ignored.
    if (action == null) {
      return;
    }

    NotificationAction notificationAction;
    try {
      // valueOf throws for any name that is not a constant, so such broadcasts are logged and
      // dropped.
      notificationAction = NotificationAction.valueOf(action);
    } catch (IllegalArgumentException e) {
      Universal.logger().e("Unknown action: " + action);
      return;
    }
    final Parcelable params = intent.getParcelableExtra(EXTRA_DATA);
    switch (notificationAction) {
      case GUEST_READY_ACCEPT:
        // A null payload or one of another type fails instanceof, so nothing is forwarded.
        if (params instanceof GuestReady) {
          Universal.agent().onGuestReadyAccepted((GuestReady) params);
        }
        break;
      case GUEST_READY_DENY:
        if (params instanceof GuestReady) {
          Universal.agent().onGuestReadyDenied((GuestReady) params);
        }
        break;
    }
  }

  /**
   * Both keys are shared by createPendingIntent and onReceive; renaming them stops pending intents
   * already handed out from being understood.
   */
  private static final String EXTRA_ACTION = "extra_action";
  private static final String EXTRA_DATA = "extra_data";
}
