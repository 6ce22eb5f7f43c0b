/*
 * Call event that reports a finished call's figures, reading duration, active duration and end
 * reason from the wrapped Call each time they are requested. It can optionally be paired with a
 * Session.
 */
package com.lanmezo.universal.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.model.Session;

import net.midanex.sdk.Call;
import net.midanex.sdk.event.call.CallEvent;

public class CallReportEvent extends CallEvent {

    /**
     * Variant without a session, so session() returns null.
     */
    public CallReportEvent(@NonNull Call call) {
        super(call);
        this.session = null;
    }

    public CallReportEvent(@NonNull Call call, @Nullable Session session) {
        super(call);
        this.session = session;
    }

    public long activeDuration() {
        return call.activeDuration();
    }

    public long duration() {
        return call.duration();
    }

    /**
     * Although named result, this returns the call's end reason.
     */
    public Call.EndReason result() {
        return call.endReason();
    }

    @Nullable
    public Session session() {
        return session;
    }

    @Override
    public String toString() {
        // Prints only the call id, not the whole call, next to the figures read through the
        // accessors above.
        return "CallReportEvent{" +
                "call=" + call.id() +
                ", duration=" + duration() +
                ", activeDuration=" + activeDuration() +
                ", result=" + result() +
                '}';
    }

    @Nullable
    private final Session session;

}
