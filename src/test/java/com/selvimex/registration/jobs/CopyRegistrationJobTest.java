/*
 * Signs in, opens registration 7001 from the Inbox, and copies it with the Copy menu item. The
 * copy screen is then recreated, and the remaining steps run one at a time with Start.step.
 * shown() returns the text recorded across both play and the steps, which the assertions slice at
 * step markers.
 */
package com.selvimex.registration.jobs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.selvimex.registration.activity.RegistrationCopyActivity;
import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * A registered registration copied from its view: the copy keeps the product, customer and
 * purchase details as a new draft, also once the device has turned; saved with the same serial
 * the stand-in refuses it (a serial has one live registration); with another serial it is stored
 * and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "+h900dp")
public class CopyRegistrationJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // Resets the static registration modes, for example IS_IN_COPY_MODE, so the copy starts
        // from a new-process state.
        FreshRegistrationState.reset();
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aCopyIsStoredAsANewDraftForAnotherSerial() throws Exception {
        Start start = new Start();
        start.play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:Inbox;wait:3000;click:7001  Registered  TRX200-0001  Farmer;wait:3000;"
                + "menu:Copy;wait:3000");
        // Recreating between play and the stepped script makes every later step act on the rebuilt
        // screen. The assertions that the serial and model are still filled in therefore check
        // that the copied data survives recreation.
        RegistrationCopyActivity.getInstance().recreate();   // the device turns: the screen is made again
        // Splitting on ";" gives single steps, so each can run on the recreated activity.
        for (String step : ("wait:2000;click:saveForm;wait:3000;click:OK;click:lblListHeader;click:Product Information;wait:2000;"
                + "type:productSerialEditText=TRX200-0012;click:txt_reg_section_leftarrow;wait:1000;click:saveForm;wait:3000;click:OK;"
                + "click:text_registration_cross2_Image;wait:1000;click:text_registration_cross2_Image;wait:2000;click:New;wait:1000;"
                + "click:Inbox;wait:3000").split(";")) {
            start.step(step);
        }
        String shown = start.shown();
        // Slices from the Copy menu onward. The copy must show the copy activity with its status
        // set to Draft.
        String copy = shown.substring(shown.indexOf(">> menu:Copy"));
        assertTrue(copy.contains("== screen: com.selvimex.registration.activity.RegistrationCopyActivity")
                && copy.contains("#text_status_registration_as_name AppCompatTextView: Draft"));
        // indexOf finds the first saveForm. This slice covers the save with the unchanged serial,
        // up to the moment a new serial is typed.
        String sameSerial = copy.substring(copy.indexOf(">> click:saveForm"), copy.indexOf(">> type:productSerialEditText"));
        assertTrue(sameSerial.contains("#message AppCompatTextView: Serial number TRX200-0001 is already registered (registration 7001)"));
        assertTrue(sameSerial.contains("#productSerialEditText AppCompatEditText: TRX200-0001")
                && sameSerial.contains("#modelEditText AppCompatEditText: TRX200"));
        // Covers the second save, made after the serial was changed and the section left with the
        // left arrow.
        String saved = copy.substring(copy.indexOf(">> type:productSerialEditText"));
        assertTrue(saved.contains("#message AppCompatTextView: Saved Successfully"));
        // After the Inbox is reopened, the stored copy appears under the new id 8001 as a Draft
        // with the new serial.
        assertTrue(saved.substring(saved.indexOf(">> click:Inbox")).contains("#text1 AppCompatTextView: 8001  Draft  TRX200-0012  Farmer"));
    }
}
