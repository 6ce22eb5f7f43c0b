/*
 * Drives the device security helper against Robolectric's keyguard, biometric manager and
 * biometric prompt shadows, and records each listener callback as a short string so results can be
 * compared. One test checks the screen-lock query and the biometric path without a prompt. One
 * feeds the prompt a failure, a success and an error. One plays the whole sign-in, lock set-up and
 * unlock journey through the scripted app player. The helper is obtained through getInstance, and
 * each test calls init on it with its own host before use.
 */
package com.selvimex.androidutils.security;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityUtilsTest {

    /**
     * Minimal host activity; the AppCompat theme is set before super.onCreate because an AppCompat
     * activity needs an AppCompat theme when it is created.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    /**
     * Holds both callbacks' records in call order; it starts empty in each test because JUnit
     * creates a new test instance for every test method.
     */
    private final List<String> events = new ArrayList<>();
    private final DeviceSecurityListener listener = new DeviceSecurityListener() {
        @Override
        public void onAuthenticationSuccess(boolean isSuccess, int errCode, CharSequence errString) {
            // Recorded as "auth <success> <code>", for example "auth true -1" for a success
            // reported with code -1.
            events.add("auth " + isSuccess + " " + errCode);
        }

        @Override
        public void onBiometricError(int errCode) {
            events.add("error " + errCode);
        }
    };

    @Test
    public void theScreenLockGuardsTheAppAndADeviceWithoutBiometricsSaysSo() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        KeyguardManager keyguard = (KeyguardManager) host.getSystemService(Context.KEYGUARD_SERVICE);
        BiometricManager biometric = (BiometricManager) host.getSystemService(Context.BIOMETRIC_SERVICE);
        DeviceSecurityUtils security = DeviceSecurityUtils.getInstance();

        // The shadow's answer is flipped without calling init again, so the second assertion
        // expects the check to follow the keyguard's current answer.
        shadowOf(keyguard).setIsDeviceSecure(false);
        security.init(host);
        assertFalse(security.checkPatternOrPinExistence());
        shadowOf(keyguard).setIsDeviceSecure(true);
        assertTrue(security.checkPatternOrPinExistence());

        ((ShadowBiometricManager) Shadow.extract(biometric)).setCanAuthenticate(true);
        // init runs again after the biometric shadow changes; the assertion follows the call with
        // no looper idle, so the callback is expected to arrive during the call itself.
        security.init(host);
        security.checkBiometricExistence(host, false, listener);
        assertEquals("auth true -1", events.get(events.size() - 1));
    }

    /** Unlock: the prompt goes to the device's authenticator; a wrong finger, then the right one, then a cancel. */
    @Test
    public void theUnlockPromptReportsWhatTheAuthenticatorSays() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        BiometricManager biometric = (BiometricManager) host.getSystemService(Context.BIOMETRIC_SERVICE);
        ((ShadowBiometricManager) Shadow.extract(biometric)).setCanAuthenticate(true);
        DeviceSecurityUtils security = DeviceSecurityUtils.getInstance();
        security.init(host);

        security.checkBiometricExistence(host, true, listener);
        // Idling lets the prompt start, so the static ShadowBiometricPrompt calls below have a
        // current session to act on.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        org.robolectric.shadows.ShadowBiometricPrompt.failCurrentSessionOnce();
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // One failure and then one success must produce exactly these two events in this order,
        // which holds because this test's list started empty.
        assertEquals(java.util.Arrays.asList("auth false -1", "auth true -1"), events);

        security.checkBiometricExistence(host, true, listener);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Error code 10 with a message must be reported as a failure that carries that code.
        org.robolectric.shadows.ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "cancelled");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("auth false 10", events.get(events.size() - 1));
    }

    /** From the start command on a phone with a finger enrolled: set-up after sign-in (Enable, sign in again, accept, finger), then unlock: a wrong finger keeps the app locked, the right one opens home. */
    @Test
    public void theLockIsSetUpAndThenUnlocksWithTheRightFingerOnly() throws Exception {
        String signIn = "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;";
        stubserver.StubServer server = stubserver.StubServer.start(stubserver.StubServer.DEFAULT_PORT);
        // Selects the biometric lock for the app under test; it is cleared in finally so later
        // tests start without it.
        System.setProperty("device.lock", "biometric");
        com.selvimex.CommonUtilities.getInstance().dialog = null;   // as a new process starts: no dialog left open by an earlier test
        try {
            host.Start app = new host.Start();
            // The script signs in, restarts, enables the lock, signs in again, restarts, accepts,
            // confirms and passes the fingerprint, then restarts so the app stops at the splash
            // screen to unlock.
            app.play("", signIn + "restart;wait:3000;click:Enable;wait:2000;" + signIn + "restart;wait:3000;click:Accept;click:OK;auth:ok;wait:3000;restart;wait:3000");
            assertTrue(app.top() instanceof com.selvimex.agcoadvance.activity.AgcoAdvanceSplashActivity);
            // A wrong finger must leave the splash activity on top; the home activity is on top
            // only after auth:ok and a wait.
            app.step("auth:wrong");
            assertTrue(app.top() instanceof com.selvimex.agcoadvance.activity.AgcoAdvanceSplashActivity);
            app.step("auth:ok");
            app.step("wait:3000");
            assertTrue(app.top() instanceof com.selvimex.agcoadvance.activity.AgcoHomeActivity);
        } finally {
            System.clearProperty("device.lock");
            server.stop();
        }
    }
}
