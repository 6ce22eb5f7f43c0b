/*
 * Builds the web view activity from intents that carry a URL and a title, then checks the action
 * bar's custom title view and the URL that the WebView shadow last loaded. The second test reaches
 * the private inner download task through reflection and calls its post-execute step with a MIME
 * type. It then inspects the intent wrapped in EXTRA_INTENT of the activity that was started.
 */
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

        // The title is read from the action bar's custom view, so setup must have installed that
        // layout with the title view in it.
        TextView title = page.getSupportActionBar().getCustomView().findViewById(R.id.text_webView_actionbar_title);
        assertEquals("Privacy policy", title.getText().toString());
        assertEquals("http://127.0.0.1/static/privacy.html", shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
    }

    /** A video a page links to, once downloaded, is offered to the player through the app's file provider with a read grant. */
    @Test
    public void aDownloadedVideoOpensThroughTheFileProvider() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("ACCESS_URL", "http://127.0.0.1/static/privacy.html").putExtra("WEBVIEW_TITLE", "Videos");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The content id and type preferences are stored before the task is invoked, so they are
        // in place when its post-execute step runs.
        com.selvimex.CommonUtilities.getInstance().savePreference(page, "SELECTED_KO_ID", "9005");
        com.selvimex.CommonUtilities.getInstance().savePreference(page, "SELECTED_KO_CONTENTTYPE", "video");
        Class<?> task = Class.forName(WebViewActivity.class.getName() + "$DownloadFileAndShow");
        // The reflected constructor takes the enclosing activity first, then the activity and the
        // download URL.
        java.lang.reflect.Constructor<?> make = task.getDeclaredConstructor(WebViewActivity.class, androidx.appcompat.app.AppCompatActivity.class, String.class);
        make.setAccessible(true);
        java.lang.reflect.Method done = task.getDeclaredMethod("onPostExecute", String.class);
        done.setAccessible(true);
        // Calling onPostExecute directly skips the background download; "video/3gpp" is passed in
        // as its result.
        done.invoke(make.newInstance(page, page, "http://127.0.0.1/videos/axle-seal.3gp"), "video/3gpp");

        Intent view = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Scheme and authority are joined so one assertion covers both; masking the flags checks
        // the read-grant bit whatever other flags are set.
        assertEquals("content://com.selvimex.channelconnect.provider", view.getData().getScheme() + "://" + view.getData().getAuthority());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
}
