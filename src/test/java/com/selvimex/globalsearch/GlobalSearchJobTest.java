/*
 * Plays the app with the ENABLE_GLOBAL_SEARCH_IN_SB feature switched on, against a fresh
 * StubServer for each test. It checks the screen dump around each scripted step: the results for a
 * typed word, the keyword history, a search repeated from the history, and the record opened from
 * a card. Static registration-mode flags and the shared ProductRegistrationDetails instance are
 * reset before every test, because in one test JVM they would otherwise keep values set by an
 * earlier test.
 */
package com.selvimex.globalsearch;

import com.selvimex.registration.common.RegistrationConstants;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Start;
import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/**
 * The app-wide search (a build with ENABLE_GLOBAL_SEARCH_IN_SB) from the registration dashboard's
 * search icon: a word finds the stand-in's registrations as cards, the card opens its record; the
 * word is then listed among the keywords searched before.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalSearchJobTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        // the registration screens keep their mode in static fields; a new process has these
        RegistrationConstants.IS_IN_VIEW_MODE = false;
        RegistrationConstants.IS_IN_EDIT_MODE = false;
        RegistrationConstants.IS_IN_COPY_MODE = false;
        RegistrationConstants.IS_FROM_GLOBAL_SEARCH = false;
        // Clears the registration held by the singleton, so a record opened by an earlier test
        // cannot show up in this one.
        ProductRegistrationDetails.getInstance().setProductRegistration(null);
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aWordFindsRegistrationsAndOneOpens() throws Exception {
        String shown = new Start().features("+ENABLE_GLOBAL_SEARCH_IN_SB").play("com.selvimex.channelconnect.activity.SplashActivity",
                "wait:4000;click:Allow;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:text_search_icon@2;wait:2000;type:searchfield=HB450;enter:searchfield;wait:3000;"
                + "click:HB450;wait:1000;click:txtHistoryKeyword;wait:3000;click:HB450-0100;wait:3000");
        // Everything after the search-icon click must include the global search screen, labelled
        // with the Registration block that the search started from.
        String keywords = shown.substring(shown.indexOf(">> click:text_search_icon@2"));
        assertTrue(keywords.contains("== screen: com.selvimex.globalsearch.activity.GlobalSearchResultDisplayActivity")
                && keywords.contains("#txtSmartBlockLabel AppCompatTextView: Registration"));
        // The end marker includes the newline so that it matches the click on the bare word HB450.
        // Without it, the marker would also match the later click on HB450-0100, which begins with
        // the same text.
        String results = shown.substring(shown.indexOf(">> enter:searchfield"), shown.indexOf(">> click:HB450\n"));
        assertTrue(results.contains("#txt_no_of_records AppCompatTextView: Records 1")
                && results.contains("#card_status TextView: HB450-0100") && results.contains("TextView: Draft"));
        // Between tapping the word and tapping the history row, the history shows HB450 next to
        // the block it was searched in.
        String history = shown.substring(shown.indexOf(">> click:HB450\n"), shown.indexOf(">> click:txtHistoryKeyword"));
        assertTrue(history.contains("#txtHistoryKeyword AppCompatTextView: HB450")
                && history.contains("#txtHistorySmartBlock AppCompatTextView: Registration"));
        // Tapping the history row runs the search again, so the same card must appear a second
        // time.
        String again = shown.substring(shown.indexOf(">> click:txtHistoryKeyword"), shown.indexOf(">> click:HB450-0100"));
        assertTrue(again.contains("#card_status TextView: HB450-0100"));
        // The card opens the registration's view screen with its record id 7002.
        String record = shown.substring(shown.indexOf(">> click:HB450-0100"));
        assertTrue(record.contains("== screen: com.selvimex.registration.activity.RegistrationViewActivity")
                && record.contains("#text_Record_id AppCompatTextView: 7002"));
    }

    @Test
    public void aHistoryRowTappedInTheFilteredListSearchesItsOwnWord() throws Exception {
        // the full history lists the newest word first (ZZZ), the filtered one only HB450
        String shown = new Start().features("+ENABLE_GLOBAL_SEARCH_IN_SB").play("com.selvimex.channelconnect.activity.SplashActivity",
                "wait:4000;click:Allow;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;click:btn_login;wait:4000;"
                + "click:Registration;wait:2000;click:text_search_icon@2;wait:2000;type:searchfield=HB450;enter:searchfield;wait:3000;"
                + "click:HB450;wait:1000;type:searchfield=ZZZ;enter:searchfield;wait:3000;click:ZZZ;wait:1000;"
                + "type:searchfield=HB4;wait:1000;click:txtHistoryKeyword;wait:3000");
        // Typing HB4 filters the history before the tap, so the tapped txtHistoryKeyword row is
        // HB450's, and the results must be its card. ZZZ matches no card.
        String again = shown.substring(shown.lastIndexOf(">> click:txtHistoryKeyword"));
        assertTrue(again, again.contains("#card_status TextView: HB450-0100"));
    }
}
