/*
 * Shows a non-cancelable dialog while the call's network is lost and counts down to an automatic
 * hangup. onStart registers for Rtcc bus events, then either dismisses at once or resumes the
 * countdown; resumeTimeout schedules the hangup runnable for the remaining time and starts the
 * once-a-second text ticker on the same handler. onStop only removes the pending runnables, while
 * cancelTimeout also clears the static start time, so a countdown survives stop/start and dialog
 * recreation but restarts after dismissal. The cancel button or the deadline hangs up and
 * interrupts the scenario.
 */
package com.lanmezo.universal.internal.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lanmezo.universal.R;
import com.lanmezo.universal.Universal;
import com.lanmezo.universal.model.Session;

import java.util.concurrent.TimeUnit;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;

@Keep
public class NetworkLostDialog extends BaseDialogFragment {
    private static final String TAG = "NetworkLostDialog";
    /**
     * Shared by every instance and measured on the elapsedRealtime clock; -1 means no countdown is
     * running.
     */
    protected static long startTime = -1;
    protected final android.os.Handler handler = new android.os.Handler();
    protected final Runnable progressRunnable = new ProgressTicker();
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hangup();
        }
    };

    public static NetworkLostDialog newInstance() {
        return new NetworkLostDialog();
    }

    /**
     * True when there is no call, when the call is not ACTIVE, or when Rtcc is no longer in
     * NETWORK_LOST.
     */
    private boolean shouldBeDismissed() {
        Rtcc rtcc = Rtcc.instance();
        Call call = rtcc.call().get();
        if (call != null) {
            return call.status() != Call.Status.ACTIVE || rtcc.status() != Rtcc.Status.NETWORK_LOST;
        }
        return true;
    }

    public static void show(@NonNull FragmentManager fm) {
        // No dialogs if an instance is already displayed
        if (fm.findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = fm.beginTransaction();
            NetworkLostDialog dialog = newInstance();
            ft.add(dialog, TAG);
            // Allowing state loss lets the dialog be added even after the activity has saved its
            // state.
            ft.commitAllowingStateLoss();
        }
    }

    private long timeout() {
        Session session = Session.get();
        if (session != null) {
            final long timeoutSec = session.config().deadPartyTimeout();
            return TimeUnit.SECONDS.toMillis(timeoutSec);
        }
        // With no session the timeout is 0, so resumeTimeout hangs up at once.
        return 0;
    }

    private void updateText(@Nullable Dialog dialog) {
        if (dialog == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - startTime;
        long remaining = timeout() - elapsed;
        // Integer division floors the remainder: a 30000 ms timeout with 12500 ms elapsed shows 17
        // seconds, and an overdue countdown shows 0.
        int seconds = (int) (remaining / 1000);
        TextView message = dialog.findViewById(R.id.universal_network_lost_message);
        message.setText(getString(R.string.universal_call_reconnecting, Math.max(0, seconds)));
    }

    public void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(progressRunnable);
        startTime = -1;
    }

    public void hangup() {
        Universal.logger().d("NetworkLostDialog.hangup()");
        cancelTimeout();
        dismissAllowingStateLoss();
        Universal.scenario().interrupt();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setView(R.layout.universal_dialog_network_lost)
                .setPositiveButton(R.string.universal_call_reconnecting_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hangup();
                    }
                })
                .setCancelable(false)
                .create();
        // The custom layout's views are only available once the dialog is shown, so showing comes
        // before updateText looks up the message view.
        dialog.show();
        updateText(dialog);
        return dialog;
    }

    @Event
    public void onRtccStatus(@NonNull Rtcc.Status status) {
        switch (status) {
            case IDLE:
            case DISCONNECTING:
            case CONNECTING:
            case CONNECTED:
                cancelTimeout();
                dismissAllowingStateLoss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Rtcc.instance().bus().register(this);
        // The dismiss check comes before resuming, so a deadline that passed while stopped does
        // not end a call that is no longer in NETWORK_LOST.
        if (shouldBeDismissed()) {
            cancelTimeout();
            dismissAllowingStateLoss();
        } else {
            resumeTimeout();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing keeps startTime, so time spent stopped still counts against the deadline when
        // onStart resumes.
        pauseTimeout();
        Rtcc.instance().bus().unregister(this);
    }

    public void pauseTimeout() {
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(progressRunnable);
    }

    public void resumeTimeout() {
        // Only the first resume sets the start; later resumes continue from it.
        if (startTime == -1) {
            startTime = SystemClock.elapsedRealtime();
        }

        final long elapsed = SystemClock.elapsedRealtime() - startTime;

        // Enforce positive value
        if (elapsed >= timeout()) {
            hangup();
        } else {
            handler.postDelayed(timeoutRunnable, timeout() - elapsed);
            handler.post(progressRunnable);
        }
    }

    // Update remaining time display every seconds
    private class ProgressTicker implements Runnable {
        @Override
        public void run() {
            updateText(getDialog());
            // Reposts itself until pauseTimeout or cancelTimeout removes it.
            handler.postDelayed(progressRunnable, 1000);
        }
    }
}
