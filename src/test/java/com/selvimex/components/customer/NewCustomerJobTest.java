/*
 * Plays semicolon-separated UI steps (click, type, select, menu, wait, back) through host.Start,
 * starting from the splash screen. It then asserts on the returned text dump and on the records
 * saved in the StubServer's store. Both tests reach the customer screen from a new inspection's
 * Customer Information page. Each test slices the dump from the last InspectionNewActivity screen,
 * so it checks the inspection after the customer screen has returned rather than the inspection's
 * first showing.
 */
package com.selvimex.components.customer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A new customer from a new inspection's Customer Information page (its add icon, shown once a customer found by
 * its number is on the page, opens CustomerNewActivity):
 * saved without a name it is refused, with a name it gets its number; an address added in CustomerNewAddressActivity
 * (refused while its type is not chosen) is listed and saved with it; closing hands the customer back to the inspection.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h1800dp")
public class NewCustomerJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * The unchecked casts walk the nested maps of the stored customer record.
     */
    @SuppressWarnings("unchecked")
    @Test
    public void aNewCustomerWithItsAddressIsSavedAndHandedToTheInspection() throws Exception {
        // The first customer_save has no name and must raise the name error. The first
        // btnAddAddress in the address form is clicked before a type is chosen, then repeated with
        // every field filled. The country is selected and waited on before the state is chosen.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Inspections;wait:3000;click:fab_plus;wait:3000;select:actionBarSpinner=Customer Information;wait:3000;"
                + "type:customerNoEditTxt=C-310;click:customerSearchIcon;wait:3000;click:C-310;wait:3000;click:addAddressIcon;wait:3000;menu:customer_save;wait:2000;click:button1;"
                + "type:businessEntityNameVal=Maple Ridge Farms;menu:customer_save;wait:2000;click:button1;"
                + "click:summaryRightArrowIcon;wait:2000;click:addAddressIcon;wait:2000;click:btnAddAddress;wait:1000;"
                + "select:addressTypeSpinner=Billing;type:addressLine1Val=12 Mill Road;type:addressCityVal=Ames;"
                + "type:addressZIPCodeVal=50010;select:countrySpinner=United States;wait:2000;select:addressStateSpinner=Iowa;"
                + "click:btnAddAddress;wait:2000;menu:customer_save;wait:2000;click:button1;wait:1000;click:btnCloseIcon;wait:3000");
        assertTrue(shown.contains("#message AppCompatTextView: The customer's name is required"));
        assertTrue(shown.contains("#errorAddressType AppCompatTextView: Please select a valid address type"));
        assertTrue(shown.contains("TextView: 12 Mill Road, Ames, 50010"));
        // The customer is found by name because its code is assigned on saving. The code is read
        // back here to check the inspection's customer number.
        Map<String, Object> customer = server.store.first("businessEntities", "name", "Maple Ridge Farms");
        // The first address sits at addresses[0].entityAddress in the saved customer.
        Map<String, Object> address = (Map<String, Object>) ((Map<String, Object>) ((List<Object>) customer.get("addresses")).get(0)).get("entityAddress");
        assertEquals("Ames", address.get("city"));
        assertEquals("Billing", address.get("type"));
        // lastIndexOf picks the final showing of the inspection screen, after btnCloseIcon has
        // handed the customer back.
        String back = shown.substring(shown.lastIndexOf("== screen: com.selvimex.pdi.activity.InspectionNewActivity"));
        assertTrue(back, back.contains("#inspCustomerName AppCompatEditText: Maple Ridge Farms")
                && back.contains("#customerNoEditTxt AppCompatEditText: " + customer.get("code")));
    }

    @Test
    public void backFromTheSavedCustomerHandsItToTheInspection() throws Exception {
        // Follows the same path but leaves with back right after the save, without adding an
        // address. This checks that back also hands the customer over.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Inspections;wait:3000;click:fab_plus;wait:3000;select:actionBarSpinner=Customer Information;wait:3000;"
                + "type:customerNoEditTxt=C-310;click:customerSearchIcon;wait:3000;click:C-310;wait:3000;click:addAddressIcon;wait:3000;"
                + "type:businessEntityNameVal=Birch Hollow Dairy;menu:customer_save;wait:2000;click:button1;back;wait:3000");
        String back = shown.substring(shown.lastIndexOf("== screen: com.selvimex.pdi.activity.InspectionNewActivity"));
        assertTrue(back, back.contains("#inspCustomerName AppCompatEditText: Birch Hollow Dairy"));
    }
}
