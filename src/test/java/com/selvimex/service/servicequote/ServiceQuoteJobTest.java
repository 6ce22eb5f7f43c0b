/*
 * Runs the dealer's quote flow against a StubServer that is started before the test and stopped
 * after it, using a 1200dp-high screen qualifier. The test opens draft quote SQ-6002, then prints,
 * approves and converts it through the options menu. It checks the print step by the chooser
 * intent handed to another app. It then checks the quote status the server stored and the order
 * created with the quote's id as its reference.
 */
package com.selvimex.service.servicequote;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dealer opens a draft quote of the quote inbox, prints it as a PDF (downloaded from the
 * server and handed to a viewer), approves it and makes a service order of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class ServiceQuoteJobTest {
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
    public void aQuoteIsPrintedApprovedAndMadeAnOrder() throws Exception {
        Start start = new Start();
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Quote;wait:3000;click:SQ-6002;wait:3000;"
                + "menu:Print Quote;wait:3000;menu:Approve;wait:3000;menu:Create Service Order;wait:3000");
        // Printing is checked only by the outgoing chooser intent in the transcript, not by the
        // PDF's content.
        assertTrue(shown.contains("== (to another app: android.intent.action.CHOOSER"));
        assertEquals("Approved", server.store.first("serviceQuotes", "id", "6002").get("entityStatus"));
        // The created order is found by its entityReferenceId pointing at quote 6002; the screen's
        // related-entity count must then read 1.
        Map<String, Object> order = server.store.first("serviceOrders", "entityReferenceId", "6002");
        assertEquals("Harvester header overhaul", order.get("entityName"));
        assertTrue(shown.contains("#textRelEntityCount AppCompatTextView: 1"));
    }
}
