package com.lanmezo.universal.util;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An android preference abstraction that allows to wrap almost any valid {@link T} as an android preference.
 * <p>
 * In order to wrap them use the following pattern:
 * <pre><code class="java">
 * final class ElementPreference extends LazyStringPreference {
 *     ElementPreference(@NonNull SharedPreferences prefs) {
 *         super(prefs, "element", null);
 *     }
 * }
 * </code></pre>
 */
public abstract class LazyPreference<T> extends Lazy<T> {
    @NonNull
    protected final SharedPreferences prefs;
    @NonNull
    protected final String key;
    @Nullable
    protected final T defaultValue;

    protected LazyPreference(@NonNull SharedPreferences prefs, @NonNull String key, @Nullable T defaultValue) {
        super();
        this.prefs = prefs;
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @Nullable
    @Override
    protected abstract T init();

    /**
     * Put the value inside the prefs editor;
     */
    @NonNull
    protected abstract SharedPreferences.Editor put(@NonNull SharedPreferences.Editor editor, @Nullable T value);

    @SuppressLint("CommitPrefEdits")
    @CallSuper
    @Override
    public void set(@Nullable T newValue) {
        super.set(newValue);
        put(prefs.edit(), newValue).apply();
    }

    /**
     * In case that you wanna apply the default value if not value exists.
     */
    public <P extends LazyPreference<T>> P apply() {
        set(get());
        //noinspection unchecked
        return (P) this;
    }
}
