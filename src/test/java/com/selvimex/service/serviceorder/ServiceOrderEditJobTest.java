/*
 * Plays a scripted session against a StubServer and checks both the transcript and the server's
 * stored order through server.store, then continues the same session with Start.step and checks
 * Start.top() for the screen left in front. A second test turns on FEATURE_GLOBAL_PRODUCT_FILTER
 * for its session only and checks which screen the filter button opens.
 */
package com.selvimex.service.serviceorder;

import com.selvimex.productfilter.activity.GlobalFilterActivity;
import com.selvimex.service.serviceorder.activity.ServiceOrder_template_so;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The dealer opens an order of the service order inbox, edits its subject in the order's
 * sections and saves it; a subject left empty is refused by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class ServiceOrderEditJobTest {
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
    public void anOrderOfTheInboxIsEditedAndSaved() throws Exception {
        Start start = new Start();
        // The Subject field of order SO-5002 is emptied, back leaves the section, and Save from
        // the menu sends the order.
        String shown = start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Order;wait:3000;click:SO-5002;wait:3000;"
                + "click:txt_left_nav_icon;wait:500;click:Details;wait:2000;type:Subject=;back;wait:1000;menu:Save;wait:2000");
        assertTrue(shown.contains("Subject is required"));
        // The refused save leaves the stored entityName of order 5002 unchanged.
        assertEquals("500 hour service", server.store.first("serviceOrders", "id", "5002").get("entityName"));

        // OK dismisses the refusal; the steps then reopen Details, enter a new subject and save
        // again.
        start.step("click:OK");
        start.step("wait:2000");
        start.step("click:txt_left_nav_icon");
        start.step("wait:500");
        start.step("click:Details");
        start.step("type:Subject=600 hour service");
        start.step("back");
        start.step("menu:Save");
        start.step("wait:2000");
        assertEquals("600 hour service", server.store.first("serviceOrders", "id", "5002").get("entityName"));
        // After a successful save the order screen is still the top activity.
        assertTrue(start.top() instanceof ServiceOrder_template_so);
    }

    @Test
    public void theProductFilterOpensFromTheInboxWhenTheFeatureIsOn() throws Exception {
        Start start = new Start().features("+FEATURE_GLOBAL_PRODUCT_FILTER");
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Order;wait:3000;click:button_filter;wait:2000");
        assertTrue(start.top() instanceof GlobalFilterActivity);
    }
}
