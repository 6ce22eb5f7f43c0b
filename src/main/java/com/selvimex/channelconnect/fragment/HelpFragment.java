/*
 * Shows help pages inside a WebView. onCreateView sets the action bar title, configures the
 * WebView and cookies, and, when the network is available, starts a task that fetches a help URL.
 * The task's onPostExecute loads either the fetched URL or a fixed fallback page, depending on a
 * feature check, and records that page's host in helpHost. The MyView client then re-applies the
 * app cookie to requests on that host and sends PDF links through the Google Docs viewer. Until
 * the task result arrives, helpHost is null, so no cookie is set during navigation before then.
 */
package com.selvimex.channelconnect.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.activity.ChannelConnectActivity;
import com.selvimex.channelconnect.activity.ProfileNewActivity;
import com.selvimex.channelconnect.asynctaskpost.GetHelpUrlAysncTask;
import com.selvimex.pdi.activity.MainActivity;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.Map;

public class HelpFragment extends Fragment implements Constants {

    public View v;
    private WebView mWebView = null;
    /**
     * Page loaded when the FEATURE_AGCO_CLIENT feature is not included for the user.
     */
    private String customerCentralURL = "https://help-cdn.example/docs/help/customer-central/!SSL!/Responsive_HTML5/What_is_Customer_Central.htm";
    private String agco_help_URL = "https://content-uat.example/docs/help/vendor/dealer/%21SSL%21/Responsive_HTML5/index.htm";
    /**
     * App cookie read in onCreateView and reused by setHelpCookie and onPostExecute for every
     * matching URL.
     */
    String cookieString;
    /**
     * Host of the page chosen in onPostExecute; setHelpCookie compares each navigated URL against
     * it.
     */
    private String helpHost;
    Map<String, String> cookieMap;
    final CookieManager cookieManager = CookieManager.getInstance();
    TextView txtLoading;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        RelativeLayout localRelativeLayout = (RelativeLayout) inflater.inflate(R.layout.help_view, container, false);

        // A localized label wins; when the lookup returns null, the literal "Help" is shown
        // instead.
        if (LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Help)) != null) {
            ProfileNewActivity.text_actionbar_title.setText(LocalizationHelper.getInstance().getLabelDisplayValue(ChannelConnectActivity.getInstance().getResources().getString(R.string.Label_Help)));
        } else {
            ProfileNewActivity.text_actionbar_title.setText("Help");

        }


        mWebView = (WebView) localRelativeLayout.findViewById(R.id.helpView);
        txtLoading = (TextView) localRelativeLayout.findViewById(R.id.txtLoading);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient( new WebChromeClient() );
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setAppCacheEnabled(true);
        // The sync manager must exist before the sync call below.
        CookieSyncManager.createInstance(getActivity());

        cookieManager.setAcceptCookie(true);
        // Session cookies are cleared first, so only the app cookie set per URL reaches the help
        // host.
        cookieManager.removeSessionCookie();

        cookieString = CommonUtilities.getInstance().getAppCookie(getActivity());
        CookieSyncManager.getInstance().sync();
        cookieMap = new HashMap<String, String>();
        cookieMap.put("Cookie",cookieString);

        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        }
        mWebView.getSettings().setBuiltInZoomControls(true);
        MyView myView = new MyView();
        mWebView.setWebViewClient(myView);
        // With no connection nothing is loaded, onPageFinished never fires, and the loading label
        // stays visible.
        if (ConnectionManager.getInstance().isInternetAvailable(MainActivity.getInstance())) {
            // Get Helpful url
            new GetHelpUrlAysncTask(MainActivity.getInstance()){
                @Override
                public void onPostExecute (String result){
                    // The result comes from the task's own field, not from the result parameter.
                    String mReturnString = this.mReturnString;
                    if(mReturnString != null && !mReturnString.equals("")){
                        Log.e("onPostExecute", "onPostExecute method");
                        try {
                            boolean isEAdvisoryEnabled = AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT");
                            if (isEAdvisoryEnabled) {
                                if (mReturnString.startsWith("\"")) {
                                    mReturnString = mReturnString.substring(1, mReturnString.length() - 1);
                                }
                                // helpHost is set before loading, so MyView's cookie checks
                                // already match the first page's requests.
                                helpHost = Uri.parse(mReturnString).getHost();
                                cookieManager.setCookie(mReturnString,cookieString);
                                if(mReturnString != null &&  mReturnString.contains(".pdf"))
                                {
                                    mWebView.loadUrl("https://docs.google.com/viewer?url="+mReturnString);
                                }
                                else{
                                    mWebView.loadUrl(mReturnString);
                                }

                            } else {
                                helpHost = Uri.parse(customerCentralURL).getHost();
                                mWebView.loadUrl(customerCentralURL);
                            }
                        } catch (Exception e) {
                            Log.e("onPostExecute", e.getMessage());
                        }
                    }
                }

            }.executeOnExecutor(MizeAsyncTask.THREAD_POOL);

        }

        return localRelativeLayout;
    }

    private void setHelpCookie(String url) {
        if (url == null || helpHost == null) {
            return;
        }
        if (helpHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
            cookieManager.setCookie(url, cookieString);
        }
    }

    private class MyView extends WebViewClient {

        /**
         * Runs for every resource the page loads; besides applying the cookie, it re-routes PDF
         * resources through the viewer.
         */
        @Override
        public void onLoadResource(WebView view, String url) {

            setHelpCookie(url);
            if(url != null &&  url.contains(".pdf"))
            {
                // S3 PDF addresses are encoded before being passed as the viewer's url parameter.
                if(url.contains("s3.amazonaws.com") && !url.contains("docs.google.com/viewer?url")){
                    url  = CommonUtilities.getInstance().getEncodedURL(url);
                }

                // The viewer URL itself contains ".pdf", so this check stops a viewer page from
                // being re-wrapped again and again.
                if(!url.contains("docs.google.com/viewer?url")){
                    try {
                        // Waits one second before replacing the page with the viewer.
                        Thread.sleep(1000);
                    }catch (Exception e){}
                    view.loadUrl("https://docs.google.com/viewer?url="+url);
                }

            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Hides the loading text once any page finishes.
            super.onPageFinished(view, url);
            txtLoading.setVisibility(View.GONE);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            setHelpCookie(url);
            if(url != null &&  url.contains(".pdf"))
            {
                view.loadUrl("https://docs.google.com/viewer?url="+url);
            }
            else{
                view.loadUrl(url);
            }


            return false;
        }

    }

    /**
     * The view must be focusable in touch mode and hold focus to receive key events. Reacting only
     * to ACTION_UP makes one Back press finish the activity once.
     */
    public void addBackKeyListener(View view) {

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP) {
                    getActivity().finish();
                    return true;
                }
                return false;
            }

        });

    }


}
