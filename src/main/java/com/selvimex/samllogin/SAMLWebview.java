/*
 * Hosts a WebView that loads an identity-provider login page from the "url" intent extra, after
 * wiping its cache, history, form data and cookies. The activity returns the page's SAMLResponse
 * and RelayState to the caller through setResult once the RelayState points at "/saml/signin".
 * Each intercepted navigation injects JavaScript that calls back into the HtmlViewer bridge, which
 * both captures those SAML form values and encrypts the typed username and password for later
 * runs. When the ENABLE_DEVICE_SECURITY feature and the stored device preferences allow it, a
 * finished login page is pre-filled with the stored credentials, and a biometric or keyguard check
 * decides whether the login button is clicked. The device-lock check in onCreate writes the
 * isDeviceLockSetupEnabled preference that onPageFinished later reads.
 */
package com.selvimex.samllogin;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.R;
import com.selvimex.androidutils.brandingmanager.CXBranding;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.common.EncryptionUtils;
import com.selvimex.privileges.cc_privileges.AccessControlManager;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;

import javax.crypto.SecretKey;

/**
 * Result contract: RESULT_OK with a "response" Bundle extra holding samlResponse and relayState;
 * leaving by back or the close icon gives no result and sets
 * SamlConstants.isSAMLWebviewBackPressed instead.
 */
public class SAMLWebview extends AppCompatActivity implements Constants {

    private static final String TAG = "SAMLWebview";
    private String url = null;
    /**
     * Filled by onSAMLResponseReceived and handed back as the "response" extra of the result
     * intent.
     */
    Bundle bundle = null;

    private WebView wv;
    public Typeface typeFace = null;
    private TextView close_icon;
    /**
     * Decrypted in onCreate from the "UNAME" and "PWD" entries and never reassigned, because
     * saveReqValues writes storage but not these fields. They serve both for pre-filling the form
     * and as the baseline that saveReqValues compares new input against.
     */
    private String uName = null;
    private String pwd = null;
    /**
     * Set true inside the delayed pre-fill runnable and reset to false at the end of both prompt
     * callbacks; onPageFinished won't schedule a prompt while it is true.
     */
    private boolean isDeviceSecurityPromptVisible;
    private TextView textView;
    /**
     * Same object as this, kept so the anonymous listeners and the bridge can pass the activity as
     * a Context.
     */
    private SAMLWebview instance;
    private boolean isLockScreenDisplayed = false;
    /**
     * Shown before the first load; every onPageFinished branch closes it, except the prompt
     * branch, where the delayed runnable closes it.
     */
    private ProgressDialog progressDialog;

    /**
     * The theme is applied before setContentView so the layout inflates with it, and the
     * credentials and URL are read before the WebView client that uses them is installed and the
     * first load starts.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setAppTheme();
        setContentView(R.layout.saml_login_layout);
        // Loaded before setActionBar because that method applies it to the close icon.
        typeFace = Typeface.createFromAsset(getAssets(), "fonts/ccmize.ttf");

        setActionBar();
        wv = (WebView) findViewById(R.id.wv);
        isDeviceSecurityPromptVisible = false;
        textView = findViewById(R.id.txt_saml_login_loading);
        bundle = new Bundle();
        KeyStore keyStore = null;
        // Below API 23 decryption gets the KeyStore from createKeyPairGenerator; from API 23 on,
        // null is passed. This mirrors saveReqValues, which stores with a SecretKey on API 23 and
        // later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            keyStore = EncryptionUtils.getInstance().createKeyPairGenerator(instance);
        }
        uName = EncryptionUtils.getInstance().getDecryptedValue(keyStore, instance, "UNAME");
        pwd = EncryptionUtils.getInstance().getDecryptedValue(keyStore, instance,"PWD");

        // Runs checkBiometricExistence with false, where the login prompt passes true, and stores
        // the outcome in the isDeviceLockSetupEnabled preference.
        if (AccessControlManager.getInstance().isFeatureIncluded(instance, "ENABLE_DEVICE_SECURITY")) {
            verifyDeviceScreenLockEnabled(new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(boolean isSuccess, int msgId, CharSequence charSequence) {
                    if (isSuccess) {
                        CommonUtilities.getInstance().saveDevicePreference(instance, "isDeviceLockSetupEnabled", true);
                    } else {
                        CommonUtilities.getInstance().saveDevicePreference(instance, "isDeviceLockSetupEnabled", false);
                    }
                }

                @Override
                public void onBiometricError(int msgId) {
                    // msgId 11 or 12 with no PIN or pattern, and msgId 1, record false. Every
                    // other code, including 11 or 12 when a PIN or pattern exists, records true.
                    if ((msgId == 11 || msgId == 12)
                            && !(DeviceSecurityUtils.getInstance().checkPatternOrPinExistence())) {
                        CommonUtilities.getInstance().saveDevicePreference(instance, "isDeviceLockSetupEnabled", false);
                    } else if (msgId == 1) {
                        CommonUtilities.getInstance().saveDevicePreference(instance, "isDeviceLockSetupEnabled", false);
                    } else {
                        CommonUtilities.getInstance().saveDevicePreference(instance, "isDeviceLockSetupEnabled", true);
                    }
                }
            });
        }
        // url keeps its null default when the extra is absent, and handleLoadUrl dereferences it,
        // so callers must pass the "url" extra.
        if (getIntent().getStringExtra("url") != null) {
            url = getIntent().getStringExtra("url");
        }

        WebSettings webSettings = wv.getSettings();
        // JavaScript must be on for the HtmlViewer bridge and for evaluateJavascript. No-cache
        // mode and the clears below make each login start with no pages, form data or cookies left
        // from an earlier session.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        wv.clearHistory();
        wv.clearFormData();
        wv.clearCache(true);
        clearCookies(this);
        wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The injected scripts reach this object as window.HtmlViewer. Its annotated methods run
        // on a WebView background thread, not the UI thread.
        wv.addJavascriptInterface(new MyJavaScriptInterface(this), "HtmlViewer");

        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                if (AccessControlManager.getInstance().isFeatureIncluded(instance, "ENABLE_DEVICE_SECURITY")) {
                    if (CommonUtilities.getInstance().getDevicePreferenceFlag(instance, "isDeviceSecurityEnable") && CommonUtilities.getInstance().getDevicePreferenceFlag(instance, "isDeviceLockSetupEnabled")) {
                        if ((uName != null && pwd != null && !uName.trim().isEmpty() && !pwd.trim().isEmpty() && !isDeviceSecurityPromptVisible)
                                && !(CommonUtilities.getInstance().isBiometricCancelled) && url.contains("auth/XUI/?realm")) {
                            // Pre-fill the stored credentials, then ask for device authentication before submitting
                            view.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs 10000 ms after the page finished. It fills idToken1 and
                                    // idToken2, the same fields saveReqValues reads, and
                                    // JSONObject.quote turns each value into a quoted string
                                    // literal so quotes or backslashes in a credential don't break
                                    // the script.
                                    view.evaluateJavascript("(function(){" + "document.getElementById(\"idToken1\")" + ".value = " + JSONObject.quote(uName) + ";" + "document.getElementById(\"idToken2\")" + ".value = " + JSONObject.quote(pwd) + ";" + "})();", null);
                                    closeProgressDialog();
                                    isDeviceSecurityPromptVisible = true;
                                    System.out.println("%%%jordan url " + url);
                                    // The prompt's listener decides the outcome: success, or a
                                    // confirmed keyguard, clicks loginButton_0 to submit the
                                    // pre-filled form.
                                    proceedToDisplayDeviceSecurityOptions(uName, pwd);
                                }
                            }, 10000);
                        } else {
                            closeProgressDialog();
                        }
                    } else {
                        closeProgressDialog();
                    }
                } else {
                    closeProgressDialog();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("@@@SAML URLS " + url);
                textView.setVisibility(View.GONE);
                // If the page has no SAMLResponse or RelayState field, getElementsByName(...)[0]
                // is undefined, the script throws in the page, and onSAMLResponseReceived is not
                // called. The second script below runs on its own either way.
                wv.loadUrl("javascript:window.HtmlViewer.onSAMLResponseReceived" +
                        "(document.getElementsByName('SAMLResponse')[0].value, document.getElementsByName('RelayState')[0].value);");
                // Passes whatever is typed in the username and password fields to saveReqValues,
                // which stores them only when both are non-blank.
                wv.loadUrl("javascript:window.HtmlViewer.saveReqValues" +
                        "(document.getElementById(\"idToken1\").value, document.getElementById(\"idToken2\").value);");
                view.clearCache(true);
                return false;
            }
        };

        wv.setWebViewClient(webViewClient);
        showProgressDialog();
        handleLoadUrl();
    }

    /**
     * Replaces the title with the simple_actionbar custom view. Its close icon starts GONE but
     * still gets a click listener.
     */
    private void setActionBar() {
        ActionBar bar = getSupportActionBar();
        LayoutInflater mInflater = LayoutInflater.from(this);
        bar.setDisplayShowTitleEnabled(false);
        View customBar = mInflater.inflate(R.layout.simple_actionbar, null);
        close_icon = customBar.findViewById(R.id.close_icon);
        close_icon.setTypeface(typeFace);
        bar.setCustomView(customBar);
        bar.setDisplayShowCustomEnabled(true);
        close_icon.setVisibility(View.GONE);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtilities.getInstance().hideSoftKeyboard(instance);
                finish();
                // Same flag that onBackPressed sets, so both ways of leaving without a SAML
                // response are marked alike.
                SamlConstants.isSAMLWebviewBackPressed = true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops cached pages and blanks the view before teardown; cookies were already cleared in
        // onCreate.
        wv.clearCache(true);
        wv.clearView();
        super.onDestroy();
    }

    private void handleLoadUrl() {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = String.format("https://%s", url);

        wv.loadUrl(url);
    }

    class MyJavaScriptInterface {

        private Context ctx;

        MyJavaScriptInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void saveReqValues(String uName, String pwd) {
            if (uName != null && pwd != null && !uName.trim().isEmpty() && !pwd.trim().isEmpty()) {
                KeyStore keyStoreTool = null;
                SecretKey key = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    key = EncryptionUtils.getInstance().createKey();
                } else {
                    keyStoreTool = EncryptionUtils.getInstance().createKeyPairGenerator(instance);
                }
                EncryptionUtils.getInstance().saveEncryptedValue(key, keyStoreTool, instance, "UNAME", uName);
                EncryptionUtils.getInstance().saveEncryptedValue(key, keyStoreTool, instance, "PWD", pwd);
                // Credentials changed: turn device security off until it is set up again
                if ((SAMLWebview.this.uName != null && SAMLWebview.this.pwd != null && (!uName.equalsIgnoreCase(SAMLWebview.this.uName) || !pwd.equalsIgnoreCase(SAMLWebview.this.pwd)))
                        && AccessControlManager.getInstance().isFeatureIncluded(SAMLWebview.this, "ENABLE_DEVICE_SECURITY") && !CommonUtilities.getInstance().getDevicePreferenceFlag(SAMLWebview.this, "isEnableBiometricPrompt")
                        && CommonUtilities.getInstance().getDevicePreferenceFlag(SAMLWebview.this, "isDeviceSecurityEnable") && CommonUtilities.getInstance().getDevicePreferenceFlag(SAMLWebview.this, "isDeviceLockSetupEnabled")) {
                    // The change test compares against the values decrypted at activity start and
                    // ignores case, so "user1" followed by "USER1" counts as unchanged. It also
                    // needs the feature, isEnableBiometricPrompt false, and both security
                    // preferences true.
                    CommonUtilities.getInstance().saveDevicePreference(SAMLWebview.this, "isDeviceSecurityEnable", false);
                }
            }
        }

        @JavascriptInterface
        public void onSAMLResponseReceived(String samlResponse, String relayState) {
            try {
                if (relayState.contains("/saml/signin") || relayState.contains(URLEncoder.encode("/saml/signin", "UTF-8"))) {
                    bundle.putString("samlResponse", samlResponse);
                    bundle.putString("relayState", relayState);
                    Intent intent = new Intent();
                    intent.putExtra("response", bundle);
                    SAMLWebview.this.setResult(RESULT_OK, intent);
                    finish();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * From API 22 (LOLLIPOP_MR1), removeAllCookies followed by flush writes the removal to
     * storage. Older releases do the same through CookieSyncManager, syncing after the removal.
     */
    public static void clearCookies(Context context) {
        if (Build.VERSION.SDK_INT >= 22) {
            Log.d(TAG, "Using clearCookies code for API >=" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            Log.d(TAG, "Using clearCookies code for API <" + String.valueOf(Build.VERSION_CODES.LOLLIPOP_MR1));
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();

        }
    }

    /**
     * Must run before setContentView, since setTheme only affects views inflated afterwards;
     * CXBranding then gets the activity and the same base style.
     */
    private void setAppTheme() {
        setTheme(R.style.BlueActionBarTheme);
        CXBranding.getInstance().setAppTheme(instance, R.style.BlueActionBarTheme);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SamlConstants.isSAMLWebviewBackPressed = true;
    }

    public void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Cancelable, so back can dismiss the spinner while pages load; a call replaces any
        // earlier reference with a new dialog.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    public void closeProgressDialog() {
        // Does nothing when no dialog exists or it is already dismissed, so each onPageFinished
        // branch can call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Shows the device-security prompt by passing true to checkBiometricExistence, then acts on
     * the pre-filled form according to the outcome. Both callbacks clear the biometric-cancelled
     * state first and reset isDeviceSecurityPromptVisible last.
     */
    private void proceedToDisplayDeviceSecurityOptions(String uName, String pwd) {
        DeviceSecurityUtils.getInstance().init(instance);
        DeviceSecurityUtils.getInstance().checkBiometricExistence(instance, true, new DeviceSecurityListener() {
            @Override
            public void onAuthenticationSuccess(boolean isSuccess, int msgId, CharSequence charSequence) {
                CommonUtilities.getInstance().setBiometricCancelled(false);
                if (isSuccess) {
                    // Success submits the form by clicking loginButton_0, with the credentials
                    // that onPageFinished filled in.
                    wv.evaluateJavascript("(function(){" + "document.getElementById(\"loginButton_0\").click()" + "})();", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {

                        }
                    });
                } else if (msgId == 13) {
                    // msgId 13 falls back to the system confirm-credential screen, whose answer
                    // arrives in onActivityResult with request code 1.
                    displayKeyGaurdDialog(instance);
                } else if (msgId == 7) {
                    // msgId 7 shows a localized authentication-failed alert with an OK button and
                    // leaves the fields filled.
                    String title = getResources().getString(R.string.label_authentication_failed);
                    String tempTitle = getResources().getString(R.string.locale_msg_label_authentication_failed);
                    String msg = getResources().getString(R.string.invalid_biometric_alert);
                    String localeMsgInvalidAlert = getResources().getString(R.string.locale_msg_invalid_biometric_alert);
                    String btnText = getResources().getString(R.string.ok);
                    CommonUtilities.getInstance().showDialog(instance, "", LocalizationHelper.getInstance().getLocaleMessage(tempTitle, title), LocalizationHelper.getInstance().getLocaleMessage(localeMsgInvalidAlert, msg), btnText);
                } else if (msgId == 10) {
                    // msgId 10 empties both credential fields, so the stored values are no longer
                    // in the page.
                    wv.evaluateJavascript("(function(){" + "document.getElementById(\"idToken1\")" + ".value = " + "''" + ";" + "document.getElementById(\"idToken2\")" + ".value = " + "''" + ";" + "})();", null);
                } else if (msgId == 5) {
                    // msgId 5 prompts again by recursion; the new prompt starts before this
                    // callback sets isDeviceSecurityPromptVisible to false.
                    proceedToDisplayDeviceSecurityOptions(uName, pwd);
                } else {
                    Log.d("CC#", "failed to login");
                }
                isDeviceSecurityPromptVisible = false;
            }

            @Override
            public void onBiometricError(int msgId) {
                CommonUtilities.getInstance().setBiometricCancelled(false);
                // For msgId 12 or 11 the keyguard screen is offered only when a PIN or pattern
                // exists. Otherwise, as with msgId 1, the case is only logged and the fields stay
                // filled.
                if (msgId == 12) {
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog(instance);
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                    }
                } else if (msgId == 11) {
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog(instance);
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
                    }
                } else if (msgId == 1) {
                    Log.d("CC#", "Biometric features are currently unavailable in the device.");
                }
                isDeviceSecurityPromptVisible = false;
            }
        });
    }

    private void displayKeyGaurdDialog(AppCompatActivity activity) {
        if (activity != null) {
            KeyguardManager keyguardManager = (KeyguardManager) activity.getSystemService(KEYGUARD_SERVICE);
            // Launches the confirm-credential screen with request code 1 only on a secure keyguard
            // and API 21 or later; otherwise nothing happens and the pre-filled fields remain.
            if (keyguardManager.isKeyguardSecure() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String msg = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_fingerprint_login), getResources().getString(R.string.fingerprint_login));
                Intent authIntent = keyguardManager.createConfirmDeviceCredentialIntent(msg, "");
                startActivityForResult(authIntent, 1);
            }
        }
    }

    private void verifyDeviceScreenLockEnabled(DeviceSecurityListener deviceSecurityListener) {
        // Passes false where proceedToDisplayDeviceSecurityOptions passes true; the listener
        // supplied from onCreate stores the outcome for onPageFinished.
        DeviceSecurityUtils.getInstance().init(instance);
        DeviceSecurityUtils.getInstance().checkBiometricExistence(instance, false, deviceSecurityListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 1 from displayKeyGaurdDialog is handled here. Confirmed credentials
        // submit the form, a cancel empties both fields, and any other result code leaves the page
        // untouched; super runs for every request.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                wv.evaluateJavascript("(function(){" + "document.getElementById(\"loginButton_0\").click()" + "})();", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            } else if (resultCode == RESULT_CANCELED) {
                wv.evaluateJavascript("(function(){" + "document.getElementById(\"idToken1\")" + ".value = " + "''" + ";" + "document.getElementById(\"idToken2\")" + ".value = " + "''" + ";" + "})();", null);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
