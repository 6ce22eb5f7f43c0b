package com.selvimex.androidutils.feedbackform;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.networkmanager.NetworkFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating the knowledge search's results: no stars is refused on the form; a rating reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFormActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(StubServer.DEFAULT_PORT);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NetworkFactory.getNetworkManager().init(host.getAssets().open("services.properties"), host);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aRatingIsSentOnlyWithStars() throws Exception {
        FeedbackFormActivity form = Robolectric.buildActivity(FeedbackFormActivity.class,
                new Intent().setClassName("com.selvimex.channelconnect", FeedbackFormActivity.class.getName())
                        .putExtra("SEARCH_KEYWORD", "hydraulic leak")).setup().get();
        TextView message = form.findViewById(R.id.feedback_form_message);

        form.findViewById(R.id.feedback_form_submit).performClick();
        assertEquals(form.getString(R.string.feedback_form_rating_required), message.getText().toString());

        ((RatingBar) form.findViewById(R.id.feedback_form_rating)).setRating(4);
        ((EditText) form.findViewById(R.id.feedback_form_comment)).setText("found the bulletin");
        form.findViewById(R.id.feedback_form_submit).performClick();
        for (int i = 0; i < 400 && !form.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("IS_FORM_SUBMITTED", false));
    }
}
