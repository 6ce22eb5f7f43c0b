/*
 * Signs a dealer in and walks the profile menu: editing the name, changing the password and
 * sending feedback. Each result is then checked in the returned transcript or the StubServer's
 * store. The script first applies an empty name, which should show a validation message, then
 * applies a real one. It closes and reopens the profile to see the name kept. It tries a password
 * change with a wrong current password before the right one. Slices of the transcript between ">>
 * click:" markers tie each check to the part of the script that produced it.
 */
package com.selvimex.channelconnect.fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The profile from the plain app's menu: the user's name changed (an empty one refused) and shown
 * again, the password changed on the server (a wrong current one refused), feedback handed to the
 * mail app.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * Restarted for each test. After play, the test reads its users table to see the password the
     * app saved.
     */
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
    public void profileIsEditedPasswordChangedAndFeedbackSent() throws Exception {
        // The profile is closed and reopened between the two name checks, so the second open shows
        // what was kept rather than the text still in the field.
        String shown = new Start().play("com.selvimex.channelconnect.activity.SplashActivity", "wait:4000;click:Allow;"
                + "type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:txtActionBarImage;wait:500;click:Profile;wait:1000;click:User Profile;wait:2000;type:etNameValue=;click:applyItem;"
                + "type:etNameValue=Dana North;click:applyItem;wait:2000;click:text_registration_cross2_Image;wait:500;"
                + "click:txtActionBarImage;wait:500;click:User Profile;wait:2000;click:text_registration_cross2_Image;wait:500;"
                + "click:txtActionBarImage;wait:500;click:Change Password;wait:1000;type:currentPasswordEditText=Dealer#2025;"
                + "type:newPasswordEditText=Dealer#2027;type:confirmNewPasswordEditText=Dealer#2027;click:btn_save;wait:2000;"
                + "type:currentPasswordEditText=Dealer#2026;click:btn_save;wait:2000;click:text_registration_cross2_Image;wait:500;"
                + "click:txtActionBarImage;wait:500;click:Feedback;wait:1000;type:feedback_description=The parts search is fast;click:feedback_submit");
        assertTrue(shown.contains("#txtNameValidation AppCompatTextView: Please enter a valid name"));
        // The slice begins at the first User Profile click and ends at Change Password. It
        // therefore covers both the editing and the reopened profile.
        String reopened = shown.substring(shown.indexOf(">> click:User Profile"), shown.indexOf(">> click:Change Password"));
        assertTrue(reopened.contains("#etNameValue AppCompatEditText: Dana North"));
        String password = shown.substring(shown.indexOf(">> click:Change Password"), shown.indexOf(">> click:Feedback"));
        // Both messages must fall within the password slice: first the refusal of the wrong
        // current password, then the success of the second save.
        assertTrue(password.contains("#errMsgCurrentPasswordTextView AppCompatTextView: The current password is not correct"));
        assertTrue(password.contains("#message AppCompatTextView: Your password has been changed"));
        // Only the final stored value is checked. It equals the new password once the save with
        // the right current password reached the server.
        assertEquals("Dealer#2027", server.store.first("users", "loginId", "dealer1@example.com").get("password"));
        // Feedback does not go to the server. The transcript records it as a SENDTO intent handed
        // to another app.
        assertTrue(shown.contains("== (to another app: android.intent.action.SENDTO mailto:support@example.com)"));
    }
}
