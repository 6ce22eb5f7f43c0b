package com.selvimex;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the job tests: the app as a user runs it (as host.Start does): the launcher, then the
 * Activities it starts, the services it starts and the results it hands back; steps are typing
 * into and clicking views of the screen on top.
 */
public class SignedInApp {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Object[]> callers = new ArrayList<>();

    /** The launcher, then sign-in as this user (the stand-in must be running). */
    public static SignedInApp signIn(String loginId, String password) throws Exception {
        SignedInApp app = new SignedInApp();
        Application a = RuntimeEnvironment.getApplication();
        app.launch(a.getPackageManager().getLaunchIntentForPackage(a.getPackageName()), null);
        app.settle(1500);
        app.click("tv_login_link");
        app.type("et_userName", loginId);
        app.type("et_reg_mail_id", password);
        app.click("btn_login");
        app.settle(3000);
        app.settle(3000);
        return app;
    }

    public Activity top() {
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause().stop().destroy();
            for (Object[] c : callers) {
                if (c[0] == done && !((Activity) c[1]).isDestroyed()) {
                    shadowOf((Activity) c[1]).receiveResult((Intent) c[2], shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
                }
            }
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public View view(String id) {
        Activity a = top();
        return a.getWindow().getDecorView().findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    public void type(String id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public void click(String id) throws Exception {
        view(id).performClick();
        settle(0);
    }

    /** Lets this much app time pass, then runs the looper, background work and started screens and services until the app is still. */
    public void settle(long millis) throws Exception {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0, quiet = 0; round < 60 && quiet < 4; round++) {
            Thread.sleep(60);
            ShadowLooper.idleMainLooper();
            boolean busy = host.Start.runStartedServices(app);
            // the screen on top starts the next one (Robolectric keeps one queue of started Activities)
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                launch(next, top());
                busy = true;
            }
            top();
            quiet = busy ? 0 : quiet + 1;
        }
    }

    private void launch(Intent intent, Activity caller) throws ClassNotFoundException {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(c);
        if (caller != null) callers.add(new Object[]{c, caller, intent});
        c.setup();
    }
}
