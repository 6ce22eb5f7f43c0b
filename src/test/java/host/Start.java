package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: starts the manifest's launcher Activity (or -Dstart=CLASS) under
 * Robolectric, with the server stand-in (stubs/server) on this machine, runs the main looper, follows every Activity that gets started and prints each
 * screen shown. -Dsteps takes the user's steps, separated by ';':
 * type:VIEW_ID=TEXT (a RatingBar: its stars), enter:VIEW_ID (the keyboard's action key in that field: search, done),
 * click:VIEW_ID_OR_TEXT (or drawable:NAME, a picture shown from that drawable), back, wait:MILLIS, restart (closes every screen and
 * starts the launcher again, as a user reopening the app: what the app stored stays), restart:CLASS (the same, the app
 * opened at another of its start screens, e.g. the AGCO equipment app's splash; later restarts open it too),
 * push:KEY=VALUE&KEY=VALUE (an FCM push with that data arrives: the manifest's messaging service gets it),
 * notification:TITLE_OR_TEXT (taps a posted notification: its content intent is sent),
 * remote:DATA (the other side of the running call sends DATA in-band: the engine stand-in's Remote),
 * select:VIEW_ID=TEXT (the user picks the entry showing TEXT in a Spinner/AdapterView: its listener fires),
 * pull:VIEW_ID (the user pulls a list down to refresh it),
 * submit:VIEW_ID=NAME=VALUE&NAME=VALUE (the user fills those fields of the form on the page the web view VIEW_ID shows
 * and sends it; the host does what a device's web view does: sends the form, asks the web view's client before it
 * leaves the page by GET or a redirect, runs on the page still shown the javascript: URLs the client gives it as far as
 * they call the app's JavaScript interfaces with the page's field values, then shows the answer; a page's own scripts
 * are not run: a page that sends its form by script is sent with submit:VIEW_ID),
 * menu:ITEM_ID_OR_TITLE (opens the screen's options menu, printing its shown items as "== [menu]", and chooses that item),
 * tap:VIEW_ID=X,Y (the user touches the view at the point X,Y of the view, in pixels: a spot on a picture),
 * pick:PATH_OR_NAME (the other app last started for a result, a chooser/file picker/camera, answers RESULT_OK
 * with the file's Uri: an existing PATH, or a small file NAME the host writes to the device's Download folder),
 * auth:ok|wrong|cancel (the user answers the device's authenticator prompt: right finger/PIN, wrong finger, cancel),
 * publish:NAME (another device publishes its camera stream NAME to the stream server stand-in, in real
 * time on its own threads, until unpublish:NAME or the run's end), publish:NAME=TEXT (its user sends
 * TEXT in that stream's chat).
 * Each notification posted (or changed) is printed as a "== [notification]" line, each in-band message
 * the app sends to the other side of a call as "== [in-band to the other side]".
 * -Dgps=LAT,LON gives the device's last known position; -Dnetwork=wifi puts the device on Wi-Fi (else it is on the mobile network).
 * -Dfeatures=+A,-B runs the app as a build whose features list (acl_features.properties) adds A and drops B.
 * The device has no screen lock unless -Ddevice.lock=pin (a PIN/pattern) or =biometric (a finger enrolled too).
 * Run: mvn -q test -Dtest=Start -Dstart=... -Dsteps="..."
 * Tests call play(start, steps) and read the screens it printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** An Activity started by another: its caller and the Intent it was started with (for its result). */
    private final java.util.Map<ActivityController<? extends Activity>, Object[]> callers = new java.util.HashMap<>();
    private String lastScreen = "";
    private final StringBuilder shown = new StringBuilder();
    private final List<Intent> startedByFinished = new ArrayList<>();
    private android.net.NetworkInfo network;

    @Test
    public void run() throws Exception {
        stubserver.StubServer server = stubserver.StubServer.start(Integer.getInteger("stub.port", stubserver.StubServer.DEFAULT_PORT));
        try {
            play(System.getProperty("start", ""), System.getProperty("steps", ""));
        } finally {
            for (String name : new ArrayList<>(published.keySet())) unpublish(name);
            server.stop();
        }
    }

    private Intent started;
    /** -Dfeatures=+A,-B: the app runs as a build whose features list (acl_features.properties) adds A and drops B. */
    private String features = System.getProperty("features", "");

    /** The same as -Dfeatures, for a test: the build this run's app is. */
    public Start features(String features) {
        this.features = features;
        return this;
    }

    /** Starts the app (the launcher, or the Activity named by start), takes the steps and returns all it printed. */
    public String play(String start, String steps) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = start.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, start);
        if (intent == null) throw new IllegalStateException("no launcher Activity in the manifest; give -Dstart=CLASS");
        started = intent;   // restart starts it again
        if (System.getProperty("qualifiers") != null) RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers"));   // e.g. -Dqualifiers=+h900dp: a taller screen
        bindableServices(app);
        newProcess();
        buildFeatures(app);
        String lock = System.getProperty("device.lock", "none");
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsDeviceSecure(!lock.equals("none"));
        shadowOf(app.getSystemService(android.app.KeyguardManager.class)).setIsKeyguardSecure(!lock.equals("none"));
        ((org.robolectric.shadows.ShadowBiometricManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.biometrics.BiometricManager.class))).setCanAuthenticate(lock.equals("biometric"));
        // the device's storage: 16 GB, half of it free (4 KB blocks)
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 4_000_000, 2_000_000, 2_000_000);
        if ("wifi".equals(System.getProperty("network"))) {   // -Dnetwork=wifi: the device is on Wi-Fi (else on the mobile network)
            android.net.ConnectivityManager cm = app.getSystemService(android.net.ConnectivityManager.class);
            android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                    android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
            shadowOf(cm).setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }
        String gps = System.getProperty("gps");  // -Dgps=LAT,LON: the device's last known position
        if (gps != null) {
            android.location.Location at = new android.location.Location("gps");
            at.setLatitude(Double.parseDouble(gps.split(",")[0]));
            at.setLongitude(Double.parseDouble(gps.split(",")[1]));
            at.setTime(System.currentTimeMillis());
            shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation("gps", at);
        }
        newNotificationsAndInBand(app, false);
        launch(intent);
        settle(app);
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            if (top() == null && !step.startsWith("restart")) break;
            step(step);
        }
        return shown.toString();
    }

    /** Each start is a new process of the app: what the app keeps only in memory (an earlier run's, in this JVM) is gone. */
    private static void newProcess() throws Exception {
        com.selvimex.androidutils.localization.LocalizationHelper.getInstance().labelsMap.clear();   // the labels and messages in memory (the forms' set among them)
        com.selvimex.androidutils.localization.LocalizationHelper.getInstance().localeMessagesMap.clear();
        for (String name : new String[]{"applicationDataReceiver", "chainMessages"}) {   // its receiver was on the last run's application
            java.lang.reflect.Field f = com.selvimex.common.LocalizationHelper.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("chainMessages") ? false : null);
        }
        com.selvimex.privileges.cc_privileges.AccessControlManager.rolePreferences = null;   // the signed-in user's roles
    }

    /** Fills what AccessControlManager reads for the features list: the shipped list, changed as features says. */
    @SuppressWarnings("unchecked")
    private void buildFeatures(Application app) throws Exception {
        com.selvimex.privileges.cc_privileges.AccessControlManager acl = com.selvimex.privileges.cc_privileges.AccessControlManager.getInstance();
        java.lang.reflect.Field cached = acl.getClass().getDeclaredField("listOfFeatures");
        cached.setAccessible(true);
        java.util.Map<String, List<String>> list = (java.util.Map<String, List<String>>) cached.get(acl);
        list.clear();   // read again from the asset: an earlier run in this process may have changed it
        if (features.trim().isEmpty()) return;
        List<String> included = new ArrayList<>(acl.getListOfFeatures(app).get("INCLUDED_FEATURES"));
        for (String change : features.split(",")) {
            change = change.trim();
            if (change.startsWith("-")) included.remove(change.substring(1));
            else if (!included.contains(change.replaceFirst("^\\+", ""))) included.add(change.replaceFirst("^\\+", ""));
        }
        list.put("INCLUDED_FEATURES", included);
        out("== (features: " + features + ")\n");
    }

    /** All the running app printed so far (play's and the later steps'). */
    public String shown() {
        return shown.toString();
    }

    /** Takes one more step on the running app and lets it settle. */
    public void step(String step) throws Exception {
        out(">> " + step + "\n");
        doStep(step, RuntimeEnvironment.getApplication());
        settle(RuntimeEnvironment.getApplication());
    }

    private void out(String s) {
        System.out.print(s);
        shown.append(s);
    }

    private void doStep(String step, Application app) {
        Activity top = top();
        if (step.equals("restart") || step.startsWith("restart:")) {
            // restart:CLASS opens the app at another of its start screens (later restarts too)
            if (step.startsWith("restart:")) started = new Intent().setClassName(app, step.substring(8));
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isDestroyed()) stack.get(i).pause().stop().destroy();
            }
            stack.clear();
            callers.clear();
            launch(new Intent(started));
        } else if (step.equals("back")) {
            top.onBackPressed();
        } else if (step.equals("network:off") || step.equals("network:on")) {
            // the device's connection drops (off) and comes back (on)
            android.net.ConnectivityManager cm = top.getSystemService(android.net.ConnectivityManager.class);
            if (step.endsWith("off") && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(step.endsWith("off") ? null : network);
            top.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (step.startsWith("pull:")) {
            // the user pulls VIEW (a list in a SwipeRefreshLayout) down from its top and lets go: it refreshes
            View v = find(top, step.substring(5));
            float x = v.getWidth() / 2f;
            long t = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, 5, 0));
            for (int i = 1; i <= 10; i++)
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 16, android.view.MotionEvent.ACTION_MOVE, x, 5 + i * 80, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, 805, 0));
            // the spinner shows; when its animation ends (no frames are drawn here) the list's refresh listener is told
            androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout = (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) v;
            if (layout.isRefreshing()) {
                try {
                    java.lang.reflect.Field listener = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                    listener.setAccessible(true);
                    ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        } else if (step.startsWith("wait:")) {
            // the display draws a frame every 16 ms; a drawer's slide moves on only while it is drawn. The clock moves on
            // once the app's background work started so far is done (at most 10 s of real time a wait), as it
            // would be on an idle machine: a busy one shows the same screens
            long until = System.currentTimeMillis() + 10_000;
            for (long ms = Long.parseLong(step.substring(5)); ms > 0; ms -= 16) {
                awaitBackgroundWork(until);
                ShadowLooper.idleMainLooper(Math.min(16, ms), java.util.concurrent.TimeUnit.MILLISECONDS);
                for (ActivityController<? extends Activity> c : stack) if (!c.get().isFinishing()) drawDrawers(c.get().getWindow().getDecorView());   // a drawer behind a new screen still finishes its slide
            }
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            View v = find(top, kv[0]);
            // a form field's label: the first editable field shown after it
            View field = v instanceof android.widget.EditText || v instanceof android.widget.RatingBar ? null : fieldAfter(top.getWindow().getDecorView(), v, new boolean[1]);
            if (field != null) v = field;
            if (v instanceof android.widget.RatingBar) ((android.widget.RatingBar) v).setRating(Float.parseFloat(kv[1]));   // stars
            else ((TextView) v).setText(kv.length > 1 ? kv[1] : "");
        } else if (step.startsWith("enter:")) {
            // the keyboard's action key (search, done, ...) pressed in the field
            TextView field = (TextView) find(top, step.substring(6));
            field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        } else if (step.startsWith("click:") && permissionRequest(top) != null
                && (step.equals("click:Allow") || step.equals("click:Deny"))) {
            // the system's permission dialog: the user's answer goes back to the screen that asked
            org.robolectric.shadows.ShadowActivity.PermissionsRequest p = permissionRequest(top);
            answered = p;
            int[] results = new int[p.requestedPermissions.length];
            if (step.equals("click:Allow")) shadowOf(app).grantPermissions(p.requestedPermissions);
            else java.util.Arrays.fill(results, android.content.pm.PackageManager.PERMISSION_DENIED);
            top.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, results);
        } else if (step.startsWith("click:")) {
            View v = find(top, step.substring(6));
            boolean clicked = v.performClick();
            // a touch on a view that takes no clicks goes to the clickable view around it, or to its list row
            while (!clicked && !v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) {
                v = (View) v.getParent();
                if (v.isClickable()) clicked = v.performClick();
            }
            if (!clicked && v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            } else if (!v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
                // as a touch does: a view that takes no clicks leaves the tap to the clickable view holding it (a tab's label)
                for (android.view.ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
                    if (p instanceof android.widget.AdapterView) break;
                    if (((View) p).isClickable()) {
                        ((View) p).performClick();
                        break;
                    }
                }
            }
        } else if (step.startsWith("longclick:")) {
            // a long press: the view's long-click listener, or the context menu it was registered for
            find(top, step.substring(10)).performLongClick();
        } else if (step.startsWith("push:")) {
            // as FCM does: the data reaches the service that handles the messaging event
            Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            android.content.pm.ServiceInfo s = app.getPackageManager().resolveService(push, 0).serviceInfo;
            push.setComponent(new android.content.ComponentName(s.packageName, s.name));
            for (String kv : step.substring(5).split("&")) {
                String[] p = kv.split("=", 2);
                push.putExtra(p[0], p.length > 1 ? p[1] : "");
            }
            app.startService(push);
        } else if (step.startsWith("notification:")) {
            String key = step.substring(13);
            android.app.Notification tapped = null;
            for (android.service.notification.StatusBarNotification sbn : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
                android.app.Notification n = sbn.getNotification();
                if (key.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                        || key.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) tapped = n;
            }
            if (tapped == null) throw new IllegalArgumentException("no notification '" + key + "'");
            try {
                tapped.contentIntent.send();
            } catch (android.app.PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        } else if (step.startsWith("select:")) {
            String[] kv = step.substring(7).split("=", 2);
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(top, kv[0]);
            int pos = 0;
            while (pos < list.getCount() && !shows(list.getAdapter().getView(pos, null, list), kv[1])) pos++;
            if (pos == list.getCount()) throw new IllegalArgumentException("no entry '" + kv[1] + "' in " + kv[0]);
            list.setSelection(pos);
        } else if (step.startsWith("pick:")) {
            if (outside == null) throw new IllegalStateException("no other app was started for a result");
            java.io.File f = new java.io.File(step.substring(5));
            if (!f.exists()) {
                f = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), step.substring(5));
                f.getParentFile().mkdirs();
                try {
                    java.nio.file.Files.write(f.toPath(), ("picked " + f.getName()).getBytes(java.nio.charset.StandardCharsets.UTF_8));
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            shadowOf((Activity) outside[0]).receiveResult((Intent) outside[1], Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(f)));
            outside = null;
        } else if (step.startsWith("auth:")) {
            if (step.equals("auth:ok")) org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            else if (step.equals("auth:wrong")) org.robolectric.shadows.ShadowBiometricPrompt.failCurrentSessionOnce();
            else org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionWithError(android.hardware.biometrics.BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "Cancel");
        } else if (step.startsWith("remote:")) {
            net.midanex.sdk.ShadowJni.Remote.sendsInBand(step.substring(7).getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } else if (step.startsWith("publish:") && step.contains("=")) {
            String[] kv = step.substring(8).split("=", 2);
            java.util.Hashtable<String, String> chat = new java.util.Hashtable<>();
            chat.put("message", kv[1]);
            published.get(kv[0]).send("whateverFunctionName", chat); // as the app's publish screen sends its chat
        } else if (step.startsWith("publish:")) {
            publish(step.substring(8));
        } else if (step.startsWith("unpublish:")) {
            unpublish(step.substring(10));
        } else if (step.startsWith("tap:")) {
            // the user touches the view at X,Y (the view's own pixels), e.g. a hot spot on a picture
            String[] kv = step.substring(4).split("=", 2);
            View v = find(top, kv[0]);
            float x = Float.parseFloat(kv[1].split(",")[0].trim()), y = Float.parseFloat(kv[1].split(",")[1].trim());
            long t = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("submit:")) {
            // the user fills fields of the form the web view shows (by name or id) and sends it (its submit button)
            String[] kv = step.substring(7).split("=", 2);
            Map<String, String> typed = new java.util.LinkedHashMap<>();
            if (kv.length > 1) for (String f : kv[1].split("&")) typed.put(f.split("=", 2)[0], f.contains("=") ? f.split("=", 2)[1] : "");
            submit((android.webkit.WebView) find(top, kv[0]), typed);
        } else if (step.startsWith("menu:")) {
            // the options menu as the screen makes it: its shown items are printed, the one named (id or title) is chosen
            org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(top);
            top.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, menu);   // the screen's items and its fragments'
            top.onPreparePanel(android.view.Window.FEATURE_OPTIONS_PANEL, null, menu);
            android.view.MenuItem chosen = null;
            for (int i = 0; i < menu.size(); i++) {
                android.view.MenuItem item = menu.getItem(i);
                if (!item.isVisible()) continue;
                out("== [menu] " + item.getTitle() + "\n");
                if (step.substring(5).equals(String.valueOf(item.getTitle())) || item.getItemId() == top.getResources().getIdentifier(step.substring(5), "id", top.getPackageName())) chosen = item;
            }
            if (chosen == null) throw new IllegalArgumentException("no shown menu item '" + step.substring(5) + "'");
            top.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, chosen);   // the screen first, then its fragments
        } else {
            throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private org.robolectric.shadows.ShadowActivity.PermissionsRequest answered;
    /** The last Intent for another app started for a result: its caller and the Intent (answered by pick:). */
    private Object[] outside;

    private static boolean shows(View v, String text) {
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** The streams another device publishes (publish:NAME), by name. */
    private final java.util.Map<String, com.veldano.streaming.R5Stream> published = new java.util.HashMap<>();

    /**
     * Another device publishes its back camera as NAME with the streaming library, as the app's publish
     * screen does. No microphone: the process has one audio path (R5AudioController), which the app's player takes.
     */
    private void publish(String name) {
        android.hardware.Camera camera = android.hardware.Camera.open(1);
        com.veldano.streaming.R5Stream s = new com.veldano.streaming.R5Stream(new com.veldano.streaming.R5Connection(
                new com.veldano.streaming.config.R5Configuration(com.veldano.streaming.R5StreamProtocol.RTSP, stubserver.StreamServer.HOST,
                        Integer.getInteger("stream.port", stubserver.StreamServer.DEFAULT_RTSP_PORT), "live", 1f)));
        s.attachCamera(new com.veldano.streaming.source.R5Camera(camera, 320, 240));
        s.publish(name, com.veldano.streaming.R5Stream.RecordType.Live);
        camera.startPreview();
        published.put(name, s);
        out("== [another device publishes] " + name + "\n");
    }

    private void unpublish(String name) {
        com.veldano.streaming.R5Stream s = published.remove(name);
        s.stop();
        ((com.veldano.streaming.source.R5Camera) s.getVideoSource()).getCamera().release();
        out("== [another device stops publishing] " + name + "\n");
    }

    /** The permissions the screen asked for that the user has not answered yet, or null. */
    private org.robolectric.shadows.ShadowActivity.PermissionsRequest permissionRequest(Activity a) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        return p == null || p == answered ? null : p;
    }

    /** The first shown EditText after label in the view tree's order, or null when none follows. */
    private static View fieldAfter(View root, View label, boolean[] passed) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root == label) passed[0] = true;
        else if (passed[0] && root instanceof android.widget.EditText) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = fieldAfter(((ViewGroup) root).getChildAt(i), label, passed);
                if (f != null) return f;
            }
        return null;
    }

    private View find(Activity a, String key) {
        android.app.Dialog dialog = shownDialog(a);
        View v = null;
        if (key.startsWith("drawable:")) {   // drawable:NAME: the shown picture made from that drawable (an icon with no id or text)
            int res = a.getResources().getIdentifier(key.substring(9), "drawable", a.getPackageName());
            View found = shownPicture(dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : a.getWindow().getDecorView(), res);
            if (found == null) found = shownPicture(a.getWindow().getDecorView(), res);
            if (found == null) throw new IllegalArgumentException("no picture '" + key + "' on " + a.getClass().getName());
            return found;
        }
        if (key.matches(".+@\\d+")) {   // KEY@N: the Nth shown view with that id, text or kind (a row's icon in a list, EditText@1)
            List<View> all = new ArrayList<>();
            shown(a.getWindow().getDecorView(), idOf(a, key.replaceAll("@\\d+$", "")), key.replaceAll("@\\d+$", ""), all);
            int n = Integer.parseInt(key.replaceAll(".*@", ""));
            if (all.size() < n) throw new IllegalArgumentException("no view '" + key + "' on " + a.getClass().getName() + ": " + all.size() + " shown");
            return tappable(all.get(n - 1));
        }
        int id = idOf(a, key);
        View hidden = null;   // a user acts only on what is shown: the view and every parent visible, in the window
        for (View root : dialog != null && dialog.isShowing() ? new View[]{dialog.getWindow().getDecorView(), a.getWindow().getDecorView()}
                : new View[]{a.getWindow().getDecorView()}) {
            if (v == null && id != 0) {
                v = root.findViewById(id);
                if (v != null && !v.isShown()) {
                    hidden = v;
                    List<View> all = new ArrayList<>();
                    shown(root, id, key, all);
                    v = all.stream().filter(found -> found.getId() == id).findFirst().orElse(null);
                }
            }
            if (v == null) v = findByText(root, key);
            if (v == null) v = scrolledTo(root, key);
        }
        if (v == null) {   // a framework row's view (android.R.id.text1)
            try {
                v = a.getWindow().getDecorView().findViewById(android.R.id.class.getField(key).getInt(null));
            } catch (ReflectiveOperationException ignored) {
            }
        }
        if (v != null && !v.isShown()) {
            hidden = v;
            v = null;
        }
        if (v == null && hidden != null) throw new IllegalArgumentException("view '" + key + "' not shown on " + a.getClass().getName());
        if (v == null) throw new IllegalArgumentException("no view with id or text '" + key + "' on " + a.getClass().getName());
        return v;
    }

    /** The app's view id of that name, else the platform's (a list row's text1). */
    private static int idOf(Activity a, String name) {
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        return id != 0 ? id : a.getResources().getIdentifier(name, "id", "android");
    }

    /** An entry of a list on screen that shows TEXT below the rows laid out: the list is scrolled to it, as a user does. */
    private View scrolledTo(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.AbsListView && ((android.widget.AbsListView) v).getAdapter() != null) {
            android.widget.AbsListView list = (android.widget.AbsListView) v;
            for (int pos = 0; pos < list.getCount(); pos++) {
                if (!shows(list.getAdapter().getView(pos, null, list), text)) continue;
                list.setSelection(pos);
                list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                return findByText(list, text);
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {   // the view on top first (an open drawer over home)
                View r = scrolledTo(((ViewGroup) v).getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private static View shownPicture(View v, int drawableRes) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == drawableRes) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = shownPicture(((ViewGroup) v).getChildAt(i), drawableRes);
                if (r != null) return r;
            }
        return null;
    }

    /** The view is of that kind (its class or a class it extends, by simple name: EditText, Switch). */
    private static boolean kindOf(View v, String kind) {
        for (Class<?> c = v.getClass(); c != null && c != View.class; c = c.getSuperclass()) if (c.getSimpleName().equals(kind)) return true;
        return false;
    }

    private static void shown(View v, int id, String text, List<View> all) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean named = id != 0 && (v.getId() == id || (v.getId() > 0 && v.getId() == v.getResources().getIdentifier(text, "id", "android")));
        if (named || (v instanceof TextView && text.contentEquals(((TextView) v).getText())) || kindOf(v, text)) all.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) shown(((ViewGroup) v).getChildAt(i), id, text, all);
    }

    /** The view a touch on v reaches: v or its nearest clickable parent (a list row), else v. */
    private static View tappable(View v) {
        View c = v;
        while (c != null && !c.isClickable() && c.getParent() instanceof View
                && !(c.getParent() instanceof android.widget.AdapterView)) c = (View) c.getParent();
        return c != null && (c.isClickable() || c.getParent() instanceof android.widget.AdapterView) ? c : v;
    }

    private View findByText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v.isClickable() && v.getContentDescription() != null && text.contentEquals(v.getContentDescription())) return v; // a tile known by its description
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return tappable(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findByText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> launch(Intent intent) {
        ActivityController<? extends Activity> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        stack.add(c);
        // as on a device, a screen is drawn (its first frame: its options menu made) before the server's answers to
        // what it asked while opening come back
        stubserver.StubServer.holdAnswers(true);
        try {
            c.setup();
            ShadowLooper.idleMainLooper(org.robolectric.shadows.ShadowChoreographer.getFrameDelay().toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
        } finally {
            stubserver.StubServer.holdAnswers(false);
        }
        return c;
    }

    /** As Android does: a finished Activity started for a result hands its result to its caller's onActivityResult. */
    private void deliverResult(ActivityController<? extends Activity> done) {
        Object[] from = callers.remove(done);
        if (from == null || ((Activity) from[0]).isDestroyed()) return;
        try {
            shadowOf((Activity) from[0]).receiveResult((Intent) from[1],
                    shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
        } catch (RuntimeException startedWithoutResult) {
            // started with startActivity: no result goes back
        }
    }

    /** The screen on top, once finished screens are closed. */
    public Activity top() {
        while (!stack.isEmpty() && stack.get(stack.size() - 1).get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause().stop().destroy();
            deliverResult(done);
            // what it started before it finished (a splash that opens home) still opens
            for (Intent i; (i = shadowOf(done.get()).getNextStartedActivity()) != null; ) startedByFinished.add(i);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
        }
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the looper and background work until no Activity gets started, printing each screen. */
    private void settle(Application app) throws InterruptedException {
        for (int round = 0; round < 50; round++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            top();
            Intent next = startedByFinished.isEmpty() ? null : startedByFinished.remove(0);
            ActivityController<? extends Activity> caller = null;
            for (ActivityController<? extends Activity> c : next != null ? new ArrayList<ActivityController<? extends Activity>>() : new ArrayList<>(stack)) {
                Intent i = shadowOf(c.get()).getNextStartedActivity();
                if (i != null) {
                    next = i;
                    // the started list is the app's, not each Activity's: the one on top started it
                    caller = stack.get(stack.size() - 1);
                }
            }
            Intent fromApp = shadowOf(app).getNextStartedActivity();
            if (fromApp != null && next != null) startedByFinished.add(fromApp);
            else if (fromApp != null) next = fromApp;
            boolean ranService = runStartedServices(app);
            top();
            if (next == null && !startedByFinished.isEmpty()) next = startedByFinished.remove(0);
            if (next != null && next.getComponent() == null) { // as Android does: an action that one of the app's screens declares opens it
                android.content.pm.ResolveInfo r = app.getPackageManager().resolveActivity(next, 0);
                if (r != null && app.getPackageName().equals(r.activityInfo.packageName)) next.setClassName(app, r.activityInfo.name);
            }
            boolean started = next != null && next.getComponent() != null;
            if (next != null && !started) out("== (to another app: " + next.getAction() + " " + next.getDataString() + ")\n");
            if (next != null && !started) outside = new Object[]{top(), next};   // the screen on top asked for it
            if (top() == null && !started) {
                out("== (no Activity left: the app is closed)\n");
                return;
            }
            // an Activity that started the next one and finished (a splash) leaves it on screen
            if (top() != null && finishPageLoads(top().getWindow().getDecorView())) ShadowLooper.idleMainLooper();
            if (top() != null) print(top());
            newNotificationsAndInBand(app, true);
            if (!started) {
                if (round > 2 && !ranService && !awaitBackgroundWork(System.currentTimeMillis() + 10_000)) return;
                continue;
            }
            ActivityController<? extends Activity> shown = launch(next);
            if (caller != null) callers.put(shown, new Object[]{caller.get(), next});
            print(shown.get());
        }
    }

    /**
     * Waits (in real time, the clock standing, until the time given) while the app's background work runs, running the
     * main looper for what that work posts to it; true if there was any.
     */
    private static boolean awaitBackgroundWork(long until) {
        boolean waited = false;
        while (backgroundWork() && System.currentTimeMillis() < until) {
            waited = true;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            ShadowLooper.idleMainLooper();
        }
        return waited;
    }

    /**
     * The app's background work runs: a task of one of its thread pools (an AsyncTask, an OkHttp call to the server)
     * waits in the pool's queue, works, or waits for other work. Not counted: a daemon pool (a library's housekeeping,
     * the test runner's), this thread's, and a task that sleeps or waits with a time limit (the app's own timing).
     * Reads the pool of each thread: the surefire argLine opens java.lang and java.util.concurrent for it.
     */
    private static boolean backgroundWork() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] threads = new Thread[root.activeCount() + 16];
        try {
            for (int i = 0, n = root.enumerate(threads, true); i < n; i++) {
                Thread t = threads[i];
                Object w = PoolWorkers.TARGET.get(t);
                if (t == Thread.currentThread() || t.isDaemon() || !PoolWorkers.WORKER.isInstance(w)) continue;
                Thread.State state = t.getState();
                if (!((java.util.concurrent.ThreadPoolExecutor) PoolWorkers.POOL.get(w)).getQueue().isEmpty() || state == Thread.State.NEW
                        || state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED || state == Thread.State.WAITING && (boolean) PoolWorkers.LOCKED.invoke(w)) return true;
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return false;
    }

    /** A thread's Runnable and a pool worker's pool and lock, looked up once (backgroundWork runs every frame of a wait). */
    private static final class PoolWorkers {
        static final java.lang.reflect.Field TARGET;
        static final Class<?> WORKER;
        static final java.lang.reflect.Field POOL;
        static final java.lang.reflect.Method LOCKED;
        static {
            try {
                TARGET = Thread.class.getDeclaredField("target");
                TARGET.setAccessible(true);
                WORKER = Class.forName("java.util.concurrent.ThreadPoolExecutor$Worker");
                POOL = WORKER.getDeclaredField("this$0");
                POOL.setAccessible(true);
                LOCKED = WORKER.getDeclaredMethod("isLocked");
                LOCKED.setAccessible(true);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The line last printed for each posted notification (tag/id), and how many in-band messages were printed. */
    private final java.util.Map<String, String> printed = new java.util.HashMap<>();
    private int inBandPrinted;

    /** Prints each notification posted or changed and each in-band message sent since the last call (print false: only takes note of them). */
    private void newNotificationsAndInBand(Application app, boolean print) {
        java.util.Set<String> active = new java.util.HashSet<>();
        for (android.service.notification.StatusBarNotification sbn : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            android.app.Notification n = sbn.getNotification();
            active.add(sbn.getTag() + "/" + sbn.getId());
            StringBuilder line = new StringBuilder("== [notification] ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE))
                    .append(": ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            if (n.actions != null) for (int i = 0; i < n.actions.length; i++) line.append(i == 0 ? " (" : " / ").append(n.actions[i].title).append(i == n.actions.length - 1 ? ")" : "");
            if (!line.toString().equals(printed.put(sbn.getTag() + "/" + sbn.getId(), line.toString())) && print) out(line + "\n");
        }
        printed.keySet().retainAll(active);
        List<String> inBand = net.midanex.sdk.ShadowJni.inBandSent();
        if (inBand.size() < inBandPrinted) inBandPrinted = 0;
        for (; inBandPrinted < inBand.size(); inBandPrinted++) if (print) out("== [in-band to the other side] " + inBand.get(inBandPrinted) + "\n");
    }

    /** Lets the app bind the services its manifest declares, as Android does: each created once here. */
    private void bindableServices(Application app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (android.content.pm.ServiceInfo s : info.services) {
            try {
                Class<? extends android.app.Service> cls = Class.forName(s.name).asSubclass(android.app.Service.class);
                android.content.ComponentName cn = new android.content.ComponentName(app, s.name);
                android.app.Service service = Robolectric.buildService(cls).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(cn), cn, service.onBind(new Intent().setComponent(cn)));
            } catch (Exception | Error e) {
                System.out.println("(service " + s.name + " not bindable here: " + e + ")");
            }
        }
    }

    /**
     * Runs the services the app started; true if any ran. As on a device, one IntentService takes
     * every Intent started for it (onStartCommand for each, so it knows its queue), then works them
     * off in order on its worker thread; this waits until it is done.
     */
    public static boolean runStartedServices(Application app) {
        boolean ran = false;
        java.util.Map<Class<? extends android.app.IntentService>, List<Intent>> queued = new java.util.LinkedHashMap<>();
        for (Intent svc; (svc = shadowOf(app).getNextStartedService()) != null; ) {
            if (svc.getComponent() == null) continue;
            ran = true;
            try {
                Class<?> cls = Class.forName(svc.getComponent().getClassName());
                if (android.app.IntentService.class.isAssignableFrom(cls)) {
                    queued.computeIfAbsent(cls.asSubclass(android.app.IntentService.class), k -> new ArrayList<>()).add(svc);
                } else {
                    Robolectric.buildService(cls.asSubclass(android.app.Service.class), svc).create().startCommand(0, 1);
                }
            } catch (ClassNotFoundException e) {
                System.out.println("== (service not in the build: " + svc.getComponent().getClassName() + ")");
            }
            ShadowLooper.idleMainLooper();
        }
        for (java.util.Map.Entry<Class<? extends android.app.IntentService>, List<Intent>> e : queued.entrySet()) {
            org.robolectric.android.controller.ServiceController<? extends android.app.IntentService> service =
                    Robolectric.buildService(e.getKey(), e.getValue().get(0)).create();
            int startId = 1;
            for (Intent intent : e.getValue()) service.withIntent(intent).startCommand(0, startId++);
            try {
                java.lang.reflect.Field worker = android.app.IntentService.class.getDeclaredField("mServiceLooper");
                worker.setAccessible(true);
                shadowOf((android.os.Looper) worker.get(service.get())).idle();
            } catch (ReflectiveOperationException noWorker) {
                throw new IllegalStateException(noWorker);
            }
            ShadowLooper.idleMainLooper();
            service.destroy();
        }
        return ran;
    }

    /** The latest dialog showing over screen a: one that a screen behind it shows lies under a's window, as on a device. */
    private static android.app.Dialog shownDialog(Activity a) {
        List<android.app.Dialog> all = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            android.content.Context c = all.get(i).getContext();
            while (!(c instanceof Activity) && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (all.get(i).isShowing() && (c == a || !(c instanceof Activity))) return all.get(i);
        }
        return null;
    }

    private void print(Activity a) {
        StringBuilder sb = new StringBuilder("== screen: " + a.getClass().getName() + "\n");
        CharSequence title = a.getTitle();
        if (title != null) sb.append("  [title] ").append(title).append('\n');
        dump(a.getWindow().getDecorView(), sb, "  ");
        android.app.Dialog dialog = shownDialog(a);
        if (dialog != null && dialog.isShowing()) {
            sb.append("  [dialog]\n");
            dump(dialog.getWindow().getDecorView(), sb, "    ");
        }
        android.hardware.biometrics.BiometricPrompt prompt = org.robolectric.shadows.ShadowBiometricPrompt.getCurrentPrompt();
        if (prompt != null) sb.append("  [authenticator] ").append(prompt.getTitle()).append(" (auth:ok / auth:wrong / auth:cancel)\n");
        if (permissionRequest(a) != null) sb.append("  [permissions] ")
                .append(String.join(", ", permissionRequest(a).requestedPermissions)).append(" (Allow / Deny)\n");
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) sb.append("  [toast] ").append(toast).append('\n');
        else if (org.robolectric.shadows.ShadowToast.getLatestToast() != null && org.robolectric.shadows.ShadowToast.getLatestToast().getView() != null) {
            sb.append("  [toast]\n");   // a toast made of its own views (a picture)
            dump(org.robolectric.shadows.ShadowToast.getLatestToast().getView(), sb, "    ");
        }
        String s = sb.toString();
        if (!s.equals(lastScreen)) out(s);
        lastScreen = s;
    }

    private final java.util.Map<String, String> pages = new java.util.HashMap<>();

    /** " [TEXT]": the text of a page of this machine (127.0.0.1) as the web view shows it, tags left out. */
    private String pageText(String url) {
        if (url == null || !url.startsWith("http://127.0.0.1")) return "";
        return pages.computeIfAbsent(url, u -> {
            try (java.io.InputStream in = new java.net.URL(u).openStream()) {
                String html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
                return " [" + html.replaceAll("(?s)<title>.*?</title>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim() + "]";
            } catch (java.io.IOException e) {
                return " [" + e + "]";
            }
        });
    }

    /** The page each WebView last finished loading (its last load). */
    private final java.util.Map<android.webkit.WebView, Object> pagesLoaded = new java.util.WeakHashMap<>();

    /** As a device's WebView does once a page it was given has loaded: its client hears onPageFinished. True if any did. */
    private boolean finishPageLoads(View v) {
        boolean finished = false;
        if (v instanceof android.webkit.WebView) {
            android.webkit.WebView web = (android.webkit.WebView) v;
            org.robolectric.shadows.ShadowWebView w = shadowOf(web);
            Object load = java.util.Arrays.asList(w.getLastLoadDataWithBaseURL(), w.getLastLoadData(), w.getLastLoadedUrl());
            if (!load.equals(java.util.Arrays.asList(null, null, null)) && !load.equals(pagesLoaded.get(web))) {
                pagesLoaded.put(web, load);
                String url = w.getLastLoadedUrl() != null ? w.getLastLoadedUrl() : w.getLastLoadDataWithBaseURL() != null ? w.getLastLoadDataWithBaseURL().baseUrl : null;
                if (w.getWebViewClient() != null) w.getWebViewClient().onPageFinished(web, url);
                finished = true;
            }
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) finished |= finishPageLoads(((ViewGroup) v).getChildAt(i));
        return finished;
    }

    /** The page each web view went on to from the one the app loaded (by a form sent): {page URL the app loaded, URL, HTML}. */
    private final Map<android.webkit.WebView, String[]> webPages = new java.util.WeakHashMap<>();

    /** {URL, HTML} of the page the web view went on to, while the app has loaded no other page since; else null. */
    private String[] webPage(android.webkit.WebView web) {
        String[] p = webPages.get(web);
        return p != null && p[0].equals(((devicestub.ShadowDeviceWebView) org.robolectric.shadow.api.Shadow.extract(web)).getPageUrl())
                ? new String[]{p[1], p[2]} : null;
    }

    private static String text(String html) {
        return html.replaceAll("(?is)<(title|script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
    }

    /**
     * As a device's web view does when the user sends the form of the page it shows: the form's fields
     * (typed ones set) go to its action by its method; for a navigation the page makes by GET and for each
     * redirect of the server the web view first asks its client (shouldOverrideUrlLoading), the page still
     * shown, and runs on that page the javascript: URLs the client gives it (calls of the app's JavaScript
     * interfaces with the page's field values); then it shows the answer and tells onPageFinished.
     * A page's own scripts are not run (a page that sends its form by script is sent with submit:).
     */
    private void submit(android.webkit.WebView web, Map<String, String> typed) {
        devicestub.ShadowDeviceWebView w = org.robolectric.shadow.api.Shadow.extract(web);
        String[] page = webPage(web);
        try {
            if (page == null) {   // the page the app loaded (its redirects were followed when it loaded)
                page = fetch(w.getPageUrl(), "GET", null);
                while (page[0] == null) page = fetch(page[1], "GET", null);
            }
            java.util.regex.Matcher form = java.util.regex.Pattern.compile("(?is)<form([^>]*)>(.*?)</form>").matcher(page[1]);
            if (!form.find()) throw new IllegalArgumentException("no form on the page " + page[0]);
            // the page's fields: by name (sent) and by id, as the page's document holds them
            Map<String, String> byName = new java.util.LinkedHashMap<>(), byId = new java.util.HashMap<>();
            java.util.regex.Matcher input = java.util.regex.Pattern.compile("(?is)<input([^>]*)>").matcher(form.group(2));
            while (input.find()) {
                String name = attr(input.group(1), "name"), fieldId = attr(input.group(1), "id");
                String value = typed.containsKey(name) ? typed.get(name) : typed.containsKey(fieldId) ? typed.get(fieldId) : attr(input.group(1), "value");
                if (value == null) value = "";
                if (name != null) byName.put(name, value);
                if (fieldId != null) byId.put(fieldId, value);
            }
            String method = attr(form.group(1), "method") == null ? "GET" : attr(form.group(1), "method").toUpperCase();
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> f : byName.entrySet())
                body.append(body.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(f.getKey(), "UTF-8")).append('=').append(java.net.URLEncoder.encode(f.getValue(), "UTF-8"));
            String url = new java.net.URL(new java.net.URL(page[0]), attr(form.group(1), "action") == null ? page[0] : attr(form.group(1), "action")).toString();
            if (method.equals("GET")) url = url.replaceAll("\\?.*$", "") + "?" + body;
            if (method.equals("GET") && leaves(web, w, url, byName, byId)) return;
            String[] answer = fetch(url, method, method.equals("GET") ? null : body.toString());
            while (answer[0] == null) {   // a redirect: answer[1] is where to
                if (leaves(web, w, answer[1], byName, byId)) return;
                answer = fetch(answer[1], "GET", null);
            }
            webPages.put(web, new String[]{w.getPageUrl(), answer[0], answer[1]});
            if (w.getWebViewClient() != null) w.getWebViewClient().onPageFinished(web, answer[0]);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The web view is about to go to url: its client is asked (the page still shown); true if the client keeps it. */
    private static boolean leaves(android.webkit.WebView web, devicestub.ShadowDeviceWebView w, String url, Map<String, String> byName, Map<String, String> byId) {
        if (w.getWebViewClient() == null) return false;
        w.takeScripts();
        boolean kept = w.getWebViewClient().shouldOverrideUrlLoading(web, url);
        for (String script : w.takeScripts()) runOnPage(w, script, byName, byId);
        return kept;
    }

    /**
     * A javascript: URL run on the page shown, as far as it calls one of the app's JavaScript interfaces
     * (INTERFACE.METHOD(ARG, ...), ARG a string or a field's value: document.getElementsByName('N')[0].value,
     * document.getElementById("ID").value). A field the page has not stops the script, as in a browser.
     */
    private static void runOnPage(devicestub.ShadowDeviceWebView w, String script, Map<String, String> byName, Map<String, String> byId) {
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("(?s)^\\s*(?:window\\.)?(\\w+)\\.(\\w+)\\((.*)\\);?\\s*$").matcher(script);
        if (!call.matches() || w.getJavascriptInterface(call.group(1)) == null) return;
        List<String> args = new ArrayList<>();
        java.util.regex.Matcher arg = java.util.regex.Pattern.compile("\\s*(?:document\\.getElementsByName\\(['\"]([^'\"]*)['\"]\\)\\[0\\]\\.value"
                + "|document\\.getElementById\\(['\"]([^'\"]*)['\"]\\)\\.value|'([^']*)'|\"([^\"]*)\")\\s*(,|$)").matcher(call.group(3));
        while (arg.find()) {
            String value = arg.group(1) != null ? byName.get(arg.group(1)) : arg.group(2) != null ? byId.get(arg.group(2)) : arg.group(3) != null ? arg.group(3) : arg.group(4);
            if (value == null) return;   // no such field: the script stops there
            args.add(value);
        }
        Object target = w.getJavascriptInterface(call.group(1));
        for (java.lang.reflect.Method m : target.getClass().getMethods()) {
            if (!m.getName().equals(call.group(2)) || m.getParameterCount() != args.size() || !m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) continue;
            try {
                m.setAccessible(true);
                m.invoke(target, args.toArray());
            } catch (ReflectiveOperationException e) {
                System.out.println("== (the page's call " + call.group(1) + "." + call.group(2) + " failed: " + e.getCause() + ")");
            }
            return;
        }
    }

    /** {URL, HTML} of the page at url, or {null, where to} for a redirect. */
    private static String[] fetch(String url, String method, String body) throws java.io.IOException {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        if (status / 100 == 3) return new String[]{null, new java.net.URL(new java.net.URL(url), c.getHeaderField("Location")).toString()};
        try (java.io.InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String[]{url, in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)};
        }
    }

    /** The attribute's value in a tag's attributes (entities undone), or null. */
    private static String attr(String attrs, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)(?:^|\\s)" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(attrs);
        return m.find() ? m.group(1).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    private static void drawDrawers(View v) {
        if (v instanceof androidx.drawerlayout.widget.DrawerLayout) v.computeScroll();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) drawDrawers(((ViewGroup) v).getChildAt(i));
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() > 0) {
            try {
                id = "#" + v.getResources().getResourceEntryName(v.getId()) + " ";
            } catch (Exception ignored) {
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence hint = ((TextView) v).getHint();
            if ((t != null && t.length() > 0) || v instanceof EditText || !id.isEmpty())
                sb.append(indent).append(id).append(v.getClass().getSimpleName()).append(": ").append(t)
                        .append(v instanceof EditText && hint != null ? " (hint " + hint + ")" : "")
                        .append(v instanceof android.widget.CompoundButton && ((android.widget.CompoundButton) v).isChecked() ? " (checked)" : "").append('\n');
        } else if (v instanceof android.webkit.WebView) {
            // a web view shows the page or the HTML it was given
            org.robolectric.shadows.ShadowWebView w = shadowOf((android.webkit.WebView) v);
            String page = w.getLastLoadedUrl() != null ? w.getLastLoadedUrl()
                    : w.getLastLoadDataWithBaseURL() != null ? w.getLastLoadDataWithBaseURL().data
                    : w.getLastLoadData() != null ? w.getLastLoadData().data : "";
            // HTML given: the text it shows
            if (w.getLastLoadedUrl() == null) page = page.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", " ").replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
            String[] navigated = webPage((android.webkit.WebView) v);
            if (navigated != null) sb.append(indent).append(id).append("WebView: ").append(navigated[0]).append(" [").append(text(navigated[1])).append("]\n");
            else sb.append(indent).append(id).append("WebView: ").append(page).append(pageText(w.getLastLoadedUrl())).append('\n');
            return;
        } else if ((!id.isEmpty() || v.getContentDescription() != null) && !(v instanceof ViewGroup)) {
            sb.append(indent).append(id).append(v.getClass().getSimpleName());
            if (id.isEmpty()) sb.append(": [").append(v.getContentDescription()).append(']');   // named by its description only
            // a picture shown: its size in pixels
            if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() instanceof android.graphics.drawable.BitmapDrawable) {
                android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) v).getDrawable()).getBitmap();
                if (b != null) sb.append(" (picture ").append(b.getWidth()).append('x').append(b.getHeight()).append(')');
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, indent);
        }
    }
}
