/*
 * Holds one process-wide instance that builds the settings, push, agent, guest, media, scenario
 * and AR components from the application context and exposes them through static accessors. init
 * must run first. It initializes Rtcc, whose event bus the constructor uses to register the
 * instance. Every accessor except instance() dereferences the instance, as do start and stop, so
 * calling them before init throws a NullPointerException. The start overloads turn a scenario, a
 * deep link (intent, Uri or string) or a config into a scenario run, and stop interrupts it. The
 * registered instance also receives bus events for dead consent requests, denied permissions and
 * pings.
 */
package com.lanmezo.universal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanmezo.universal.agent.UniversalAgent;
import com.lanmezo.universal.ar.UniversalAr;
import com.lanmezo.universal.consent.ConsentRequestEvent;
import com.lanmezo.universal.fcm.UniversalFcm;
import com.lanmezo.universal.fcm.messages.Ping;
import com.lanmezo.universal.guest.UniversalGuest;
import com.lanmezo.universal.internal.ui.CallOverlay;
import com.lanmezo.universal.internal.ui.UniversalNotification;
import com.lanmezo.universal.media.UniversalMedia;
import com.lanmezo.universal.model.Config;
import com.lanmezo.universal.permission.PermissionsEvent;
import com.lanmezo.universal.scenario.Scenario;
import com.lanmezo.universal.scenario.Step;
import com.lanmezo.universal.scenario.UniversalScenario;
import com.lanmezo.universal.scenario.steps.FetchReferenceStep;
import com.lanmezo.universal.util.Deeplink;
import com.lanmezo.universal.util.UniversalSettings;

import net.midanex.sdk.Rtcc;
import net.midanex.sdk.event.Event;
import net.midanex.sdk.event.util.DeadEvent;
import net.midanex.sdk.util.Logger;
import net.midanex.sdk.util.Utils;

public final class Universal {

    @NonNull
    private static final Logger logger = Logger.get("UNIVERSAL");
    /**
     * Bound to the main looper, so anything posted through uiHandler() runs on the UI thread
     * whatever thread posts it.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    static {
        // Runs once, when the class is first loaded, before any instance exists.
        logger().trace("Version:%s, Code:%d, Date:%s, Git:#%s, Type:%s", BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE, BuildConfig.BUILD_DATE, BuildConfig.GIT_SHA, BuildConfig.BUILD_TYPE);
    }

    /**
     * The instance keeps only the application context, set in the constructor, so this static
     * reference does not pin an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Universal instance;

    private final Context context;
    private final UniversalAgent agent;
    private final UniversalGuest guest;
    private final UniversalAr ar;
    private final UniversalMedia media;
    private final UniversalScenario scenario;
    private final UniversalSettings settings;
    private final UniversalFcm fcm;

    private Universal(@NonNull Context context) {
        // Registering needs Rtcc.instance().bus(), so Rtcc.init must already have run, which init
        // guarantees. This makes the @Event methods below live listeners before the components are
        // built.
        register(this);
        // Every component gets the application context, so none of them is tied to the lifetime of
        // the Activity that called init.
        this.context = context.getApplicationContext();
        this.settings = new UniversalSettings(this.context);
        this.fcm = new UniversalFcm(this.context);
        this.agent = new UniversalAgent(this.context);
        this.guest = new UniversalGuest(this.context);
        this.media = new UniversalMedia(this.context);
        this.scenario = new UniversalScenario(this.context);
        this.ar = new UniversalAr(this.context);

        CallOverlay.instance(this.context);
    }

    /**
     * Logs an error and returns true when the value is null, so callers return early instead of
     * failing later on a null dereference.
     */
    private static boolean abortIfNull(@Nullable Object object, String name) {
        if (object == null) {
            logger.e("[%s] must not be null", name);
            return true;
        }
        return false;
    }

    public static UniversalAgent agent() {
        return instance.agent;
    }

    public static UniversalAr ar() {
        return instance.ar;
    }

    public static Context context() {
        return instance.context;
    }

    public static UniversalFcm fcm() {
        return instance.fcm;
    }

    public static UniversalGuest guest() {
        return instance.guest;
    }

    /**
     * Rtcc.init runs on every call, but the double-checked block builds the Universal instance
     * only once. A later call with another context leaves the first instance and its components in
     * place.
     */
    public static void init(@NonNull Context context) {
        // init rtc cloud sdk
        Rtcc.init(context);

        // init self
        if (instance == null) {
            synchronized (Universal.class) {
                if (instance == null) {
                    instance = new Universal(context);
                }
            }
        }
    }

    /**
     * The only accessor that is safe before init: it returns null then, where the others throw.
     */
    @Nullable
    public static Universal instance() {
        return instance;
    }

    @NonNull
    public static Logger logger() {
        return logger;
    }

    public static UniversalMedia media() {
        return instance.media;
    }

    public static void register(@NonNull Object listener) {
        Utils.checkNotNull(listener, "listener");
        Rtcc.instance().bus().register(listener);
    }

    public static UniversalScenario scenario() {
        return instance.scenario;
    }

    public static UniversalSettings settings() {
        return instance.settings;
    }

    public static void start(@NonNull Scenario scenario) {
        logger.i(String.format("Universal.start(scenario=%s)", scenario));
        // The null check comes before instance.scenario is touched, so a null scenario only logs
        // "[scenario] must not be null" and starts nothing.
        if (abortIfNull(scenario, "scenario")) return;                    // abort
        instance.scenario.start(scenario);
    }

    public static void start(@NonNull Intent intent) {
        logger.i(String.format("Universal.start(intent=%s)", intent));
        if (abortIfNull(intent, "intent")) return;                        // abort
        // Only the intent's data URI is used, so an intent without data passes null to
        // Deeplink.parse.
        Deeplink.parse(intent.getData()).execute(context());
    }

    public static void start(@NonNull Uri uri) {
        logger.i(String.format("Universal.start(uri=%s)", uri));
        if (abortIfNull(uri, "uri")) return;                              // abort
        Deeplink.parse(uri).execute(context());
    }

    public static void start(@NonNull String url) {
        logger.i(String.format("Universal.start(url=%s)", url));
        if (abortIfNull(url, "url")) return;                              // abort
        // The string is parsed into a Uri and then follows the same path as the Uri overload.
        Deeplink.parse(Uri.parse(url)).execute(context());
    }

    public static void start(@NonNull Config config) {
        logger.i(String.format("Universal.start(config=%s)", config));
        if (abortIfNull(config, "config")) return;                        // abort
        // The config becomes a single first step. If FetchReferenceStep.next yields null, the
        // second check logs "[step] must not be null" and no scenario starts. Otherwise a one-step
        // scenario begins.
        Step step = FetchReferenceStep.next(config);
        if (abortIfNull(step, "step")) return;                            // abort
        instance.scenario.start(Scenario.with(step));
    }

    public static void stop() {
        logger.i("Universal.stop()");
        // Only interrupts the running scenario. The instance, its components and its bus
        // registration stay in place, so start can be called again.
        instance.scenario.interrupt();
    }

    public static Handler uiHandler() {
        return UI_HANDLER;
    }

    public static void unregister(@NonNull Object listener) {
        Utils.checkNotNull(listener, "listener");
        Rtcc.instance().bus().unregister(listener);
    }

    @Event
    public void onDeadEvent(DeadEvent<?> event) {
        // Of all undelivered events, only consent requests are reported, as an error. Every other
        // dead event is ignored.
        if (event.event() instanceof ConsentRequestEvent) {
            logger.e("Consent requested but there is currently no listener!");
        }
    }

    @Event
    public void onPermissionsEvent(PermissionsEvent event) {
        // Granted permission results are ignored. Only denials are logged.
        if (!event.granted()) {
            logger.i(event.toString());
        }
    }

    @Event
    public void onPing(@NonNull Ping ping) {
        // Each Ping received on the bus shows the PING notification using the application context.
        UniversalNotification.PING.show(context, ping);
    }
}
