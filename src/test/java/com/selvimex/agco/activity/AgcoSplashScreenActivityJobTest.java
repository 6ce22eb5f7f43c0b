/*
 * Signs in through the launcher, then restarts the app at the equipment splash. In the transcript
 * that Start.play returns, it checks that the splash, the channel-connect screen and the AGCO home
 * appear in that order after the restart. A StubServer on the default port is started before each
 * test and stopped after it, so sign-in and home data get answers.
 */
package com.selvimex.agco.activity;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The AGCO equipment app's start: its splash (AgcoSplashScreenActivity) opens AgcoChannelConnectActivity,
 * whose home hands the signed-in user on to the AGCO home (AgcoHomeActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class AgcoSplashScreenActivityJobTest {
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
    public void theEquipmentSplashLeadsASignedInUserHome() throws Exception {
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;"
                + "type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:3000;"
                + "restart:com.selvimex.agco.activity.AgcoSplashScreenActivity;wait:3000");
        // Only the text after the restart marker is searched, so screens printed during sign-in
        // don't count. A missing screen gives indexOf -1, which the ordering check rejects.
        String equipment = shown.substring(shown.indexOf(">> restart:"));
        int splash = equipment.indexOf("== screen: com.selvimex.agco.activity.AgcoSplashScreenActivity");
        int shell = equipment.indexOf("== screen: com.selvimex.agco.activity.AgcoChannelConnectActivity");
        int home = equipment.indexOf("== screen: com.selvimex.agcoadvance.activity.AgcoHomeActivity");
        assertTrue(splash >= 0 && shell > splash && home > shell);
        // The search field is looked for only from the home screen's entry onward.
        assertTrue(equipment.substring(home).contains("#home_et_serach"));
    }
}
