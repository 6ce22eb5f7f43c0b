/*
 * Holds seven settings, each a lazy typed preference over one private SharedPreferences file
 * opened through the application context, so every instance reads and writes the same file. Two
 * preferences override set to act on a new value at once: logger verbosity switches the Logger
 * level, and the API interceptor flag switches the HTTP logging level. Callers read and write
 * through the Lazy views the accessors return, which are the same preference objects on every
 * call.
 */
package com.lanmezo.universal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.api.Apis;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.api.HttpLoggingInterceptor;

import net.midanex.sdk.util.Logger;

@Keep
public class UniversalSettings {

    /**
     * These strings are the stored keys; renaming one leaves existing saved values unreachable,
     * and the default is used instead.
     */
    private static final String KEY_DEFAULT_ENV = "default_environment";
    private static final String KEY_SECURE_SCREEN = "secure_screen";
    private static final String KEY_LOGGER_VERBOSITY = "logger_verbosity";
    private static final String KEY_API_INTERCEPTOR = "api_interceptor";
    private static final String KEY_ON_SCREEN_DISPLAY = "on_screen_display";
    private static final String KEY_NETWORK_TRAFFIC = "network_traffic";
    private static final String KEY_API_BASE_URL = "api_base_url";
    private static final String SHARED_PREFERENCES_NAME = "universal_settings";

    private final LazyEnumPreference<Environment> defaultEnvironment;
    private final LazyBooleanPreference secureScreen;
    private final LazyIntegerPreference loggerVerbosity;
    private final LazyBooleanPreference apiInterceptor;
    private final LazyBooleanPreference onScreenDisplay;
    private final LazyBooleanPreference networkTraffic;
    private final LazyStringPreference apiBaseUrl;

    public UniversalSettings(@NonNull Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
        // A null environment is stored as PROD, so this setter never writes null.
        defaultEnvironment = new LazyEnumPreference<Environment>(prefs, KEY_DEFAULT_ENV, Environment.class, Environment.PROD) {
            @Override
            public void set(@Nullable Environment value) {
                super.set(value != null ? value : Environment.PROD);
            }
        };
        secureScreen = new LazyBooleanPreference(prefs, KEY_SECURE_SCREEN, false);
        // Stores the value first, then maps android.util.Log levels onto Logger. Null leaves the
        // Logger level as it was, and any other number, such as Log.ASSERT (7), falls back to
        // warn. The result of apply() is cast back to the preference type before it is kept.
        loggerVerbosity = (LazyIntegerPreference) new LazyIntegerPreference(prefs, KEY_LOGGER_VERBOSITY, null) {
            @Override
            public void set(@Nullable Integer value) {
                super.set(value);
                if (value == null) {
                    return;
                }
                switch (value) {
                    case Log.DEBUG:
                        Logger.debug();
                        break;
                    case Log.INFO:
                        Logger.info();
                        break;
                    case Log.ERROR:
                        Logger.error();
                        break;
                    case Log.VERBOSE:
                        Logger.verbose();
                        break;
                    case Log.WARN:
                        Logger.warn();
                        break;
                    default:
                        Logger.warn();
                        break;
                }
            }
        }.apply();
        // Null or false sets NONE, and true sets BODY, which logs full request and response bodies
        // through the interceptor that Apis holds.
        apiInterceptor = (LazyBooleanPreference) new LazyBooleanPreference(prefs, KEY_API_INTERCEPTOR, false) {
            @Override
            public void set(@Nullable Boolean value) {
                super.set(value);
                Apis.loggingInterceptor().setLevel(value != null && value
                        ? HttpLoggingInterceptor.Level.BODY
                        : HttpLoggingInterceptor.Level.NONE
                );
            }
        }.apply();
        onScreenDisplay = new LazyBooleanPreference(prefs, KEY_ON_SCREEN_DISPLAY, false);
        networkTraffic = new LazyBooleanPreference(prefs, KEY_NETWORK_TRAFFIC, false);
        // The default base URL is read from the string resource once, at construction.
        apiBaseUrl = new LazyStringPreference(prefs, KEY_API_BASE_URL, context.getString(com.lanmezo.universal.R.string.universal_api_base_url));
    }

    /**
     * Each accessor returns its field typed as Lazy, so writes go through the overridden set
     * wherever one exists.
     */
    public Lazy<Environment> defaultEnvironment() {
        return defaultEnvironment;
    }

    public Lazy<Boolean> secureScreen() {
        return secureScreen;
    }

    public Lazy<Integer> loggerVerbosity() {
        return loggerVerbosity;
    }

    public Lazy<Boolean> apiInterceptor() {
        return apiInterceptor;
    }

    public Lazy<Boolean> onScreenDisplay() {
        return onScreenDisplay;
    }

    public Lazy<Boolean> networkTraffic() {
        return networkTraffic;
    }

    public Lazy<String> apiBaseUrl() {
        return apiBaseUrl;
    }
}
