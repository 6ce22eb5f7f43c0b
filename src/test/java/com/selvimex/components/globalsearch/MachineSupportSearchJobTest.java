package com.selvimex.components.globalsearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The AGCO home's serial search opens a machine's history; its Support Center (All Branches) counts and searches the
 * support requests of that serial (MZGlobalSearchActivity) and opens the one found.
 */
@RunWith(RobolectricTestRunner.class)
public class MachineSupportSearchJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String signedIn(String steps) throws Exception {
        return new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                + "click:btn_login;wait:3000;wait:3000;" + steps);
    }

    @Test
    public void aMachinesSupportRequestsAreFoundAndOneOpens() throws Exception {
        String shown = signedIn("type:home_et_serach=T550-00871;click:icon_search;wait:3000;"
                + "click:Support Center (All Branches);wait:3000;click:text1;wait:3000");
        // the machine's Support Center row counts them (the count request names the serial's attribute and value)
        String history = shown.substring(shown.indexOf(">> click:Support Center (All Branches)") - 2000, shown.indexOf(">> click:Support Center (All Branches)"));
        assertTrue(history, history.contains("#countTv AppCompatTextView: 1\n  #mh_header_title AppCompatTextView: Support Center (All Branches)"));
        String search = shown.substring(shown.indexOf("== screen: com.selvimex.components.globalsearch.MZGlobalSearchActivity"));
        assertTrue(search, search.contains("TextView: 1 found") && search.contains("Support request: SR-6001"));
        String opened = search.substring(search.lastIndexOf("== screen: com.selvimex.support.activity.SupportViewActivity"));
        assertTrue(opened, opened.contains("#support_view_summary_status AppCompatTextView: SR-6001  Open"));
    }
}
