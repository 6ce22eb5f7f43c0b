/*
 * Signs in to the plain app, opens Settings from help and drives the phone and date-format cards,
 * then checks both the transcript and the server's stored user record. The first test covers a
 * refused two-digit number, an accepted one stored as extension plus number, reopening the card,
 * and switching to the user's own date format. The others cover the confirmation closing on OK in
 * a build without push notifications, and a number containing a space kept whole.
 */
package com.selvimex.channelconnect.activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings from the plain app's help: the mobile number changed on the server (a too short one
 * refused) and shown again, the user's own date format chosen and applied.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {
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
    @SuppressWarnings("unchecked")
    public void phoneNumberAndDateFormatAreSaved() throws Exception {
        // "12" is typed first so it is refused, and then a ten-digit number is accepted; back and
        // a second tap on the card reopen it to show the saved number.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Help;wait:1000;click:Settings;wait:1000;"
                + "click:changePhoneNumberCard;wait:1000;select:phoneExtSpinner=Germany (+49);type:phoneNoEditTxt=12;click:btnUpdate;wait:2000;"
                + "type:phoneNoEditTxt=1701234567;click:btnUpdate;wait:2000;back;click:changePhoneNumberCard;wait:1000;back;"
                + "click:dateSettingsCard;wait:1000;click:dateFormatSwitch;select:dateFormateSpinner=dd.MM.yyyy;click:btnApply;wait:2000");
        String phone = shown.substring(shown.indexOf(">> click:changePhoneNumberCard"), shown.indexOf(">> click:dateSettingsCard"));
        assertTrue(phone.contains("#message AppCompatTextView: Please enter a valid phone number"));
        assertTrue(phone.contains("#message AppCompatTextView: Your phone number has been updated"));
        // Takes the first users record with that login id from the server's store, then the
        // profile under its session map; the unchecked casts follow that nesting.
        Map<String, Object> session = (Map<String, Object>) server.store.first("users", "loginId", "dealer1@example.com").get("session");
        // The server holds the chosen extension and the number as one string separated by a space.
        assertEquals("+49 1701234567", ((Map<String, Object>) session.get("userProfile")).get("phoneMobile"));
        // The last card tap in the phone slice is the reopening.
        String reopened = phone.substring(phone.lastIndexOf(">> click:changePhoneNumberCard"));
        assertTrue(reopened.contains("#phoneNoEditTxt AppCompatEditText: 1701234567"));
        String date = shown.substring(shown.indexOf(">> click:dateSettingsCard"));
        // Before the switch, the field shows MM/dd/yyyy followed by a bracketed part; after
        // applying, it shows dd.MM.yyyy.
        assertTrue(date.contains("#dateFormatEditTxt AppCompatEditText: MM/dd/yyyy ("));
        assertTrue(date.contains("#dateFormatEditTxt AppCompatEditText: dd.MM.yyyy (") && date.contains("#message AppCompatTextView: The date format has been updated"));
    }

    @Test
    public void anUpdatedNumberIsConfirmedOnce() throws Exception {
        // a build without push notifications: the app properties and the date formats both come back
        String shown = new Start().features("-FEATURE_PUSH_NOTIFICATION").play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Help;wait:1000;click:Settings;wait:1000;click:changePhoneNumberCard;wait:1000;"
                + "select:phoneExtSpinner=Germany (+49);type:phoneNoEditTxt=1701234567;click:btnUpdate;wait:2000;click:OK");
        assertTrue(shown.contains("#message AppCompatTextView: Your phone number has been updated"));
        String last = shown.substring(shown.lastIndexOf("== screen: "));   // OK closes the one dialog shown
        // The last screen dump must not hold the confirmation text; the dump itself is the failure
        // message.
        assertFalse(last, last.contains("Your phone number has been updated"));
    }

    @Test
    public void aNumberWithSpacesIsShownWhole() throws Exception {
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Help;wait:1000;click:Settings;wait:1000;click:changePhoneNumberCard;wait:1000;"
                + "select:phoneExtSpinner=Germany (+49);type:phoneNoEditTxt=170 1234567;click:btnUpdate;wait:2000;back;click:changePhoneNumberCard;wait:1000");
        String reopened = shown.substring(shown.lastIndexOf(">> click:changePhoneNumberCard"));
        // The trailing newline makes the field line end right after the number, so a shortened or
        // extended value fails.
        assertTrue(reopened, reopened.contains("#phoneNoEditTxt AppCompatEditText: 170 1234567\n"));
    }
}
