package com.selvimex.dywidgets;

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
 * A new record of a dynamic form (the Service Order inbox's + → ServiceOrderViewActivity, an MZActivity drawn from the
 * stand-in's form metadata): saved with its required subject empty it is refused, filled it is stored and numbered, opens
 * on its template screen (MZActivity_template_SO), and its Details (MZActivity_Edit_SO) show what was typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1200dp")
public class NewFormRecordJobTest {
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
    public void aNewOrderIsRefusedWithoutSubjectThenSavedAndShownAgain() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Service Order;wait:4000;click:fab;wait:3000;click:Details;wait:2000;"
                + "menu:Save;wait:2000;click:OK;type:Subject=Spring service;type:Serial number=HV220-000777;menu:Save;wait:3000;"
                + "click:txt_left_nav_icon;wait:500;click:Details;wait:2000");
        assertTrue(shown.contains("#message AppCompatTextView: Subject is required"));
        Map<String, Object> order = server.store.first("serviceOrders", "entityName", "Spring service");
        assertEquals("Draft", order.get("entityStatus"));
        String template = shown.substring(shown.lastIndexOf("== screen: com.selvimex.service.serviceorder.activity.ServiceOrder_template_so"));
        assertTrue(template, template.contains("#tv_template_record_id AppCompatTextView: SO-" + order.get("id"))
                && template.contains("#serial_num_text AppCompatTextView: HV220-000777"));
        String details = shown.substring(shown.lastIndexOf("== screen: "));
        assertTrue(details, details.startsWith("== screen: com.selvimex.service.serviceorder.activity.ServiceOrderEditActivity")
                && details.contains("AppCompatEditText: Spring service"));
    }
}
