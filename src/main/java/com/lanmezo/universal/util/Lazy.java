/*
 * Holds a value computed by init on the first get and replaceable by set. A null from init is not
 * stored, so init runs again on the next get.
 */
package com.lanmezo.universal.util;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.atomic.AtomicReference;

public abstract class Lazy<T> {
    @NonNull
    private final AtomicReference<T> value = new AtomicReference<>();

    @Nullable
    protected abstract T init();

    @CheckResult
    public final T get() {
        // Checked twice, with a lock on the reference in between, so concurrent first calls run
        // init only once.
        if (value.get() == null)
            synchronized (value) {
                if (value.get() == null) value.set(init());
            }
        return value.get();
    }

    @CallSuper
    public void set(@Nullable T newValue) {
        value.set(newValue);
    }
}
