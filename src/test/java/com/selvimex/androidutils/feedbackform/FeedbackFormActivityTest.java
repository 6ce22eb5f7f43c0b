/*
 * Runs one scripted session through sign-in, the knowledge search and its rating form against the
 * stub server. It then checks both the transcript and what the server stored. The form is
 * submitted twice, first with nothing entered and then with a rating and a comment, so the stored
 * ratings show whether the empty submit sent anything.
 */
package com.selvimex.androidutils.feedbackform;

import host.Start;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rating the knowledge search's results, from home (More → Knowledge Center → search → rate): no stars is refused on the form; a rating reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRatingIsSentOnlyWithStars() throws Exception {
        String shown = new Start().play("", "wait:1500;click:tv_login_link;type:et_userName=dealer1@example.com;type:et_reg_mail_id=Dealer#2026;"
                + "click:btn_login;wait:3000;click:navigation_download;wait:1000;click:Knowledge Center;wait:2000;type:kc_search_value=tractor;"
                + "click:kc_search_icon;wait:3000;click:btnRateResults;wait:1000;click:feedback_form_submit;"
                + "type:feedback_form_rating=4;type:feedback_form_comment=found the manual;click:feedback_form_submit;wait:2000");
        // The search for "tractor" finds two records in the stub server's data.
        assertTrue(shown.contains("#txt_no_of_records AppCompatTextView: Records 2"));
        assertTrue(shown.contains("#kcResultTitle AppCompatTextView: Tractor 7200 workshop manual"));   // the rows of page 1
        assertTrue(shown.contains("#feedback_form_message AppCompatTextView: Please choose a rating"));
        List<Map<String, Object>> ratings = server.store.all("search_ratings");
        // Exactly one rating is stored, so the first submit, made with no stars, sent nothing.
        assertEquals(1, ratings.size());
        assertEquals("tractor", ratings.get(0).get("searchKeyword"));
        assertEquals("found the manual", ratings.get(0).get("comments"));
        // The last screen dump is the one shown after the form closed.
        String back = shown.substring(shown.lastIndexOf("== screen:"));
        assertTrue(back.startsWith("== screen: com.selvimex.knowledgecenter.activity.GlobalSearchResultDisplayActivity"));
        assertFalse(back.contains("#btnRateResults"));   // rated: the button is hidden on the results
    }
}
