/*
 * Turns an incoming URI into one of several Deeplink results that the caller runs later through
 * execute. parse sends http and https URIs to a parser that reads the action from the first path
 * segment and the environment from the host. Every other URI goes to a parser that reads the
 * environment from the path and the intent from query parameters. Both build a Config from the
 * same query parameters and wrap it in a scenario step, or return a shared Empty, Malformed,
 * Unsupported or Debug instance. Each execute logs through the base method before acting.
 */
package com.lanmezo.universal.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.Universal;
import com.lanmezo.universal.api.Environment;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.model.Session;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.steps.AgentRegistrationStep;
import com.lanmezo.universal.scenario.steps.FetchReferenceStep;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.midanex.sdk.util.Logger;

/**
 * Util class that allows you to respond to deeplink events.
 */
@SuppressWarnings("WeakerAccess")
public abstract class Deeplink {

    private static final Logger logger = Logger.get("DEEPLINK");

    private static Config config(@NonNull Uri uri, @NonNull Environment environment) {
        Config config = new Config()
                .environment(environment)
                .referrer(uri.toString())
                .hash(uri.getQueryParameter("lanmezo"))
                .reference(uri.getQueryParameter("displayname"))
                .uid(uri.getQueryParameter("uid"))
                .calleeId(uri.getQueryParameter("calleeid"))
                .pin(uri.getQueryParameter("pin"))
                .invitation(intOrNull(uri.getQueryParameter("invitation")));
        // Only an invitation that parses as an int switches the role, so invitation=7 makes the
        // session an attendee while invitation=abc does not touch the role.
        if (config.invitation() != null) {
            config.role(Session.Role.ATTENDEE);
        }
        return config;
    }

    /**
     * Exact length check; for example /call/abc/extra has three segments, fails against 2, is
     * logged, and makes the caller return Malformed.
     */
    private static boolean expectedPathSegments(@NonNull List<String> pathSegments, int expectedLength) {
        boolean match = pathSegments.size() == expectedLength;
        if (!match)
            logger.e("Expected [%d] segments but got [%d] instead. Segments=%s", expectedLength, pathSegments.size(), Arrays.toString(pathSegments.toArray()));
        return match;
    }

    @Nullable
    private static Integer intOrNull(@Nullable String str) {
        if (str == null) return null;
        try {
            return Integer.valueOf(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Parse a deeplink and return a computed Deeplink.
     */
    @NonNull
    public static Deeplink parse(@Nullable Uri uri) {
        logger.d("parse(%s)", uri);
        if (uri == null) return Empty.INSTANCE;
        String scheme = uri.getScheme();
        // Scheme matching ignores case, and a URI with no scheme falls through to the
        // custom-scheme parser.
        if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")))
            return parseWithHttpScheme(uri);
        else
            return parseWithCustomScheme(uri);
    }

    @NonNull
    private static Deeplink parseWithCustomScheme(@NonNull Uri uri) {
        String s = uri.getSchemeSpecificPart();
        if (TextUtils.isEmpty(s) || "//".equalsIgnoreCase(s)) return Empty.INSTANCE;

        Environment environment = Environment.with(uri.getPath());
        Config config = config(uri, environment);
        // Registration needs mode exactly equal to "register"; TextUtils.equals also copes with an
        // absent mode.
        boolean registration = TextUtils.equals("register", uri.getQueryParameter("mode"));
        if (registration) {
            String token = uri.getQueryParameter("token");
            // Only an absent token is rejected; token= with an empty value passes this check.
            if (token == null) {
                logger.e("Expected [token] as query parameter!");
                return Malformed.INSTANCE;
            }
            return new Step(AgentRegistrationStep.with(token, config));
        } else {
            if (TextUtils.isEmpty(config.hash())) {
                logger.e("Expected [lanmezo] as query parameter!");
                return Malformed.INSTANCE;
            }
            return new Step(FetchReferenceStep.next(config));
        }
    }

    @NonNull
    private static Deeplink parseWithHttpScheme(@NonNull Uri uri) {
        // https://{AGENT}/{action}/{token}?lanmezo=key&referrer=anything
        // https://{AGENT}/register/{token}?referrer=anything
        // https://{AGENT}/debug/[true|false]?referrer=anything
        Environment environment = Environment.with(uri.getHost());
        // Config is built before the path is checked, so query values such as pin or uid are kept
        // for every action.
        Config config = config(uri, environment);
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments.isEmpty()) return Empty.INSTANCE;

        String action = pathSegments.get(0);
        // A String switch compares with equals, so actions are case-sensitive and "Register" ends
        // up as Unsupported.
        switch (action) {
            case "register":
                // https://{AGENT}/register/{token}
                if (!expectedPathSegments(pathSegments, 2)) return Malformed.INSTANCE;
                String token = pathSegments.get(1);
                return new Step(AgentRegistrationStep.with(token, config));
            case "call":
            case "mobile":
            case "app_webrtc":
                if (!expectedPathSegments(pathSegments, 2)) return Malformed.INSTANCE;
                // The path segment replaces any hash already taken from the lanmezo query
                // parameter.
                config.hash(pathSegments.get(1));
                return new Step(FetchReferenceStep.next(config));
            case "debug":
                if (!expectedPathSegments(pathSegments, 2)) return Malformed.INSTANCE;
                String enabledStr = pathSegments.get(1);
                // Locale.ROOT keeps lowercasing independent of the device locale, so TRUE and True
                // also match.
                switch (enabledStr.toLowerCase(Locale.ROOT)) {
                    case "true":
                        return Debug.TRUE;
                    case "false":
                        return Debug.FALSE;
                    default:
                        logger.e("Unsupported debug value [%s]", enabledStr);
                        return Malformed.INSTANCE;
                }
        }
        // Reached only for an action not matched above, because every case returns.
        logger.e("Unsupported action [%s]", action);
        return Unsupported.INSTANCE;
    }

    /**
     * Execute the deeplink with the given context (might be activity or not).
     */
    @CallSuper
    public void execute(@NonNull Context context) {
        logger.d("execute(%s)", this);
    }

    /**
     * A private constructor limits subclasses to the nested result types declared here.
     */
    private Deeplink() {
    }

    public static class Empty extends Deeplink {
        private static final Empty INSTANCE = new Empty();

        private Empty() {
            super();
        }

        @Override
        public void execute(@NonNull Context context) {
            super.execute(context);
            // An empty link just starts the app's launch intent through Utils.startLaunchIntent.
            Utils.startLaunchIntent(context);
        }
    }

    public static class Step extends Deeplink {
        @Nullable
        final com.lanmezo.universal.scenario.Step step;

        private Step(@Nullable com.lanmezo.universal.scenario.Step step) {
            super();
            this.step = step;
        }

        @Nullable
        public com.lanmezo.universal.scenario.Step step() {
            return step;
        }

        @Override
        public void execute(@NonNull Context context) {
            super.execute(context);
            // Step is only built here from registration or fetch-reference steps, and a null one
            // is logged instead of started.
            if (step == null) {
                logger.e("Step is null...");
            } else {
                Universal.start(Scenario.with(step));
            }
        }
    }

    public static class Debug extends Deeplink {
        /**
         * The two shared instances returned by the http parser for /debug/true and /debug/false.
         */
        private static final Debug TRUE = new Debug(true);
        private static final Debug FALSE = new Debug(false);

        final boolean enabled;

        private Debug(boolean enabled) {
            super();
            this.enabled = enabled;
        }

        @Override
        public void execute(@NonNull Context context) {
            super.execute(context);
            UniversalSettings settings = Universal.settings();
            // Enabling sets VERBOSE logging and turns the API interceptor on; disabling drops
            // logging to WARN and turns the interceptor off.
            settings.loggerVerbosity().set(this.enabled ? Log.VERBOSE : Log.WARN);
            settings.apiInterceptor().set(this.enabled);
            Toast.makeText(context, "Debug mode " + (this.enabled ? "enabled" : "disabled"), Toast.LENGTH_LONG).show();
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    public static class Malformed extends Deeplink {
        private static final Malformed INSTANCE = new Malformed();

        private Malformed() {
            super();
        }

        @Override
        public void execute(@NonNull Context context) {
            super.execute(context);
            logger.e("Malformed deeplink...");
        }
    }

    public static class Unsupported extends Deeplink {
        private static final Unsupported INSTANCE = new Unsupported();

        private Unsupported() {
            super();
        }

        @Override
        public void execute(@NonNull Context context) {
            super.execute(context);
            logger.e("Unsupported deeplink...");
        }
    }
}
