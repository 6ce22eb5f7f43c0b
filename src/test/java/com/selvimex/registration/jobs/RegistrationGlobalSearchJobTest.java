/*
 * Signs in, opens the registration dashboard, and uses its search: it taps the search icon, types
 * a customer's name, and presses enter. The test then opens the one result. It checks that the
 * search screen appears, that exactly one registration matches, and that opening it shows the view
 * screen for record 7009.
 */
package com.selvimex.registration.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The registration dashboard's search (the module's own GlobalSearchResultDisplayActivity): a
 * customer's name finds their registration, which opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationGlobalSearchJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Resets static modes such as IS_FROM_GLOBAL_SEARCH, which an earlier test in the same
        // process may have left set.
        FreshRegistrationState.reset();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCustomersRegistrationIsFoundAndOpened() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:text_search_icon@2;wait:3000;type:reg_wq_search=petrov;enter:reg_wq_search;wait:2000;"
                + "click:7009  Registered  TRX200-0009  Petrov;wait:3000");
        // Slices from the search-icon tap, so a result screen reached by any other path is not
        // counted.
        String search = shown.substring(shown.indexOf(">> click:text_search_icon@2"));
        assertTrue(search.contains("== screen: com.selvimex.registration.activity.GlobalSearchResultDisplayActivity"));
        // Starts at the enter step. This slice holds the result count, the matching row, and the
        // screen opened when that row was clicked.
        String found = search.substring(search.indexOf(">> enter:reg_wq_search"));
        // "1 of 1" means the search text matched a single registration out of a total of one.
        assertTrue(found.contains("#reg_wq_count TextView: 1 of 1 registrations")
                && found.contains("#text1 AppCompatTextView: 7009  Registered  TRX200-0009  Petrov"));
        // Clicking the row opens RegistrationViewActivity for the same record id.
        assertTrue(found.contains("== screen: com.selvimex.registration.activity.RegistrationViewActivity")
                && found.contains("#text_Record_id AppCompatTextView: 7009"));
    }
}
