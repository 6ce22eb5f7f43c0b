/*
 * Full-screen incoming-call screen, reachable from a PendingIntent built by ask() with the
 * guest-ready message as an extra. Each new intent replaces the guest being shown. The static weak
 * reference lets the static finish() close the screen for a matching guest, and onDestroy clears
 * it. Accept or deny closes the screen and then reports the guest to the agent.
 */
package com.lanmezo.universal.agent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.fcm.messages.GuestReady;

import java.lang.ref.WeakReference;

/**
 * The incoming call screen of an agent: a guest is ready on the agent's code. Accept starts the
 * call, deny refuses it. It also opens over the lock screen from the guest-ready notification.
 */
public class UniversalAgentCallPendingActivity extends AppCompatActivity {

    /**
     * Intent extra carrying the parcelable guest-ready message; both ask() and onNewIntent use
     * this key.
     */
    private static final String EXTRA_GUEST_READY = "com.lanmezo.universal.agent.GUEST_READY";

    /**
     * The instance currently on screen, held weakly so a destroyed activity is not kept alive;
     * static so finish(Context, GuestReady) can reach it.
     */
    @NonNull
    private static WeakReference<UniversalAgentCallPendingActivity> shown = new WeakReference<>(null);

    @Nullable
    private GuestReady guestReady;

    /**
     * The intent opening this screen for the guest (one per pincode).
     */
    @NonNull
    public static PendingIntent ask(@NonNull Context context, @NonNull GuestReady guestReady) {
        // NEW_TASK allows starting from a non-activity context such as a notification; SINGLE_TOP
        // delivers a repeat launch to onNewIntent of the top instance instead of stacking another
        // screen.
        final Intent intent = new Intent(context, UniversalAgentCallPendingActivity.class)
                .putExtra(EXTRA_GUEST_READY, guestReady)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The request code is the pincode's hash, so different pincodes get separate
        // PendingIntents, while the same pincode reuses one whose extras UPDATE_CURRENT replaces.
        return PendingIntent.getActivity(context, guestReady.pincode().hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Closes the screen when it shows this guest.
     */
    public static void finish(@NonNull Context context, @NonNull GuestReady guestReady) {
        // The reference may already be cleared, for example after onDestroy, and then nothing
        // happens.
        final UniversalAgentCallPendingActivity activity = shown.get();
        // A screen showing a different guest is left open.
        if (activity != null && guestReady.correspondsTo(activity.guestReady)) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 27 added these activity methods; older versions get the same effect through window
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        setContentView(R.layout.universal_activity_agent_call_pending);
        findViewById(R.id.universal_agent_call_pending_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the guest before closing, so the agent is told only after the screen is
                // finishing.
                final GuestReady ready = guestReady;
                finish();
                if (ready != null) Universal.agent().onGuestReadyAccepted(ready);
            }
        });
        findViewById(R.id.universal_agent_call_pending_deny).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final GuestReady ready = guestReady;
                finish();
                if (ready != null) Universal.agent().onGuestReadyDenied(ready);
            }
        });
        // Reads the launching intent through the same path as later intents, so a missing extra
        // closes the screen here too.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new guest replaces the one shown; the previous one gets no accept or deny from this
        // screen.
        guestReady = intent.getParcelableExtra(EXTRA_GUEST_READY);
        if (guestReady == null) {
            // Without a guest there is nothing to answer; the screen closes and is not registered
            // as shown.
            finish();
            return;
        }
        shown = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        // Clears only if no newer instance has taken its place.
        if (shown.get() == this) shown.clear();
        super.onDestroy();
    }
}
