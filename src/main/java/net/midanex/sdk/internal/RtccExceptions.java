package net.midanex.sdk.internal;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Builds the exceptions thrown by the public API. The frame of the factory method is removed from
 * the stack trace, so the trace starts at the API method that rejected its input.
 */
public final class RtccExceptions {

    private RtccExceptions() {
    }

    @NonNull
    public static NullPointerException newNullPointerException(String message) {
        return trim(new NullPointerException(message));
    }

    @NonNull
    public static IllegalArgumentException newIllegalArgumentException(String message) {
        return trim(new IllegalArgumentException(message));
    }

    @NonNull
    public static IllegalStateException newIllegalStateException(String message) {
        return trim(new IllegalStateException(message));
    }

    @NonNull
    private static <T extends RuntimeException> T trim(@NonNull T exception) {
        StackTraceElement[] trace = exception.getStackTrace();
        if (trace.length > 1) {
            exception.setStackTrace(Arrays.copyOfRange(trace, 1, trace.length));
        }
        return exception;
    }
}
