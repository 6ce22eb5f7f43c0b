/*
 * Runs the splash screen and, once a delay has passed, decides how a user reaches the home screen.
 * A logged-in user with the ENABLE_DEVICE_SECURITY feature may first get a label refresh, then go
 * through handBiometricLock. That method leads to a biometric or device-credential prompt, consent
 * dialogs, or the app-data loader (LoadingAppDataActivity), whose result opens the home screen
 * through proceedFurther. The steps share state through stored device preference flags
 * (isEnableBiometricPrompt, isDeviceSecurityEnable, isDeviceLockSetupEnabled, isRelogin), the
 * LocalizationHelper singleton's datasource and labelsMap, and the static
 * CCApplication.isPromptDisplayed. Refusing authentication leads to doLogout. It deregisters the
 * push token, runs the logout task, clears session state and then opens the home screen.
 */
package com.selvimex.agcoadvance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.Constants;
import com.selvimex.agco.activity.AgcoSplashScreenActivity;
import com.selvimex.agcoadvance.cache.AppDataHolder;
import com.selvimex.agcoadvance.cache.CacheHandler;
import com.selvimex.agcoadvance.cache.LoadingAppDataActivity;
import com.selvimex.androidutils.DeviceSecurityListener;
import com.selvimex.androidutils.DeviceSecurityUtils;
import com.selvimex.androidutils.Utils;
import com.selvimex.androidutils.database.DataSource;
import com.selvimex.androidutils.localization.LocalizationHelper;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.activity.CCApplication;
import com.selvimex.common.EncryptionUtils;
import com.selvimex.common.GenericAsyncTask;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.localization.ApplicationLabelEntity;
import com.selvimex.domain.localization.LocaleLabel;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.iot.R;
import com.selvimex.localizationapi.MZLocalizationManager;
import com.selvimex.localizationapi.MZLocalizationManagerImpl;
import com.selvimex.logouttask.LogoutAsyncTaskManager;
import com.selvimex.logouttask.LogoutTaskListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.ServerDeRegistration;
import com.selvimex.pushnotification.ServerDeRegistrationListener;
import com.urbanairship.UAirship;

import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on splashHandler, isSplashMinimized and SPLASH_TIME_OUT, which are not declared here and
 * so come from the base splash activity or the Constants interface. It is also the listener for
 * the logout and push-deregistration callbacks that doLogout starts.
 */
public class AgcoAdvanceSplashActivity extends AgcoSplashScreenActivity implements LogoutTaskListener, ServerDeRegistrationListener, Constants {

    /**
     * Created lazily and then reused, so each call to
     * showDeviceSecurityConfirmationDialogAndProceed reconfigures the same dialog instead of
     * stacking new ones.
     */
    private AlertDialog deviceConfimDialog;
    /**
     * Set by navigateToScreenLockSettings and read in onResume, so handleSettingsSetup runs once
     * when the user comes back from the system settings screen.
     */
    private boolean isReturnedFromSettings = false;
    /**
     * Makes handBiometricLock start its existence check at most once per activity instance.
     * handBiometricLock is reached from several callbacks (label refresh, exception path, label
     * save), and without this guard a second check could run.
     */
    private boolean isBiometricCheckedAlready = false;
    /**
     * Request code passed to displayKeyGaurdDialog by initiateBiometricLockScreen. In
     * onActivityResult, RESULT_OK with this code loads the app data and RESULT_CANCELED logs out.
     */
    private static final int requestListenerConstant1 = 1;
    /**
     * Request code passed to displayKeyGaurdDialog by handleOnPressOk. It behaves like code 1, but
     * RESULT_OK first saves isDeviceSecurityEnable as true.
     */
    private static final int requestListenerConstant2 = 2;
    private static final int requestListenerConstant3 = 3;
    private static final int requestListenerConstant4 = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Resets the per-instance guards and the shared cancelled flag on every create, so a
        // cancellation recorded in an earlier launch does not carry into this one.
        isBiometricCheckedAlready = false;
        isReturnedFromSettings = false;
        CommonUtilities.getInstance().setBiometricCancelled(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void launchHandler() {
        // The decision runs once, after SPLASH_TIME_OUT, on splashHandler.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the splash was minimized before the delay ran out, this post does nothing and
                // no navigation happens from it.
                if (!isSplashMinimized) {
                    try {
                        // The label refresh and lock checks apply only to a logged-in user whose
                        // privileges include ENABLE_DEVICE_SECURITY. Everyone else goes straight
                        // to handBiometricLock, which opens home for a logged-out user and loads
                        // app data otherwise.
                        if (CommonUtilities.getInstance().isLogeedin(AgcoAdvanceSplashActivity.this) && AccessControlManager.getInstance().isFeatureIncluded(AgcoAdvanceSplashActivity.this, "ENABLE_DEVICE_SECURITY")) {
                            // When the prompt flag is already set, or both security flags are set,
                            // the server refresh is skipped. Labels already stored in the local
                            // database are loaded into labelsMap before the lock check.
                            if (CommonUtilities.getInstance().getDevicePreferenceFlag(AgcoAdvanceSplashActivity.this, "isEnableBiometricPrompt") || (CommonUtilities.getInstance().getDevicePreferenceFlag(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable") && CommonUtilities.getInstance().getDevicePreferenceFlag(AgcoAdvanceSplashActivity.this, "isDeviceLockSetupEnabled"))) {
                                setExistedLabelCodes();
                                handBiometricLock();
                            } else {
                                // Otherwise the cached label codes are turned into a request body
                                // by CacheHandler. The value is named filePath but is sent as the
                                // POST string to the label refresh endpoint.
                                List<String> channelLabelCodes = AppDataHolder.getChannelConnectLabelCodes(AgcoAdvanceSplashActivity.this);
                                String filePath = CacheHandler.getInstance().getApplicationLabelEntityJson(AgcoAdvanceSplashActivity.this, channelLabelCodes, "labels", false);
                                Bundle bundle = new Bundle();
                                bundle.putString("URL", "/application/label/refresh");
                                bundle.putString("postString", filePath);
                                bundle.putString("REQUEST_TYPE", "POST");
                                // On a SUCCESS status, the items are serialized back to JSON and
                                // passed to handleRetrieveAllLabelsSuccess, which stores them and
                                // then calls handBiometricLock itself. The early return stops the
                                // lock flow from starting a second time. A null response, null
                                // meta or any other status falls through to handBiometricLock
                                // directly.
                                AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {

                                    @Override
                                    public void OnTaskStarted() {

                                    }

                                    @Override
                                    public void OnTaskCompleted(MizeResponse mizeResponse) {
                                        Log.i("###" + AgcoAdvanceSplashActivity.class, "called label service");
                                        String meta = null;
                                        if (mizeResponse != null) {
                                            if (mizeResponse.getMeta() != null) {
                                                meta = mizeResponse.getMeta().getStatus();
                                                if (meta.equalsIgnoreCase("SUCCESS")) {
                                                    String itemListData = Utils.getInstance().getGson().toJson(mizeResponse.getItems());
                                                    handleRetrieveAllLabelsSuccess(itemListData, "labels");
                                                    return;
                                                }
                                            }
                                        }
                                        handBiometricLock();
                                    }

                                    @Override
                                    public void OnTaskInProgress(int progress) {

                                    }
                                };

                                // The thread-pool executor lets this request run alongside other
                                // AsyncTasks instead of waiting in the default serial queue.
                                new GenericAsyncTask(AgcoAdvanceSplashActivity.this, bundle, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            }

                        } else {
                            handBiometricLock();
                        }
                    } catch (Exception exception) {
                        // Any exception during the checks still continues to handBiometricLock, so
                        // the splash moves on instead of stopping.
                        exception.printStackTrace();
                        handBiometricLock();
                    }
                }
            }
        }, SPLASH_TIME_OUT);
    }

    /**
     * Chooses between three paths for a logged-in user. Path one applies when lock setup and
     * security are both enabled but the prompt flag is not: it checks biometrics and then shows
     * the lock prompt. Path two applies when only the prompt flag is unset: it checks biometrics
     * and then runs the setup flow in handleAuthenticationSuccess. Otherwise the app data is
     * loaded. The ask-me-later and decline buttons save isEnableBiometricPrompt as true, so after
     * either one this method goes straight to the data load.
     */
    private void handBiometricLock() {
        if (CommonUtilities.getInstance().isLogeedin(AgcoAdvanceSplashActivity.this)) {
            if (AccessControlManager.getInstance().isFeatureIncluded(AgcoAdvanceSplashActivity.this, "ENABLE_DEVICE_SECURITY") && !CommonUtilities.getInstance().getDevicePreferenceFlag(AgcoAdvanceSplashActivity.this, "isEnableBiometricPrompt") && CommonUtilities.getInstance().getDevicePreferenceFlag(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable") && CommonUtilities.getInstance().getDevicePreferenceFlag(AgcoAdvanceSplashActivity.this, "isDeviceLockSetupEnabled")) {
                if (!isBiometricCheckedAlready) {
                    isBiometricCheckedAlready = true;
                    DeviceSecurityUtils.getInstance().init(AgcoAdvanceSplashActivity.this);
                    // Called with false, while the prompting paths in initiateBiometricLockScreen
                    // and handleOnPressOk pass true. Here the result only decides which screen
                    // comes next.
                    DeviceSecurityUtils.getInstance().checkBiometricExistence(AgcoAdvanceSplashActivity.this, false, new DeviceSecurityListener() {
                        @Override
                        public void onAuthenticationSuccess(final boolean isSuccess, final int errCode, final CharSequence errString) {
                            initiateBiometricLockScreen();
                        }

                        @Override
                        public void onBiometricError(final int errCode) {
                            // For codes 12 and 11, a device without a PIN or pattern skips locking
                            // and loads the data. A device with one goes on to
                            // initiateBiometricLockScreen, whose error paths can fall back to the
                            // device-credential screen. Code 1 and every other code load the data.
                            if (errCode == 12) {
                                if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                                    startDownloadingAppCache(false);
                                } else {
                                    initiateBiometricLockScreen();
                                }
                            } else if (errCode == 11) {
                                if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
                                    startDownloadingAppCache(false);
                                } else if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    initiateBiometricLockScreen();
                                } else {
                                    handleAuthenticationSuccess();
                                }
                            } else if (errCode == 1) {
                                Log.d("CC#", "Security features are currently unavailable in the device.");
                                startDownloadingAppCache(false);
                            } else {
                                startDownloadingAppCache(false);
                            }
                        }
                    });
                }
            } else if (AccessControlManager.getInstance().isFeatureIncluded(AgcoAdvanceSplashActivity.this, "ENABLE_DEVICE_SECURITY") && !CommonUtilities.getInstance().getDevicePreferenceFlag(AgcoAdvanceSplashActivity.this, "isEnableBiometricPrompt")) {
                // Security is not fully set up yet, so the checks here lead into the setup and
                // consent flow rather than straight to the lock prompt.
                if (!isBiometricCheckedAlready) {
                    isBiometricCheckedAlready = true;
                    DeviceSecurityUtils.getInstance().init(AgcoAdvanceSplashActivity.this);
                    DeviceSecurityUtils.getInstance().checkBiometricExistence(AgcoAdvanceSplashActivity.this, false, new DeviceSecurityListener() {
                        @Override
                        public void onAuthenticationSuccess(final boolean isSuccess, final int errCode, final CharSequence errString) {
                            // A successful existence check starts the setup path, which saves
                            // isDeviceLockSetupEnabled and then asks for consent.
                            handleAuthenticationSuccess();
                        }

                        @Override
                        public void onBiometricError(final int errCode) {
                            // The error handling mirrors the first branch, except that a device
                            // with a PIN or pattern goes into setup instead of to the prompt.
                            if (errCode == 12) {
                                if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                                    startDownloadingAppCache(false);
                                } else {
                                    handleAuthenticationSuccess();
                                }
                            } else if (errCode == 11) {
                                if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                    Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
                                    startDownloadingAppCache(false);
                                } else {
                                    handleAuthenticationSuccess();
                                }
                            } else if (errCode == 1) {
                                Log.d("CC#", "Security features are currently unavailable in the device.");
                                startDownloadingAppCache(false);
                            } else {
                                startDownloadingAppCache(false);
                            }
                        }
                    });
                }
            } else {
                // Reached when the feature is excluded or isEnableBiometricPrompt is already true.
                startDownloadingAppCache(false);
            }
        } else {
            // A logged-out user skips every lock check and goes straight to the home screen.
            proceedFurther();
        }
    }

    @SuppressLint("NewApi")
    private void initiateBiometricLockScreen() {
        DeviceSecurityUtils.getInstance().init(this);
        CCApplication.isPromptDisplayed = true;
        DeviceSecurityUtils.getInstance().checkBiometricExistence(this, true, new DeviceSecurityListener() {
            @Override
            public void onAuthenticationSuccess(final boolean isSuccess, final int errCode, final CharSequence errString) {
                CCApplication.isPromptDisplayed = false;
                if (isSuccess) {
                    startDownloadingAppCache(false);
                } else if (errCode == 10) {
                    CommonUtilities.getInstance().setBiometricCancelled(true);
                    doLogout();
                } else if (errCode == 13) {
                    displayKeyGaurdDialog(AgcoAdvanceSplashActivity.this, requestListenerConstant1);
                } else if (errCode == 5) {
                    initiateBiometricLockScreen();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onBiometricError(final int errCode) {
                // In the error callback, codes 12 and 11 fall back to the device-credential screen
                // only when a PIN or pattern exists. Otherwise they only write a log line and
                // start no navigation.
                CCApplication.isPromptDisplayed = false;
                if (errCode == 10) {
                    CommonUtilities.getInstance().setBiometricCancelled(true);
                    doLogout();
                } else if (errCode == 12) {
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog(AgcoAdvanceSplashActivity.this, requestListenerConstant1);
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                    }
                } else if (errCode == 11) {
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog(AgcoAdvanceSplashActivity.this, requestListenerConstant1);
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
                    }
                }
            }
        });
    }

    /*
     * opens the home screen, passing on any push notification payload
     */
    protected void proceedFurther() {
        // Copies the push payload only when present, so the home screen can act on the
        // notification that opened the app. finish() takes the splash off the back stack, so
        // pressing back from home does not return here.
        Intent homeIntent = new Intent(AgcoAdvanceSplashActivity.this, AgcoHomeActivity.class);
        if (getIntent().getStringExtra("JSON_PUSH_EXTRA") != null) {
            homeIntent.putExtra("JSON_PUSH_EXTRA", getIntent().getStringExtra("JSON_PUSH_EXTRA"));
            startActivity(homeIntent);
        } else {
            startActivity(homeIntent);
        }
        finish();
    }

    /**
     * Every call in this class passes false. Request code 11111 is routed by onActivityResult to
     * proceedFurther whatever result the loader returns.
     */
    protected void startDownloadingAppCache(boolean isSkipEnabled) {
        Intent downloadDataIntent = new Intent(this, LoadingAppDataActivity.class);
        downloadDataIntent.putExtra("isSkipEnabled", isSkipEnabled);
        startActivityForResult(downloadDataIntent, 11111);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before handleSettingsSetup runs, so later resumes, such as after a
        // dialog or a prompt, do not repeat the settings check.
        if (isReturnedFromSettings) {
            isReturnedFromSettings = false;
            handleSettingsSetup();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the data loader, any result code opens the home screen. Request code 3333 is
        // ignored. For the two credential codes, only RESULT_OK and RESULT_CANCELED lead anywhere.
        if (requestCode == 11111) {
            proceedFurther();
        } else if (requestCode == 3333) {

        } else if (requestCode == requestListenerConstant1) {
            if (resultCode == RESULT_OK) {
                startDownloadingAppCache(false);
            } else if (resultCode == RESULT_CANCELED) {
                doLogout();
            }
        } else if (requestCode == requestListenerConstant2) {
            if (resultCode == RESULT_OK) {
                CommonUtilities.getInstance().saveDevicePreference(this, "isDeviceSecurityEnable", true);
                startDownloadingAppCache(false);
            } else if (resultCode == RESULT_CANCELED) {
                doLogout();
            }
        }
    }

    /*
         * handles login flow once device lock authentication success
         *
         */
    @SuppressLint("ApplySharedPref")
    private void handleAuthenticationSuccess() {
        CommonUtilities.getInstance().saveDevicePreference(this, "isDeviceLockSetupEnabled", true);
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "ENABLE_DEVICE_SECURITY")) {
            if (!CommonUtilities.getInstance().getDevicePreferenceFlag(this, "isEnableBiometricPrompt") && !CommonUtilities.getInstance().getDevicePreferenceFlag(this, "isDeviceSecurityEnable") && CommonUtilities.getInstance().getDevicePreferenceFlag(this, "isDeviceLockSetupEnabled")) {
                // After a relogin, a logged-in user goes to the compliance dialog and a logged-out
                // user goes home. Otherwise the stored credentials decide which mode the
                // confirmation dialog opens in.
                boolean isRelogin = CommonUtilities.getInstance().getDevicePreferenceFlag(this, "isRelogin");
                if (isRelogin) {
                    if (CommonUtilities.getInstance().isLogeedin(this)) {
                        showComplianceDialog();
                    } else {
                        proceedFurther();
                    }
                } else {
                    KeyStore keyStore = null;
                    // Below API 23 a key store from createKeyPairGenerator is passed to
                    // decryption. From API 23 on, null is passed.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        keyStore = EncryptionUtils.getInstance().createKeyPairGenerator(this);
                    }
                    String uname = EncryptionUtils.getInstance().getDecryptedValue(keyStore, this, "UNAME");
                    String pwd = EncryptionUtils.getInstance().getDecryptedValue(keyStore, this, "PWD");
                    // If either the stored user name or password is null or empty, the dialog
                    // opens in relogin mode. There, Enable saves isRelogin and logs out. When both
                    // values are present, Enable goes straight to the compliance dialog.
                    if (((uname == null) || uname.isEmpty()) || ((pwd == null) || pwd.isEmpty())) {
                        showDeviceSecurityConfirmationDialogAndProceed(true);
                    } else {
                        showDeviceSecurityConfirmationDialogAndProceed(false);
                    }
                }
            } else {
                startDownloadingAppCache(false);
            }
        } else {
            startDownloadingAppCache(false);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose one of its two buttons. On API 24
     * and above the fingerprint layout is used, and the no-fingerprint layout is used on lower
     * versions.
     */
    private void showDeviceSecurityConfirmationDialogAndProceed(final boolean isRelogin) {
        if (deviceConfimDialog == null) {
            deviceConfimDialog = new AlertDialog.Builder(this).create();
        }
        deviceConfimDialog.setCancelable(false);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = null;
        if (android.os.Build.VERSION.SDK_INT > 23) {
            dialogView = inflater.inflate(R.layout.fingerprint_confimration_view, null);
        } else {
            dialogView = inflater.inflate(R.layout.no_fingerprint_confimration_view, null);
        }

        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvSubtitle = (TextView) dialogView.findViewById(R.id.tv_subtitle);
        TextView tvDescription = (TextView) dialogView.findViewById(R.id.tv_description);
        ImageView ivFingerPrint = (ImageView) dialogView.findViewById(R.id.iv_finger_print);
        // The image, title and description are hidden, and each hide is guarded because a layout
        // may lack the view. Title and description text are still set further down, so only the
        // subtitle is visible.
        if (ivFingerPrint != null) {
            ivFingerPrint.setVisibility(View.GONE);
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(View.GONE);
        }
        if (tvDescription != null) {
            tvDescription.setVisibility(View.GONE);
        }
        String subtitle = "";
        if (isRelogin) {
            subtitle = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.label_code_enable_bio_auth_relogin), getResources().getString(R.string.label_enable_bio_auth_relogin));
            // Localized text can hold a literal backslash-n-backslash-n sequence rather than real
            // newlines. The version followed by a space is tried first so that space is removed as
            // well. For example, literal "Enable\n\n Sign in" becomes "Enable", a blank line, then
            // "Sign in".
            if (subtitle != null && subtitle.contains("\\n\\n ")) {
                subtitle = subtitle.replace("\\n\\n ", "\n\n");
            } else if (subtitle != null && subtitle.contains("\\n\\n")) {
                subtitle = subtitle.replace("\\n\\n", "\n\n");
            }
        } else {
            subtitle = LocalizationHelper.getInstance().getLocaleString(getString(R.string.local_msg_enable_fingerprint_subtitle), getString(R.string.enable_fingerprint_subtitle));
        }
        tvTitle.setText(LocalizationHelper.getInstance().getLocaleString(this, R.string.locale_enable_fingerprint_title, R.string.enable_fingerprint_title));
        tvSubtitle.setText(subtitle);
        tvDescription.setText(LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_msg_enable_fingerprint_description), getResources().getString(R.string.enable_fingerprint_description)));
        deviceConfimDialog.setView(dialogView);
        deviceConfimDialog.setButton(DialogInterface.BUTTON_NEGATIVE, LocalizationHelper.getInstance().getLocaleString(this, R.string.locale_ask_me_later, R.string.ask_me_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // Ask me later turns the relogin flag off and the prompt flag on, and switches
                // security off. On later launches handBiometricLock then skips every lock check
                // until clearAppData resets the prompt flag at logout.
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isRelogin", false);
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isEnableBiometricPrompt", true);
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable", false);
                startDownloadingAppCache(false);
                deviceConfimDialog.dismiss();
            }
        });
        deviceConfimDialog.setButton(DialogInterface.BUTTON_POSITIVE, LocalizationHelper.getInstance().getLocaleString(this, R.string.locale_enable, R.string.enable), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // In relogin mode, isRelogin is saved before logging out, so the next pass through
                // handleAuthenticationSuccess after a fresh login leads to the compliance dialog.
                if (isRelogin) {
                    CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isRelogin", true);
                    doLogout();
                } else {
                    showComplianceDialog();
                }
                if (deviceConfimDialog != null) {
                    deviceConfimDialog.dismiss();
                }
            }
        });
        // The same dialog object is reused, so it is shown only when it is not already on screen.
        if (deviceConfimDialog != null && !deviceConfimDialog.isShowing()) {
            deviceConfimDialog.show();
        }
    }

    private void showComplianceDialog() {
        // The {NewLine} placeholder in the localized message is replaced by a blank line (two
        // newlines).
        String messageText = LocalizationHelper.getInstance().getLocaleString(getString(R.string.msg_code_compliance), getString(R.string.msg_compliance));
        if (messageText!=null && messageText.contains("{NewLine}")) {
            messageText = messageText.replace("{NewLine}", "\n\n");
        }
        String positiveButtonText = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_accept), getString(R.string.label_accept));
        String negativeButtonTexr = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_decline), getString(R.string.label_decline));
        String title = LocalizationHelper.getInstance().getLocaleString(getString(R.string.label_code_compliance_title), getString(R.string.label_compliance_title));
        CommonUtilities.getInstance().showDialog(this, false, "", title, messageText, positiveButtonText, negativeButtonTexr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accept shows the info alert, whose Ok button starts the authenticating prompt in
                // handleOnPressOk.
                showBiometricDisableInfoAlert();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decline saves the same preference state as ask me later (security off, prompt
                // flag on) and loads the app data.
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable", false);
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isEnableBiometricPrompt", true);
                startDownloadingAppCache(false);
            }
        });
    }

    /**
     * Reached only from handleSettingsSetup when the device still has no PIN or pattern. The title
     * comes from resources and is not localized, unlike the other strings here.
     */
    private void displaySettingsAlertdialog() {
        String messageText = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_msg_security_settings_alert), getResources().getString(R.string.security_settings_alert));
        String positiveButtonText = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_enable), getResources().getString(R.string.enable));
        String negativeButtonText = LocalizationHelper.getInstance().getLocaleString(getResources().getString(R.string.locale_ask_me_later), getResources().getString(R.string.ask_me_later));
        String title = getResources().getString(R.string.info);
        View.OnClickListener positiveButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens system settings and then records IS_APP_IN_THIRD_PARTY_LIB as true.
                navigateToScreenLockSettings();
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "IS_APP_IN_THIRD_PARTY_LIB", true);
            }
        };
        View.OnClickListener negativeButtonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ask me later clears both security flags, so handBiometricLock takes the setup
                // path again on a later launch.
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable", false);
                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceLockSetupEnabled", false);
                startDownloadingAppCache(false);
            }
        };
        CommonUtilities.getInstance().showDialog(this, false, "", title, messageText, positiveButtonText, negativeButtonText, positiveButtonClickListener, negativeButtonClickListener);
    }

    private void navigateToScreenLockSettings() {
        // Opens the general settings screen rather than a lock-specific one. The flag is set so
        // that onResume runs handleSettingsSetup when the user returns.
        startActivity(new Intent(Settings.ACTION_SETTINGS));
        isReturnedFromSettings = true;
    }

    private void verifyDeviceScreenLockEnabled(final DeviceSecurityListener deviceSecurityListener) {
        // A non-prompting existence check. The listener the caller passes in decides what each
        // outcome does.
        DeviceSecurityUtils.getInstance().init(this);
        DeviceSecurityUtils.getInstance().checkBiometricExistence(this, false, deviceSecurityListener);
    }

    private void handleSettingsSetup() {
        // Does nothing when the feature is excluded. Otherwise a success, or an 11 or 12 error on
        // a device that now has a PIN or pattern, saves both security flags and shows the
        // compliance dialog.
        if (AccessControlManager.getInstance().isFeatureIncluded(this, "ENABLE_DEVICE_SECURITY")) {
            verifyDeviceScreenLockEnabled(new DeviceSecurityListener() {
                @Override
                public void onAuthenticationSuccess(final boolean isSuccess, final int errCode, final CharSequence errString) {
                    if (isSuccess) {
                        CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable", true);
                        CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceLockSetupEnabled", true);
                        showComplianceDialog();
                    } else {
                        startDownloadingAppCache(false);
                    }
                }

                @Override
                public void onBiometricError(final int errCode) {
                    try {
                        // If the device still has no PIN or pattern, the settings alert is shown
                        // again. The user can repeat the settings round trip until a lock exists
                        // or they choose ask me later. Any other error code loads the data.
                        if (errCode == 11 || errCode == 12) {
                            if (!DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                                displaySettingsAlertdialog();
                            } else {
                                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable", true);
                                CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceLockSetupEnabled", true);
                                showComplianceDialog();
                            }
                        } else {
                            startDownloadingAppCache(false);
                        }
                    } catch (Exception exc) {
                        exc.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The message is localized but the button text "Ok" is a fixed string.
     */
    private void showBiometricDisableInfoAlert() {
        String messageLocaleText = LocalizationHelper.getInstance().getLocaleString(getString(R.string.BIOMETRIC_ALERT_MSG5_CODE), getString(R.string.BIOMETRIC_ALERT_MSG5));
        CommonUtilities.getInstance().showDialog(this, false, null, "", messageLocaleText, "Ok", new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                handleOnPressOk();
            }
        });
    }

    /**
     * Works like initiateBiometricLockScreen, but a successful prompt also saves
     * isDeviceSecurityEnable as true. The credential screen uses request code 2, so
     * onActivityResult saves the same flag on RESULT_OK.
     */
    private void handleOnPressOk() {
        DeviceSecurityUtils.getInstance().init(this);
        CCApplication.isPromptDisplayed = true;
        DeviceSecurityUtils.getInstance().checkBiometricExistence(this, true, new DeviceSecurityListener() {
            @Override
            public void onAuthenticationSuccess(final boolean isSuccess, final int errCode, final CharSequence errString) {
                CCApplication.isPromptDisplayed = false;
                if (isSuccess) {
                    CommonUtilities.getInstance().saveDevicePreference(AgcoAdvanceSplashActivity.this, "isDeviceSecurityEnable", true);
                    startDownloadingAppCache(false);
                } else if (errCode == 10) {
                    CommonUtilities.getInstance().setBiometricCancelled(true);
                    doLogout();
                } else if (errCode == 13) {
                    displayKeyGaurdDialog(AgcoAdvanceSplashActivity.this, requestListenerConstant2);
                } else if (errCode == 5) {
                    // Code 5 calls this method again, which reopens the prompt.
                    handleOnPressOk();
                }
            }

            @SuppressLint("NewApi")
            @Override
            public void onBiometricError(final int errCode) {
                CCApplication.isPromptDisplayed = false;
                if (errCode == 10) {
                    CommonUtilities.getInstance().setBiometricCancelled(true);
                    doLogout();
                } else if (errCode == 12) {
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog(AgcoAdvanceSplashActivity.this, requestListenerConstant2);
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern");
                    }
                } else if (errCode == 11) {
                    if (DeviceSecurityUtils.getInstance().checkPatternOrPinExistence()) {
                        displayKeyGaurdDialog(AgcoAdvanceSplashActivity.this, requestListenerConstant2);
                    } else {
                        Log.d("CC#", "Please navigate to Settings and set pin/pattern/fingerprint/face detection");
                    }
                } else if (errCode == 1) {
                    // Code 1 only writes a log line and starts no navigation.
                    Log.d("CC#", "Biometric features are currently unavailable in the device.");
                }
            }
        });
    }

    /**
     * downloads the localization labels from the server and stores them locally
     */
    private void downloadAndSaveLabels(final String category, String pkgName, final AsyncTaskListener listener) {
        // Handles only the "labels" category and ignores any other. The labels are fetched by a
        // direct call to the localization manager on the caller's thread.
        MZLocalizationManager mgr = MZLocalizationManagerImpl.getMZLocalizationManager();
        if (category.trim().equalsIgnoreCase("labels")) {
            MizeResponse<ApplicationLabelEntity> localeLabel = mgr.getLocalizationLabels(pkgName);
            Gson gson = new Gson();
            if (localeLabel != null) {
                if (localeLabel.getMeta() != null) {
                    // On SUCCESS the items go through the same save path as the server refresh,
                    // which ends in handBiometricLock. Any other status does nothing further.
                    if (localeLabel.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                        String itemListData = gson.toJson(localeLabel.getItems());
                        handleRetrieveAllLabelsSuccess(itemListData, category);
                    }
                }
            }
        }
    }

    private void handleRetrieveAllLabelsSuccess(final String itemListData, final String category) {
        // Turns the JSON array back into entities and stores them. It then closes the shared
        // datasource and continues the lock flow, so every successful label save leads into
        // handBiometricLock.
        Gson gson = new Gson();
        ApplicationLabelEntity[] labels = gson.fromJson(itemListData, ApplicationLabelEntity[].class);
        saveLabelsToDB(AgcoAdvanceSplashActivity.this, labels, category);
        LocalizationHelper.getInstance().datasource.close();
        handBiometricLock();
    }

    public void saveLabelsToDB(Context context, ApplicationLabelEntity[] entities, String category) {
        // A null or empty array skips the write and the rebuild, leaving labelsMap unchanged. The
        // datasource is opened lazily on the shared LocalizationHelper only when none exists yet.
        if (entities != null && entities.length > 0) {
            if (LocalizationHelper.getInstance().datasource == null) {
                LocalizationHelper.getInstance().datasource = new DataSource(this);
                LocalizationHelper.getInstance().datasource.open();
            }
            LocalizationHelper.getInstance().datasource.setLocaleLabels(category, entities, context);
            // After writing, the whole stored label table is read back and labelsMap is rebuilt
            // from it. The map therefore mirrors the database contents, not just the entities just
            // received.
            List<ApplicationLabelEntity> labelEntities = retrieveLabelsFromDB(context, category);
            setApplicationLabels(context, labelEntities);
        }
        LocalizationHelper.getInstance().datasource.close();
    }

    public List<ApplicationLabelEntity> retrieveLabelsFromDB(Context context, String category) {
        // Reads all stored locale labels through getLocaleLabels and closes the shared datasource
        // once it has them.
        List<ApplicationLabelEntity> labelEntities = LocalizationHelper.getInstance().datasource.getLocaleLabels(context);
        LocalizationHelper.getInstance().datasource.close();
        return labelEntities;
    }

    public void setApplicationLabels(Context context, List<ApplicationLabelEntity> labelEntities) {
        // Replaces labelsMap with a new map keyed by label code. A later entity with the same code
        // overwrites an earlier one. A null description is stored as "", so an entity with code X,
        // name Save and no description maps X to a label with name Save and description "".
        LocalizationHelper.getInstance().labelsMap = new HashMap<>();
        LocaleLabel label = new LocaleLabel();
        for (int i = 0; i < labelEntities.size(); i++) {
            label = new LocaleLabel();
            label.setName(labelEntities.get(i).getName());
            label.setDescription(labelEntities.get(i).getDescription() != null ? labelEntities.get(i).getDescription() : "");
            LocalizationHelper.getInstance().labelsMap.put(labelEntities.get(i).getCode(), label);
        }
    }

    /**
     * handles logout service call
     */
    public void doLogout() {
        // Nothing is done when no connection is available. Otherwise the current push channel ID
        // overwrites GCMRegisteredID before the deregistration decision.
        if (ConnectionManager.getInstance().isInternetAvailable(this)) {
            PushNotificationHandler.getInstance().GCMRegisteredID = UAirship.shared().getPushManager().getChannelId();
            // The token is deregistered only when both the device UID and the channel ID are
            // known. Otherwise onServerDeRegistrationCompleted is called directly with null, so
            // the logout task still runs.
            if ((CommonUtilities.getDeviceUID(this) != null) && (PushNotificationHandler.getInstance().GCMRegisteredID != null)) {
                new ServerDeRegistration(this).deRegisterTokenWithServer(this, PushNotificationHandler.getInstance().GCMRegisteredID, CommonUtilities.getDeviceUID(this), "android");
            } else {
               onServerDeRegistrationCompleted(null);
            }
        }
    }

    @Override
    public void onDoLogoutService(MizeResponse mizeResponse) {
        // Login state is cleared before the response is checked, so the user is logged out locally
        // even when the server call fails. isLogout only feeds the log line.
        boolean isLogout = false;
        try {
            CommonUtilities.getInstance().savePreference(this, "LOGGEDIN", false);
            CommonUtilities.getInstance().clearUserData(this);
             /***
             * clearing role preferences
             */
            AccessControlManager.rolePreferences = null;
            CommonUtilities.userSessionInfo = null;
            CommonUtilities.hasLoggedInValue = false;
            clearAppData();
            if (mizeResponse == null) {
                Log.i(AgcoAdvanceSplashActivity.class + "", "mizeResponse is null on the process of logout please check net connecction");
            } else {
                ResponseMeta metaData = mizeResponse.getMeta();
                if (metaData != null && metaData.getStatus().equalsIgnoreCase("SUCCESS")) {
                    isLogout = true;
                    CommonUtilities.getInstance().savePreference(AgcoAdvanceSplashActivity.this, "ISPRODUCTFILTERDATASAVED", false);
                    CommonUtilities.getInstance().savePreference(AgcoAdvanceSplashActivity.this, "ISKNOWLEDGECENTERHINTSHOWN", false);
                    GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
                    CommonUtilities.getInstance().savePreference(AgcoAdvanceSplashActivity.this, "GLOBAL_FILTER_MODEL", "");
                }
                Log.i(AgcoAdvanceSplashActivity.class + "", " isLogout:" + isLogout);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Because it sits in finally, the home screen opens after every logout attempt,
            // including a failed or null response and an exception.
            proceedFurther();
        }
    }

    @Override
    public void onServerDeRegistrationStarted() {

    }

    @Override
    public void onServerDeRegistrationInProgress() {

    }

    @Override
    public void onServerDeRegistrationCompleted(MizeResponse mizeResponse) {
        // Ignores the deregistration response and always runs the logout task with an empty
        // bundle. The task's result is passed to onDoLogoutService.
        Bundle params = new Bundle();
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskCompleted(MizeResponse mizeResponse) {
                onDoLogoutService(mizeResponse);

            }

            @Override
            public void OnTaskInProgress(int progress) {

            }

            @Override
            public void OnTaskStarted() {

            }
        };
        new LogoutAsyncTaskManager(this, params, asyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * clears the user data once logout is done
     */
    public void clearAppData() {
        // Resets the login preference, user data, role preferences and static session fields. It
        // also clears the product-filter preferences and global filter model, dismisses a showing
        // inactivity dialog, and clears the shared prompt flag.
        CommonUtilities.getInstance().savePreference(this, "LOGGEDIN", false);
        CommonUtilities.getInstance().clearUserData(this);
        /***
         * clearing role preferences
         */
        AccessControlManager.rolePreferences = null;
        CommonUtilities.userSessionInfo = null;
        CommonUtilities.hasLoggedInValue = false;
        CommonUtilities.userSessionInfo = null;
        CommonUtilities.getInstance().savePreference(this, "ISPRODUCTFILTERDATASAVED", false);
        CommonUtilities.getInstance().savePreference(this, "ISKNOWLEDGECENTERHINTSHOWN", false);
        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
        CommonUtilities.getInstance().savePreference(this, "GLOBAL_FILTER_MODEL", "");
        if (CommonUtilities.getInstance() != null) {
            if (CommonUtilities.getInstance().userInActiveDialog != null) {
                if (CommonUtilities.getInstance().userInActiveDialog.isShowing()) {
                    CommonUtilities.getInstance().userInActiveDialog.dismiss();
                }
            }
            CommonUtilities.getInstance().setUserNotActiveDialogShown(false);
        }
        CCApplication.isPromptDisplayed = false;
        // Turns isEnableBiometricPrompt off. A user who chose ask me later (flag true) is
        // therefore taken back into the lock setup path of handBiometricLock after the next login.
        resetDeviceLockData();
    }

    private void resetDeviceLockData() {
        if (CommonUtilities.getInstance().getDevicePreferenceFlag(this, "isEnableBiometricPrompt")) {
            CommonUtilities.getInstance().saveDevicePreference(this, "isEnableBiometricPrompt", false);
        }
    }

    @SuppressLint("NewApi")
    private void displayKeyGaurdDialog(final AppCompatActivity activity, final int keyId) {
        if (activity != null) {
            KeyguardManager mKeyGuardManager = (KeyguardManager) activity.getSystemService(KEYGUARD_SERVICE);
            boolean isSecure = mKeyGuardManager.isKeyguardSecure();
            if (isSecure && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                String dialogTitleText = LocalizationHelper.getInstance().getLocaleString(getString(R.string.locale_fingerprint_login), getString(R.string.fingerprint_login));
                // The screen title is localized and the description is left empty.
                Intent i = mKeyGuardManager.createConfirmDeviceCredentialIntent(dialogTitleText, "");
                startActivityForResult(i, keyId);
            }
        }
    }

    private void setExistedLabelCodes() {
        // Loads the labels already stored in the database into labelsMap, opening the datasource
        // first if none exists. Any exception is printed and the lock check that follows still
        // runs.
        try {
            if (LocalizationHelper.getInstance().datasource == null) {
                LocalizationHelper.getInstance().datasource = new DataSource(this);
                LocalizationHelper.getInstance().datasource.open();
            }
            List<ApplicationLabelEntity> labelEntities = retrieveLabelsFromDB(this, "labels");
            setApplicationLabels(this, labelEntities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
