package com.selvimex.localizationapi;

import android.widget.EditText;
import android.widget.TextView;

import com.selvimex.SignedInApp;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.domain.localization.ApplicationLabelEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** At sign-in the labels of the codes the screens use come in the user's language, are stored, and home shows them. */
@RunWith(RobolectricTestRunner.class)
public class LocalizedHomeJobTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aGermanUsersHomeShowsTheGermanLabelsKeptInTheLocalStore() throws Exception {
        SignedInApp app = SignedInApp.signIn("tech2@example.com", "Tech#2026");
        assertEquals("Seriennummer eingeben", ((EditText) app.view("home_et_serach")).getHint().toString());
        assertEquals("Zuletzt angesehene Produkte", ((TextView) app.view("home_rp_title")).getText().toString());
        boolean stored = false;
        for (ApplicationLabelEntity label : LocalizationHelper.getInstance().retrieveLabelsFromDB(RuntimeEnvironment.getApplication(), "labels")) {
            stored |= "Local label txt enter serial".equals(label.getCode()) && "Seriennummer eingeben".equals(label.getName());
        }
        assertTrue(stored);
    }
}
