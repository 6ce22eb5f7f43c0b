package com.lanmezo.universal.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.concurrent.TimeUnit;

/**
 * Timeouts of one API method, applied by {@link TimeoutInterceptor}. {@link Connect},
 * {@link Read} and {@link Write} set one timeout each and win over the matching member here.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Timeout {

    int connect() default -1;

    int read() default -1;

    int write() default -1;

    TimeUnit unit() default TimeUnit.MILLISECONDS;

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Connect {
        int value();

        TimeUnit unit() default TimeUnit.MILLISECONDS;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Read {
        int value();

        TimeUnit unit() default TimeUnit.MILLISECONDS;
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    @interface Write {
        int value();

        TimeUnit unit() default TimeUnit.MILLISECONDS;
    }
}
