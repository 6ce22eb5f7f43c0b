/*
 * Helpers shared by the SDK tests. `freshRtcc` resets `ShadowJni`, grants permissions and
 * initialises `Rtcc`. `settle` runs the main looper until it stays quiet. `connect` registers a
 * `Recorder` before connecting and waits for `CONNECTED`. `activeCall` places a call and waits for
 * it to be `ACTIVE`. `Recorder` has an `@Event` method for each event type the tests read, and
 * keeps what it gets in order.
 */
package net.midanex.sdk;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.acd.AcdQueueEvent;
import net.midanex.sdk.event.acd.AcdReadyEvent;
import net.midanex.sdk.event.call.AudioEvent;
import net.midanex.sdk.event.call.ParticipantsEvent;
import net.midanex.sdk.event.call.RecordingEvent;
import net.midanex.sdk.event.call.ScreenshareEvent;
import net.midanex.sdk.event.call.StatusEvent;
import net.midanex.sdk.event.call.VideoEvent;
import net.midanex.sdk.event.datachannel.DataChannelAckEvent;
import net.midanex.sdk.event.datachannel.DataChannelInBandEvent;
import net.midanex.sdk.event.datachannel.DataChannelOutOfBandEvent;
import net.midanex.sdk.event.meetingpoint.ErrorEvent;
import net.midanex.sdk.event.meetingpoint.LockEvent;
import net.midanex.sdk.event.meetingpoint.RequestEvent;
import net.midanex.sdk.event.meetingpoint.UpdateEvent;
import net.midanex.sdk.event.presence.PresenceRequestEvent;
import net.midanex.sdk.event.presence.PresenceUpdateEvent;
import net.midanex.sdk.event.presence.RegistrationEvent;
import net.midanex.sdk.event.presence.RosterEvent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the SDK tests share: a fresh engine stand-in and SDK per test, a connected user, running
 * the engine's callbacks and the bus deliveries, and a listener that keeps every event it gets.
 */
final class RtccTestSupport {

    /**
     * Only static helpers, so no instances.
     */
    private RtccTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A new engine, a new Rtcc, and the permissions the SDK's modules need.
     */
    static Rtcc freshRtcc() {
        // Reset first, so that `Rtcc.init` below sees no state left by an earlier test.
        ShadowJni.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS);
        // `init` comes before `instance`, which returns the `Rtcc` built for this test.
        Rtcc.init(app());
        return Rtcc.instance();
    }

    /**
     * Runs the main looper until the engine, the SDK's worker threads and the bus are quiet.
     */
    static void settle() {
        // Counts consecutive passes that found the main looper already idle; any pass with pending
        // work resets the count. It returns after 20 quiet passes (at least 100 ms of sleeping) or
        // after 2000 passes (about 10 s), whichever comes first.
        int quiet = 0;
        for (int i = 0; i < 2000 && quiet < 20; i++) {
            ShadowLooper main = shadowOf(Looper.getMainLooper());
            boolean idle = main.isIdle();
            main.idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                // The sleep gives other threads time to post work back to the main looper before
                // the next pass.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting, leaving the looper as it is.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    static Recorder connect(Rtcc rtcc, String uid, String displayName) {
        Recorder recorder = new Recorder();
        // Registered before `connect`, so the first events of the connection are kept.
        rtcc.bus().register(recorder);
        rtcc.connect(User.external("app1", uid).displayName(displayName));
        settle();
        assertEquals(Rtcc.Status.CONNECTED, rtcc.status());
        return recorder;
    }

    /**
     * Places a call to the uid and waits for it to be active.
     */
    static Call activeCall(Rtcc rtcc, String uid) {
        // `get` then returns the call this `create` started; the helper fails if it is not
        // `ACTIVE`.
        rtcc.call().create(uid);
        settle();
        Call call = rtcc.call().get();
        assertEquals(Call.Status.ACTIVE, call.status());
        return call;
    }

    /**
     * Keeps every event the bus delivers to it, in order.
     */
    public static class Recorder {
        final List<Object> events = new ArrayList<>();

        <T> List<T> of(Class<T> type) {
            List<T> out = new ArrayList<>();
            // Uses `isInstance`, so subclasses match too, and keeps delivery order.
            for (Object e : events) if (type.isInstance(e)) out.add(type.cast(e));
            return out;
        }

        <T> T last(Class<T> type) {
            List<T> all = of(type);
            // Returns null when no event of that type has arrived, so callers may get null.
            return all.isEmpty() ? null : all.get(all.size() - 1);
        }

        /**
         * One receiver per event class read by the tests. The meeting point `StatusEvent` has its
         * own overload, separate from the call `StatusEvent`.
         */
        @Event public void on(Rtcc.Status e) { events.add(e); }
        @Event public void on(Rtcc.Error e) { events.add(e); }
        @Event public void on(RegistrationEvent e) { events.add(e); }
        @Event public void on(RosterEvent e) { events.add(e); }
        @Event public void on(PresenceRequestEvent e) { events.add(e); }
        @Event public void on(PresenceUpdateEvent e) { events.add(e); }
        @Event public void on(StatusEvent e) { events.add(e); }
        @Event public void on(AudioEvent e) { events.add(e); }
        @Event public void on(VideoEvent e) { events.add(e); }
        @Event public void on(ScreenshareEvent e) { events.add(e); }
        @Event public void on(ParticipantsEvent e) { events.add(e); }
        @Event public void on(RecordingEvent e) { events.add(e); }
        @Event public void on(DataChannelInBandEvent e) { events.add(e); }
        @Event public void on(DataChannelOutOfBandEvent e) { events.add(e); }
        @Event public void on(DataChannelAckEvent e) { events.add(e); }
        @Event public void on(net.midanex.sdk.event.meetingpoint.StatusEvent e) { events.add(e); }
        @Event public void on(LockEvent e) { events.add(e); }
        @Event public void on(UpdateEvent e) { events.add(e); }
        @Event public void on(RequestEvent e) { events.add(e); }
        @Event public void on(ErrorEvent e) { events.add(e); }
        @Event public void on(AcdQueueEvent e) { events.add(e); }
        @Event public void on(AcdReadyEvent e) { events.add(e); }
    }
}
