/*
 * Opens WebviewActivity with a url extra and checks that its web view loaded exactly that address.
 */
package com.selvimex.androidutils.attachments;

import android.content.Intent;
import android.webkit.WebView;

import com.selvimex.androidutils.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    @Test
    public void showsThePageItWasOpenedWith() {
        // The address is passed under the "url" key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "http://127.0.0.1:8089/attachment/file?fileName=manual.txt");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.attachment_webview);
        // Robolectric's WebView shadow records the last loaded url.
        assertEquals("http://127.0.0.1:8089/attachment/file?fileName=manual.txt", shadowOf(webView).getLastLoadedUrl());
    }
}
