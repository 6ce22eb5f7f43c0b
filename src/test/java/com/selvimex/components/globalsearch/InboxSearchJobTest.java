/*
 * Runs two scripts through host.Start against a StubServer: sign in, open an inbox from the action
 * bar menu, search it twice, then open the record found. The first word matches nothing and the
 * second matches one record. The assertions cut the returned dump at the last Search click and at
 * the last screen header, so the second search's result and the opened record are checked on their
 * own.
 */
package com.selvimex.components.globalsearch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The search of an inbox (the inbox's Search icon, the second text_search_icon shown, the first being the home
 * action bar's → ServiceOrderGlobalSearchActivity / WarrantyclaimsGlobalSearchResultsActivity, an
 * MZGlobalSearchResultDisplayActivity with its MZSearchKeyWordsFragment): a word no record holds finds none, a word of
 * a record's subject lists it, and the result opens the record (ServiceOrder_template_so, WarrantyClaims_template_activity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class InboxSearchJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aWordFindsTheOrderHoldingItAndOpensIt() throws Exception {
        Start start = new Start();
        // The zzz search must report 0 found before the second word is typed into the same
        // edt_search_field.
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Order;wait:4000;click:text_search_icon@2;wait:2000;"
                + "type:edt_search_field=zzz;click:Search;wait:3000;type:edt_search_field=hour;click:Search;wait:3000;"
                + "click:SO-5002;wait:3000");
        // Checked over the whole dump. The second search's own count is checked on its slice
        // below.
        assertTrue(shown.contains("TextView: 0 found"));
        // Starting at the last Search click, the slice holds only the second search and what
        // follows it.
        String found = shown.substring(shown.lastIndexOf(">> click:Search"));
        assertTrue(found, found.contains("TextView: 1 found") && found.contains("TextView: 500 hour service"));
        // The last screen header belongs to the record opened by clicking its code.
        String opened = shown.substring(shown.lastIndexOf("== screen: "));
        assertTrue(opened, opened.startsWith("== screen: com.selvimex.service.serviceorder.activity.ServiceOrder_template_so"));
        // The shown text begins with a space before the dash, hence the two spaces after the
        // colon.
        assertTrue(opened, opened.contains("#tv_template_record_id AppCompatTextView: SO-5002")
                && opened.contains("#tv_template_sb_name AppCompatTextView:  - Service Order"));
    }

    @Test
    public void aWordFindsTheClaimHoldingItAndOpensIt() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Warranty;wait:3000;click:text_search_icon@2;wait:2000;"
                + "type:edt_search_field=zzz;click:Search;wait:3000;type:edt_search_field=belt;click:Search;wait:3000;"
                + "click:CL-7002;wait:3000");
        // Unlike the order test, this one also checks that the warranty results screen was shown.
        assertTrue(shown.contains("== screen: com.selvimex.warrantyclaims.activity.WarrantyclaimsGlobalSearchResultsActivity"));
        assertTrue(shown.contains("TextView: 0 found"));
        String found = shown.substring(shown.lastIndexOf(">> click:Search"));
        assertTrue(found, found.contains("TextView: 1 found") && found.contains("TextView: Header drive belt snapped"));
        String opened = shown.substring(shown.lastIndexOf("== screen: "));
        assertTrue(opened, opened.startsWith("== screen: com.selvimex.warrantyclaims.activity.WarrantyClaims_template_activity"));
        assertTrue(opened, opened.contains("#tv_template_record_id AppCompatTextView: CL-7002"));
    }
}
