package com.selvimex.androidutils.webview;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.selvimex.androidutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    /** Help's privacy policy: the page the server named opens under its title. */
    @Test
    public void opensThePageUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("ACCESS_URL", "http://127.0.0.1/static/privacy.html")
                .putExtra("WEBVIEW_TITLE", "Privacy policy")
                .putExtra("IS_FAVORITE_REQUIRED", true);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        TextView title = page.getSupportActionBar().getCustomView().findViewById(R.id.text_webView_actionbar_title);
        assertEquals("Privacy policy", title.getText().toString());
        assertEquals("http://127.0.0.1/static/privacy.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
