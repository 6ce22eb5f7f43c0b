package net.midanex.sdk.event.call;

import androidx.annotation.NonNull;

import net.midanex.sdk.Call;

/**
 * Call recording event: true when the recording runs, false when it paused or stopped
 */
public final class RecordingEvent extends CallEvent {
    private final boolean isRecording;

    public RecordingEvent(@NonNull Call call, boolean isRecording) {
        super(call);
        this.isRecording = isRecording;
    }

    public boolean isRecording() {
        return isRecording;
    }

    @Override
    public String toString() {
        return "RecordingEvent{call=" + call.id() + ", isRecording=" + isRecording + "}";
    }
}
