/*
 * A one-shot event-bus listener: on the next screenshare event for the tracked call, it restarts
 * camera video if that call is still active and neither screenshare nor video is sending. It
 * unregisters itself on that first screenshare event, whatever call it belongs to, or when a call
 * ends. Registering it on the bus is left to the caller.
 */
package com.lanmezo.universal.internal.device;

import com.lanmezo.universal.Universal;

import java.lang.ref.WeakReference;

import net.midanex.sdk.Call;
import net.midanex.sdk.Rtcc;
import net.midanex.sdk.VideoModule;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.call.ScreenshareEvent;
import net.midanex.sdk.event.call.StatusEvent;

public class DelayedShareRestartVideo {

    /**
     * Held weakly so the listener does not keep the call alive; once the call is collected, get()
     * returns null and the identity check below rejects every event.
     */
    private final WeakReference<Call> callRef;

    public DelayedShareRestartVideo(Call call) {
        this.callRef = new WeakReference<>(call);
    }

    private void unregister() {
        Rtcc.instance().bus().unregister(this);
    }

    @Event
    public void onCallStatusEvent(StatusEvent event) {
        // Any call reaching ENDED unregisters the listener, not only the tracked one.
        if (event.status() == Call.Status.ENDED) unregister();
    }

    @Event
    public void onScreenshareEvent(ScreenshareEvent event) {
        // Unregistering first makes the listener fire at most once, even when the checks below
        // return early.
        unregister();

        Call call = event.call();
        VideoModule video = call.video();
        if (call != callRef.get()) return;
        if (call.status() != Call.Status.ACTIVE) return;
        // Video is not restarted while screenshare is still sending, or when video is already
        // sending.
        if (event.isSending() || video.isSending()) return;

        Universal.logger().d("DelayedStopShareRestartVideo restarting video");
        video.start();
    }
}
