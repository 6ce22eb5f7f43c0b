/*
 * Runs LocalizationHelper in Robolectric against a StubServer. A sign-in request goes first, then
 * the label requests. A broadcast receiver records the type named by each finished download, and
 * the test polls until the expected number of broadcasts has arrived. It then checks the
 * downloaded display values, the default returned for an unknown code, a label read through the
 * androidutils helper by resource ids, and the label text kept in shared preferences.
 */
package com.selvimex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.networkmanager.NetworkFactory;
import com.selvimex.servicemanager.ServiceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LocalizationHelperTest {
    private StubServer server;
    private AppCompatActivity activity;
    /**
     * Holds the TYPE_VALUE of each RETURN_INTENT broadcast in arrival order. The receiver appends
     * on the main looper, which waitFor drives, so the indexed assertions depend on this order.
     */
    private final List<String> finished = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(activity.getAssets().open("services.properties"), activity);
        activity.getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finished.add(intent.getStringExtra(LocalizationHelper.TYPE_VALUE));
            }
        }, new IntentFilter(LocalizationHelper.RETURN_INTENT));
    }

    @After
    public void tearDown() throws Exception {
        // Pairs with the registerBRForApplicationData call made inside the test, so the helper's
        // receiver does not carry over into the next test.
        LocalizationHelper.unregisterBRForApplicationData();
        // the texts stay in the store (static) for the JVM's later tests: the app process ends here
        com.selvimex.androidutils.localization.LocalizationHelper.getInstance().labelsMap.clear();
        com.selvimex.androidutils.localization.LocalizationHelper.getInstance().localeMessagesMap.clear();
        if (server != null) server.stop();
    }

    /**
     * Polls at most 400 times at 25 ms, about ten seconds, and idles the main looper on each pass
     * so queued broadcasts are delivered. On timeout it returns quietly and leaves the failure to
     * the assertions.
     */
    private void waitFor(int downloads) throws InterruptedException {
        for (int i = 0; i < 400 && finished.size() < downloads; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theFormsTextsComeInTheUsersLanguageMessagesFollowLabelsAndStayForOffline() throws Exception {
        // The response is ignored. Only the sign-in's effect on the later label requests matters
        // here.
        ServiceManager.getInstance().getNetworkResponse("/signin", "POST", null, "{\"loginId\":\"tech2@example.com\",\"password\":\"Tech#2026\"}");
        LocalizationHelper.getApplicationLabels(activity, LocalizationHelper.LABEL);
        waitFor(1);
        // The first request has already produced one broadcast. After this registration, the
        // second request is expected to bring the total to three, with MESSAGE as the third, so
        // messages arrive after labels.
        LocalizationHelper.registerBRForApplicationData();
        LocalizationHelper.getApplicationLabels(activity, LocalizationHelper.LABEL);
        waitFor(3);

        assertEquals(LocalizationHelper.LABEL, finished.get(0));
        assertEquals(LocalizationHelper.MESSAGE, finished.get(2));
        assertEquals("Abmelden", LocalizationHelper.getLabelDisplayValue("LABEL_LOGOUT"));
        assertEquals("Sie haben keine Benachrichtigungen", LocalizationHelper.getMessageDisplayValue("MSG_NO_NOTIFICATIONS"));
        assertEquals("Abmelden", new LocalizationHelper().getLocaleString("LABEL_LOGOUT", "Log out"));
        // An unknown code falls back to the given default, while getLabelDisplayValue answers null
        // for the same code.
        assertEquals("Log out", new LocalizationHelper().getLocaleString("NO_SUCH_CODE", "Log out"));
        assertNull(LocalizationHelper.getLabelDisplayValue("NO_SUCH_CODE"));
        // the PDI row's caption, looked up as PdiListAdapter does, reads the downloaded label
        assertEquals("Mängel", com.selvimex.androidutils.localization.LocalizationHelper.getInstance()
                .getLocaleString(activity, com.selvimex.pdi.R.string.locale_label_failure_count, com.selvimex.pdi.R.string.label_failure_count));
        // The label download is saved under the LABEL key of PREFS, which is what keeps the texts
        // available offline.
        assertTrue(activity.getSharedPreferences(LocalizationHelper.PREFS, Context.MODE_PRIVATE)
                .getString(LocalizationHelper.LABEL, "").contains("Abmelden"));
    }
}
