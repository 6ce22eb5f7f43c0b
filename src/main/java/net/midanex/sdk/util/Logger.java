/*
 * Wraps android.util.Log with cached per-tag loggers that filter by level. The static get methods
 * create each logger once per key and keep it in a map guarded by its own lock. A new logger
 * starts at the current global level. setGlobalLevel stores a new default and pushes it through
 * setLevel to every cached logger, which recomputes its five level flags and notifies its
 * listeners. The level methods check those flags before formatting, while trace always writes at
 * verbose.
 */
package net.midanex.sdk.util;

import android.util.Log;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;

/**
 * Simple class to wrap {@link Log}
 */
public class Logger {

    /**
     * Called by setLevel only when the level really changes, and after the flags are updated, so a
     * listener can query v(), d() and the other checks to see the new state.
     */
    @SuppressWarnings("WeakerAccess")
    public interface Listener {
        void onLoggerLevelChanged(@NonNull Logger logger, @Level int newLevel);
    }

    /**
     * Overrides any level set earlier on individual loggers. defaultLevel is written first so
     * loggers created afterwards start at the new level; those already cached are updated under
     * the map's lock.
     */
    @SuppressWarnings("SameParameterValue")
    public static void setGlobalLevel(@Level int globalLevel) {
        Log.i("Logger", "Setting global Logger level to " + globalLevel);
        defaultLevel = globalLevel;
        synchronized (loggers) {
            for (Map.Entry<String, Logger> entry : loggers.entrySet()) {
                entry.getValue().setLevel(globalLevel);
            }
        }
    }

    /**
     * Each shortcut passes one Log priority to setGlobalLevel; warn() restores the initial
     * default.
     */
    public static void debug() {
        setGlobalLevel(Log.DEBUG);
    }

    public static void error() {
        setGlobalLevel(Log.ERROR);
    }

    public static void info() {
        setGlobalLevel(Log.INFO);
    }

    public static void verbose() {
        setGlobalLevel(Log.VERBOSE);
    }

    public static void warn() {
        setGlobalLevel(Log.WARN);
    }

    @Level
    public static int getGlobalLevel() {
        return defaultLevel;
    }

    @IntDef({
            Log.VERBOSE,
            Log.DEBUG,
            Log.INFO,
            Log.WARN,
            Log.ERROR
    })
    @SuppressWarnings("PackageVisibleInnerClass")
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
    }

    /**
     * Internal loggers use a key with a leading underscore, so get(Internal.CALL) and get("CALL")
     * return different loggers that share the tag CALL.
     */
    @NonNull
    private static final Map<String, Logger> loggers = new HashMap<>();
    @NonNull
    private final String tag;
    /**
     * Field initializers run top to bottom, so lvl must be set before the five flags below, which
     * call isLoggable and read it.
     */
    private int lvl = defaultLevel;
    private boolean verboseEnabled = isLoggable(Log.VERBOSE);
    private boolean debugEnabled = isLoggable(Log.DEBUG);
    private boolean infoEnabled = isLoggable(Log.INFO);
    private boolean warnEnabled = isLoggable(Log.WARN);
    private boolean errorEnabled = isLoggable(Log.ERROR);
    /**
     * A fixed locale keeps numbers formatted the same on every device, e.g. %.1f always uses a
     * dot.
     */
    @NonNull
    private final Locale locale = Locale.US;
    @Nullable
    private ArrayList<Listener> listeners;
    /**
     * Starts at WARN, so new loggers write only warnings and errors until the level is changed.
     */
    private static volatile int defaultLevel = Log.WARN;

    private Logger(@NonNull String tag) {
        this.tag = tag;
    }

    /**
     * The list is created on the first add. Adding the same listener twice registers it twice, and
     * remove drops one registration.
     */
    public void addListener(@NonNull Listener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public void removeListener(@NonNull Listener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Example: going from WARN (5) to DEBUG (3) turns on debug, info, warn and error and leaves
     * verbose off. Setting DEBUG again returns at once without notifying anyone.
     */
    public void setLevel(@Level int newLevel) {
        if (this.lvl == newLevel) {
            return;
        }
        this.lvl = newLevel;

        verboseEnabled = isLoggable(Log.VERBOSE);
        debugEnabled = isLoggable(Log.DEBUG);
        infoEnabled = isLoggable(Log.INFO);
        warnEnabled = isLoggable(Log.WARN);
        errorEnabled = isLoggable(Log.ERROR);

        if (listeners != null) {
            for (Listener listener : listeners) {
                listener.onLoggerLevelChanged(this, newLevel);
            }
        }
    }

    public int getLevel() {
        return lvl;
    }

    // shortcuts

    public void trace(String msg) {
        // The trace overloads skip the level check and always call Log.v.
        Log.v(tag, msg);
    }

    public void trace(String format, @Nullable Object... args) {
        try {
            Log.v(tag, String.format(locale, format, args));
        } catch (IllegalFormatException e) {
            // Unlike the level-checked variants, a format mismatch here is reported at verbose,
            // not error.
            Log.v(tag, format + " -> " + Arrays.toString(args), e);
        }

    }

    public void trace(String msg, @Nullable Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public void v(String msg) {
        if (verboseEnabled) Log.v(tag, msg);
    }

    /**
     * When the arguments don't fit the format, String.format throws IllegalFormatException. The
     * raw format and the argument array are then logged at error level with the exception
     * attached, e.g. v("%d", "x") logs "%d -> [x]".
     */
    public void v(String format, @Nullable Object... args) {
        if (verboseEnabled) {
            try {
                Log.v(tag, String.format(locale, format, args));
            } catch (IllegalFormatException e) {
                Log.e(tag, format + " -> " + Arrays.toString(args), e);
            }
        }
    }

    public void v(String msg, @Nullable Throwable throwable) {
        if (verboseEnabled) Log.v(tag, msg, throwable);
    }

    /**
     * The no-argument v, d, i, w and e return the cached flag, so callers can skip building costly
     * messages.
     */
    public boolean v() {
        return verboseEnabled;
    }

    public boolean d() {
        return debugEnabled;
    }

    public void d(String msg) {
        if (debugEnabled) Log.d(tag, msg);
    }

    public void d(String format, @Nullable Object... args) {
        if (debugEnabled) {
            try {
                Log.d(tag, String.format(locale, format, args));
            } catch (IllegalFormatException e) {
                Log.e(tag, format + " -> " + Arrays.toString(args), e);
            }
        }
    }

    public void d(String msg, @Nullable Throwable throwable) {
        if (debugEnabled) Log.d(tag, msg, throwable);
    }

    public boolean i() {
        return infoEnabled;
    }

    public void i(String msg) {
        if (infoEnabled) Log.i(tag, msg);
    }

    public void i(String format, @Nullable Object... args) {
        if (infoEnabled) {
            try {
                Log.i(tag, String.format(locale, format, args));
            } catch (IllegalFormatException e) {
                Log.e(tag, format + " -> " + Arrays.toString(args), e);
            }
        }
    }

    public void i(String msg, @Nullable Throwable throwable) {
        if (infoEnabled) Log.i(tag, msg, throwable);
    }

    public boolean w() {
        return warnEnabled;
    }

    public void w(String msg) {
        if (warnEnabled) Log.w(tag, msg);
    }

    public void w(String format, @Nullable Object... args) {
        if (warnEnabled) {
            try {
                Log.w(tag, String.format(locale, format, args));
            } catch (IllegalFormatException e) {
                Log.e(tag, format + " -> " + Arrays.toString(args), e);
            }
        }
    }

    public void w(String msg, @Nullable Throwable throwable) {
        if (warnEnabled) Log.w(tag, msg, throwable);
    }

    public boolean e() {
        return errorEnabled;
    }

    public void e(String msg) {
        if (errorEnabled) Log.e(tag, msg);
    }

    public void e(String format, @Nullable Object... args) {
        if (errorEnabled) {
            try {
                Log.e(tag, String.format(locale, format, args));
            } catch (IllegalFormatException e) {
                Log.e(tag, format + " -> " + Arrays.toString(args), e);
            }
        }
    }

    public void e(String msg, @Nullable Throwable throwable) {
        if (errorEnabled) Log.e(tag, msg, throwable);
    }

    /**
     * Sends the text from Utils.printStackTrace as the message instead of passing the throwable to
     * Log.e.
     */
    public void e(@NonNull Throwable throwable) {
        if (errorEnabled) Log.e(tag, Utils.printStackTrace(throwable));
    }

    /**
     * Lookup and creation share the map's lock, so concurrent callers with the same key get one
     * instance.
     */
    @NonNull
    private static Logger get(@NonNull String key, @NonNull String tag) {
        synchronized (loggers) {
            Logger result = loggers.get(key);
            if (result != null) {
                return result;
            }
            result = new Logger(tag);
            loggers.put(key, result);
            return result;
        }
    }

    public enum Internal {
        ENGINE,
        EVENT_BUS,
        DATA_CHANNEL,
        CALL,
        ROSTER,
        PRESENCE,
        PARTICIPANT,
        MEETING_POINT,
        VIDEO_CONSUMER,
        VIDEO_PRODUCER,
        SCREENSHARE_CONSUMER,
        SCREENSHARE_PRODUCER,
        CAMERA,
        NATIVE,
        CACHE,
        VIDEO,
        SCREEN_SHARE,
        SINK,
        RECORDING,
        CONFERENCE,
        AUDIO,
        FRAME_FETCHER,
        USER,
        ACD,
        TEST
    }

    @NonNull
    public static Logger get(@NonNull Internal internal) {
        String tag = internal.name();
        return get("_" + tag, tag);
    }

    @NonNull
    public static Logger get(@NonNull String tag) {
        return get(tag, tag);
    }

    private boolean isLoggable(@Level int level) {
        // verbose is 2, error is 6
        // default global level is 5 (warning)
        // verbose is disabled
        // error is enabled
        return lvl <= level;
    }

}
