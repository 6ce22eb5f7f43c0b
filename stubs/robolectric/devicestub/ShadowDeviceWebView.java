// Stand-in for the device's web view, as far as the host needs it: a device runs a javascript: URL
// given to loadUrl on the page it shows; Robolectric's web view keeps only the last URL given. This
// keeps each javascript: URL (and the last page URL), so that the host (src/test/java/host/Start.java)
// runs them on the page shown, which stays the web view's last loaded URL, as on a device; the rest is Robolectric's.
package devicestub;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Implements(WebView.class)
public class ShadowDeviceWebView extends ShadowWebView {
    private final List<String> scripts = new ArrayList<>();
    private String pageUrl;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        pageUrl = url;
        super.loadUrl(url, additionalHttpHeaders);
    }

    /** The javascript: URLs given since the last call (without "javascript:"). */
    public List<String> takeScripts() {
        List<String> given = new ArrayList<>(scripts);
        scripts.clear();
        return given;
    }

    /** The last page URL given to loadUrl (not a javascript: URL). */
    public String getPageUrl() {
        return pageUrl;
    }
}
