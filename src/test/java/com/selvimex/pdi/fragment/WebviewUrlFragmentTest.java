package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A form's link field opens its page in the app. */
@RunWith(RobolectricTestRunner.class)
public class WebviewUrlFragmentTest {

    private String pageShownFor(String url) {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because AppCompat views need an AppCompat theme when the
        // activity builds its content.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        WebviewUrlFragment fragment = new WebviewUrlFragment();
        Bundle args = new Bundle();
        args.putString("URL", url);
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously, so its view exists before the looper is
        // idled.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs work posted to the main looper, so a load the fragment schedules has taken place
        // before the shadow is read.
        ShadowLooper.idleMainLooper();
        // The fragment's root view is cast to WebView, so the test relies on the fragment's view
        // being the web view itself.
        return shadowOf((WebView) fragment.getView()).getLastLoadedUrl();
    }

    @Test
    public void opensTheLinkAndGivesABareAddressItsScheme() {
        assertEquals("http://127.0.0.1:8089/help/url", pageShownFor("http://127.0.0.1:8089/help/url"));
        assertEquals("http://127.0.0.1:8089/help/url", pageShownFor("127.0.0.1:8089/help/url"));
    }
}
