package net.midanex.sdk.event;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method with exactly one parameter as a receiver of the {@link EventBus}. The
 * parameter class is the event class delivered to it; {@link #thread()} picks the thread the
 * method is invoked on.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Event {

    /**
     * The thread on which the receiver is invoked, the main (UI) thread by default.
     */
    Thread thread() default Thread.MAIN;

    enum Thread {
        MAIN, BACKGROUND
    }
}
