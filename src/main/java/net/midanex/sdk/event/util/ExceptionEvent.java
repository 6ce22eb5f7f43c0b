/*
 * Ties an exception to an event object, a reflected Method and a target object, all held in final
 * fields. The type parameters Ex and Ev let callers read the exception and the event back without
 * casts.
 */
package net.midanex.sdk.event.util;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;

/**
 * Exception-related event
 */
public final class ExceptionEvent<Ex extends Exception, Ev> {
    @NonNull
    private final Ex exception;
    @NonNull
    private final Ev event;
    @NonNull
    private final Method method;
    @NonNull
    private final Object target;

    public ExceptionEvent(@NonNull Ex exception, @NonNull Ev event, @NonNull Method method, @NonNull Object target) {
        this.exception = exception;
        this.event = event;
        this.method = method;
        this.target = target;
    }

    @NonNull
    public Ev event() {
        return event;
    }

    @NonNull
    public Ex exception() {
        return exception;
    }

    @NonNull
    public Method method() {
        return method;
    }

    @NonNull
    public Object target() {
        return target;
    }

    @Override
    public String toString() {
        return "ExceptionEvent{" +
                "exception=" + exception +
                ", event=" + event +
                ", method=" + method.toGenericString() +
                ", target=" + target +
                '}';
    }
}
