/*
 * Walks full registration jobs through Start scripts, after clearing static state and starting a
 * stub server. Each test slices the recorded text between step markers and checks the messages and
 * view texts shown after those steps. The scripts rely on the order of the steps: a section must
 * be open before its fields are typed into, and each save or submit comes before its OK. The
 * technician test edits the stub server's user store before the app signs in.
 */
package com.selvimex.registration.jobs;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import host.Start;
import stubserver.StubServer;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A product registered from the New tab: an unknown serial refused by the stand-in, then a known
 * one typed and its model looked up under the user's default brand; the purchase location picked
 * by type and number and looked up by name; the customer; saved as a draft; a submit without a
 * purchase date refused, then submitted with one; the inbox lists it as registered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class RegisterProductJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Resets static modes such as IS_IT_NEW_FORM, so each test's New tab starts clean.
        FreshRegistrationState.reset();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aProductIsSavedAsDraftAndSubmittedWithItsPurchaseDate() throws Exception {
        // The script first tries an unknown serial and dismisses the refusal, then enters a known
        // one. It searches models with the partial text "TR", picks a location type and number,
        // filters locations by "hill", and clears the purchase date. It then fills in the
        // customer, saves, submits without a date, adds a date, and submits again.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:New;wait:2000;type:productSerialEditText=ZZZ-404;click:button_expndble_lstvw;wait:3000;"
                + "click:text_registration_cross2_Image;wait:1000;click:OK;"
                + "type:productSerialEditText=TRX200-0002;click:button_expndble_lstvw;wait:3000;"
                + "click:lblListHeader;click:Product Information;wait:2000;type:modelEditText=TR;click:modelSearch;wait:3000;click:TRX200;wait:3000;click:text_registration_cross2_Image;wait:1000;"
                + "click:lblListHeader;click:Registration Information;wait:2000;select:purchaseLocationTypesSpinner=Branch;wait:1000;"
                + "select:purLocSpinner=DLR-NORTH-02;wait:2000;click:purchaseLocationSearch;wait:2000;type:reg_pur_loc_name_search=hill;"
                + "click:reg_pur_loc_search_button;click:North Farm Equipment - Hilltop  DLR-NORTH-02;wait:2000;type:purchaseDateEditText=;"
                + "click:text_registration_cross2_Image;wait:1000;click:Customer;wait:1000;type:reg_customer_first_name=Anna;"
                + "type:reg_customer_last_name=Berg;click:reg_customer_next;wait:2000;click:saveRecord;wait:3000;click:OK;"
                + "click:text_registration_cross2_Image;wait:1000;menu:Submit;wait:3000;click:OK;"
                + "click:lblListHeader;click:Registration Information;wait:2000;type:purchaseDateEditText=03/25/2026;"
                + "click:text_registration_cross2_Image;wait:1000;menu:Submit;wait:3000;click:OK;"
                + "click:text_registration_cross2_Image;wait:2000;click:Inbox;wait:3000");
        // Slicing between the two serial entries isolates the unknown-serial attempt and its
        // refusal message.
        String unknown = shown.substring(shown.indexOf(">> type:productSerialEditText=ZZZ-404"), shown.indexOf(">> type:productSerialEditText=TRX200-0002"));
        assertTrue(unknown.contains("#message AppCompatTextView: Unknown product serial number ZZZ-404"));
        String product = shown.substring(shown.indexOf(">> type:productSerialEditText=TRX200-0002"));
        // the model look-up under the user's default brand (Agri Brand) finds that brand's models
        String models = product.substring(product.indexOf(">> click:modelSearch"), product.indexOf(">> click:TRX200"));
        // The partial model text returns exactly one result, TRX200.
        assertTrue(models.contains("#lookup_results_status AppCompatTextView: 1 results") && models.contains("TextView: TRX200"));
        String lookUp = product.substring(product.indexOf(">> click:purchaseLocationSearch"));
        // lookUp starts at the search click, so it holds the list as it appears before the name
        // filter, including the DLR-NORTH-01 entry.
        assertTrue(lookUp.contains("== screen: com.selvimex.registration.activity.RegPurLocationNameActivity")
                && lookUp.contains("#text1 AppCompatTextView: North Farm Equipment - Riverside  DLR-NORTH-01"));
        // After the filtered entry for DLR-NORTH-02 is picked, the purchase-location name label
        // shows that entry's name.
        assertTrue(lookUp.substring(lookUp.indexOf(">> click:North Farm")).contains("#registration_txt_purchase_locNameValue AppCompatTextView: North Farm Equipment - Hilltop"));
        String draft = product.substring(product.indexOf(">> click:saveRecord"));
        // The first save creates the draft and shows its record id, 8001.
        assertTrue(draft.contains("#message AppCompatTextView: Saved Successfully") && draft.contains("#text_Record_id AppCompatTextView: 8001"));
        String submits = draft.substring(draft.indexOf(">> menu:Submit"));
        // The first Submit runs while the purchase date field is empty, so the date-required
        // refusal appears.
        assertTrue(submits.contains("#message AppCompatTextView: The purchase date is required to submit a registration"));
        // The slice starts where the date is typed, so the success message found next belongs to
        // the second submit.
        String submitted = submits.substring(submits.indexOf(">> type:purchaseDateEditText=03/25/2026"));
        assertTrue(submitted.contains("#message AppCompatTextView: Saved Successfully"));
        // In the Inbox, the same record 8001 now shows as Registered with the customer's last
        // name.
        assertTrue(submitted.substring(submitted.indexOf(">> click:Inbox")).contains("#text1 AppCompatTextView: 8001  Registered  TRX200-0002  Berg"));
    }

    @Test
    public void aDraftSavedTwiceWithoutACommentHasNoComment() throws Exception {
        // Saves the new form twice with saveForm and types no comment. Draft 8001 is then reopened
        // from the Inbox and its Comments section is opened.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:New;wait:2000;type:productSerialEditText=TRX200-0002;click:button_expndble_lstvw;wait:3000;"
                + "click:saveForm;wait:3000;click:OK;click:saveForm;wait:3000;click:OK;click:text_registration_cross2_Image;wait:2000;"
                + "click:Inbox;wait:3000;click:8001  Draft  TRX200-0002;wait:3000;click:lblListHeader;click:Comments;wait:2000");
        String comments = shown.substring(shown.indexOf(">> click:Comments"));
        assertTrue(comments.contains("#txt_reg_section_header AppCompatTextView: Comments"));
        // No text1 row appears after the Comments section opens, so the two saves left no empty
        // comment entries behind.
        assertFalse(comments.contains("#text1 AppCompatTextView:"));
    }

    @Test
    public void backFromASectionReturnsToTheRegistration() throws Exception {
        // A single back press from the Product Information section.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:New;wait:2000;type:productSerialEditText=TRX200-0002;click:button_expndble_lstvw;wait:3000;"
                + "click:lblListHeader;click:Product Information;wait:2000;back;wait:1000");
        String back = shown.substring(shown.lastIndexOf(">> back"));
        // Back lands on RegistrationNewActivity, where the section headers such as Customer are
        // listed again.
        assertTrue(back.contains("== screen: com.selvimex.registration.activity.RegistrationNewActivity")
                && back.contains("#lblListHeader AppCompatTextView: Customer"));
    }

    /** Add Attachment on a new registration hands the camera its photo file through the app's provider: no file Uri leaves the app. */
    @Test
    public void addAttachmentHandsTheCameraItsFileThroughTheAppsProvider() throws Exception {
        Start start = new Start();
        // The script ends on the attach click with no wait, so the camera request is still pending
        // when it is inspected.
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:New;wait:2000;type:productSerialEditText=TRX200-0002;click:button_expndble_lstvw;wait:3000;"
                + "click:lblListHeader;click:Attachments;wait:2000;click:button_find_attachment_new_registration");
        // peekNextStartedActivityForResult reads the started intent without removing it. That
        // intent is a chooser, and its first initial intent is the camera request.
        Intent chooser = shadowOf(start.top()).peekNextStartedActivityForResult().intent;
        Uri target = ((Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0]).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content://com.selvimex.channelconnect.provider", target.getScheme() + "://" + target.getAuthority());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTechnicianWithNoBusinessEntityStartsANewRegistration() throws Exception {
        // The user and its session are copied into new maps and changed there. put then stores the
        // changed user under its loginId.
        Map<String, Object> user = new LinkedHashMap<>(server.store.first("users", "loginId", "tech2@example.com"));
        Map<String, Object> session = new LinkedHashMap<>((Map<String, Object>) user.get("session"));
        // With businessEntity gone, the session has nothing from which to build the store name
        // mentioned below.
        session.remove("businessEntity");
        user.put("session", session);
        server.store.put("users", "loginId", user);
        // a build without the document store, whose name home makes from the business entity
        String shown = new Start().features("-USE_COUCHDB").play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=tech2@example.com;type:et_reg_mail_id=Tech#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Registration;wait:2000;click:New;wait:2000;type:productSerialEditText=TRX200-0002;click:button_expndble_lstvw;wait:3000");
        // Reaching RegistrationNewActivity after expanding the serial shows that a new
        // registration starts even without a business entity.
        assertTrue(shown.substring(shown.indexOf(">> click:button_expndble_lstvw")).contains("== screen: com.selvimex.registration.activity.RegistrationNewActivity"));
    }
}
