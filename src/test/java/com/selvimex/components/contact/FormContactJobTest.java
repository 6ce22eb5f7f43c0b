package com.selvimex.components.contact;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A form's contact field (MZContactView on a service order's Order page): Add contact opens ContactNeworEditActivity,
 * a contact without last name is refused by the server, the completed one is saved, comes back into the order,
 * is kept with it and among the customer's contacts, and shows when the saved order is opened again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1800dp")
public class FormContactJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void aContactAddedFromTheOrderIsSavedAndKeptWithIt() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Order;wait:4000;click:SO-5001;wait:4000;"
                + "click:txt_left_nav_icon;wait:500;click:Details;wait:3000;"
                + "click:Add contact;wait:2000;select:contactTypeSpinner=Workshop;type:firstNameEditTxt=Tom;"
                + "type:emailEditTxt=tom@mapleridge.example;click:btnSave;wait:2000;click:OK;"
                + "type:lastNameEditTxt=Baler;type:phoneEditTxt=555-0175;click:btnSave;wait:2000;click:btnCloseIcon;wait:2000;"
                + "back;wait:2000;menu:Save;wait:3000;click:txt_left_nav_icon;wait:500;click:Details;wait:3000");
        // the order screen's "Loading Please wait..." lies under the contact form, as on a device
        assertFalse(shown.substring(shown.indexOf(">> click:Add contact"), shown.indexOf(">> click:btnSave")).contains("Loading Please wait"));
        assertTrue(shown.contains("#message AppCompatTextView: The last name is required"));
        assertTrue(shown.contains("#message AppCompatTextView: Saved successfully"));
        // the saved order opened again shows its contact
        String again = shown.substring(shown.lastIndexOf("== screen: com.selvimex.service.serviceorder.activity.ServiceOrderEditActivity"));
        assertTrue(again, again.contains("#mzcontact_view_fname AppCompatTextView: First Name: Tom")
                && again.contains("#mzcontact_email_value_text AppCompatTextView: tom@mapleridge.example"));
        Map<String, Object> order = server.store.first("serviceOrders", "entityCode", "SO-5001");
        Map<String, Object> contact = (Map<String, Object>) ((Map<String, Object>) order.get("requester")).get("contact");
        assertEquals("Tom", contact.get("firstName"));
        assertEquals("Baler", contact.get("lastName"));
        assertEquals("Tom", server.store.first("contacts", "master_Email", "tom@mapleridge.example").get("master_FirstName"));
    }
}
