package com.veldano.streaming.event;

/**
 * Connection and stream events reported by the native layer by code. message carries the text
 * that came with the last report of the event.
 */
public enum R5ConnectionEvent {
    CONNECTED(0),
    DISCONNECTED(1),
    CLOSE(2),
    START_STREAMING(3),
    ERROR(4);

    public final int value;
    public String message;

    R5ConnectionEvent(int value) {
        this.value = value;
    }

    /** Returns null for a code no event has. */
    public static R5ConnectionEvent getEventFromCode(int code) {
        for (R5ConnectionEvent event : values()) {
            if (event.value == code) {
                return event;
            }
        }
        return null;
    }
}
