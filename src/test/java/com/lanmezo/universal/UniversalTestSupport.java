package com.lanmezo.universal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.lanmezo.universal.scenario.ScenarioService;

import net.midanex.sdk.ShadowJni;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the SDK's tests share: the server stand-in, a fresh engine stand-in and SDK per test (the
 * host's Universal.init), the scenario service bound, running the main looper while the HTTP
 * calls come back, and the activities the SDK starts.
 */
public final class UniversalTestSupport {

    private static StubServer server;

    /** The intents started for other apps (no component here: browser, settings, ...). */
    public final List<Intent> external = new ArrayList<>();

    /** The activities started so far (oldest first), each created and resumed. */
    public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    public static synchronized StubServer server() throws Exception {
        if (server == null) server = StubServer.start(StubServer.DEFAULT_PORT);
        return server;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new engine and SDK, as a host app starts it, with the call permissions granted. */
    public static UniversalTestSupport freshSdk() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        ShadowJni.reset();
        shadowOf(app()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_NETWORK_STATE);
        Field instance = Universal.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Universal.init(app());
        ScenarioService service = Robolectric.buildService(ScenarioService.class).create().get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), ScenarioService.class),
                service.onBind(new Intent(app(), ScenarioService.class)));
        return new UniversalTestSupport();
    }

    /** Runs the main looper for about the given time, letting HTTP answers and engine events in. */
    public void settle(long millis) {
        final long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            followStartedActivities();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /** Settles until the condition holds (or the time is over); true when it holds. */
    public boolean settleUntil(long millis, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(100);
            if (Boolean.TRUE.equals(condition.call())) return true;
        }
        return false;
    }

    /** Creates the activities the SDK started from the application or from its activities. */
    public void followStartedActivities() {
        for (int guard = 0; guard < 20; guard++) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next == null) {
                for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                    Intent i = shadowOf(c.get()).getNextStartedActivity();
                    if (i != null) next = i;
                }
            }
            if (next == null) return;
            if (next.getComponent() == null) {
                external.add(next);
                continue;
            }
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
                activities.add(c);
                c.setup();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The last started activity of the class that is not finishing, or null. */
    @SuppressWarnings("unchecked")
    public <A extends Activity> A shown(Class<A> type) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity a = activities.get(i).get();
            if (type.isInstance(a) && !a.isFinishing()) return (A) a;
        }
        return null;
    }

    /**
     * A guest in a direct call: the session URL names the agent to call (calleeid); the guest
     * sends its request to the agent, whose side (engine stand-in) calls back. The call screen is
     * shown.
     */
    public <A extends Activity> A guestInDirectCall(Class<A> callScreen) throws Exception {
        Universal.start("http://127.0.0.1:8089/call/DIRECT2000?uid=guest.lea&calleeid=agent.omar");
        if (!settleUntil(8000, () -> !ShadowJni.outbox().isEmpty())) {
            throw new AssertionError("no request sent to the agent; started: " + startedNames());
        }
        ShadowJni.Remote.calls("agent.omar");
        if (!settleUntil(8000, () -> shown(callScreen) != null)) {
            net.midanex.sdk.Call call = net.midanex.sdk.Rtcc.instance().call().get();
            throw new AssertionError("no call screen; started: " + startedNames() + ", step: "
                    + (Universal.scenario().get() != null ? Universal.scenario().get().step() : null)
                    + ", rtcc: " + net.midanex.sdk.Rtcc.instance().status() + ", call: " + (call != null ? call.status() : null));
        }
        settle(300);
        return shown(callScreen);
    }

    /**
     * A guest in an ACD call: the session URL of the ACD usecase, its consent accepted on the
     * loading screen, the request queued, an agent takes it and calls. The call screen is shown.
     */
    public <A extends Activity> A guestInAcdCall(Class<A> callScreen) throws Exception {
        Universal.start("http://127.0.0.1:8089/call/ACD4711");
        if (!settleUntil(8000, () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null)) {
            throw new AssertionError("no consent asked; started: " + startedNames());
        }
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        if (!settleUntil(8000, () -> Universal.scenario().get() != null
                && Universal.scenario().get().step() instanceof com.lanmezo.universal.scenario.steps.AcdRtccCallStep)) {
            throw new AssertionError("not queued; started: " + startedNames());
        }
        settle(300);
        ShadowJni.Remote.agentReady("agent.jane");
        settle(300);
        ShadowJni.Remote.calls("agent.jane");
        if (!settleUntil(8000, () -> shown(callScreen) != null)) {
            throw new AssertionError("no call screen; started: " + startedNames());
        }
        settle(300);
        return shown(callScreen);
    }

    /** The view of the id name on the activity (e.g. "universal_call_button_micro"). */
    public static android.view.View view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
    }

    /** The classes of the activities started, in order. */
    public List<String> startedNames() {
        List<String> names = new ArrayList<>();
        for (ActivityController<? extends Activity> c : activities) names.add(c.get().getClass().getSimpleName());
        return names;
    }
}
