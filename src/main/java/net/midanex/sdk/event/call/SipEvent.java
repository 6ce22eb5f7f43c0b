/*
 * Reports the SIP id now linked to a call; the id may be null.
 */
package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.midanex.sdk.Call;

/**
 * Call SIP id update event
 */
public final class SipEvent extends CallEvent {
    @Nullable
    private final String sipId;

    public SipEvent(@NonNull Call call, @Nullable String sipId) {
        super(call);
        this.sipId = sipId;
    }

    @Nullable
    public String sipId() {
        return sipId;
    }

    @Override
    public String toString() {
        // A null id prints as 'null' inside the quotes, which looks the same as the literal text
        // "null".
        return "SipEvent{call=" + call.id() + ", sipId='" + sipId + "'}";
    }
}
