/*
 * The mirror of the screenshare-to-video listener: on the next video event for the tracked call,
 * it restarts screenshare if the call is still active and neither video nor screenshare is
 * sending. It unregisters on that first video event or when any call ends. It holds the call
 * weakly and leaves bus registration to the caller.
 */
package com.lanmezo.universal.internal.device;

import com.lanmezo.universal.Universal;

import java.lang.ref.WeakReference;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.ScreenshareModule;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.call.VideoEvent;

public class DelayedVideoRestartShare {

    private final WeakReference<Call> callRef;

    public DelayedVideoRestartShare(Call call) {
        this.callRef = new WeakReference<>(call);
    }

    private void unregister() {
        Rtcc.instance().bus().unregister(this);
    }

    @Event
    public void onCallStatusEvent(StatusEvent event) {
        if (event.status() == Call.Status.ENDED) unregister();
    }

    @Event
    public void onVideoEvent(VideoEvent event) {
        // Unregistering before the checks limits the listener to one video event, even one for a
        // different call.
        unregister();

        Call call = event.call();
        ScreenshareModule screenshare = call.screenshare();
        if (call != callRef.get()) return;
        if (call.status() != Call.Status.ACTIVE) return;
        // Screenshare is left alone while video is still sending, or when screenshare is already
        // running.
        if (event.isSending() || screenshare.isSending()) return;
        Universal.logger().d("DelayedStopVideoRestartShare restarting screenshare");
        screenshare.start();
    }
}
