/*
 * Logs the user out through the one shared ChannelConnectActivity, which must exist before any
 * call. doLogout may first ask the server to deregister the device's push channel with this object
 * as listener. When push is off or the device is offline, it calls onServerDeRegistrationCompleted
 * itself. That method starts LogoutAsyncTaskManager on the thread pool, and the task's completion
 * reaches onDoLogoutService, which wipes stored session data through clearAppData and shows the
 * login fragment. doLogout does not wait for that task: it goes on to clear in-memory session
 * fields, stop GPS tracking, empty the service calendar table and, under some features, show the
 * home fragment.
 */
package com.selvimex.channelconnect.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.androidutils.actionbar.NavigationHandler;
import com.selvimex.androidutils.gpstracker.GPSHandler;
import com.selvimex.androidutils.gpstracker.GPSTrackerService;
import com.selvimex.androidutils.networkconnection.ConnectionManager;
import com.selvimex.channelconnect.R;
import com.selvimex.channelconnect.calendar.ServiceCalendarDataSource;
import com.selvimex.channelconnect.fragment.HomeFragment;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.productfilter.GlobalFilterDetails;
import com.selvimex.logouttask.LogoutAsyncTaskManager;
import com.selvimex.logouttask.LogoutTaskListener;
import com.selvimex.privileges.cc_privileges.AccessControlManager;
import com.selvimex.pushnotification.PushNotificationHandler;
import com.selvimex.pushnotification.ServerDeRegistration;
import com.selvimex.pushnotification.ServerDeRegistrationListener;
import com.selvimex.samllogin.SAMLWebview;
import com.selvimex.samllogin.SamlConstants;
import com.urbanairship.UAirship;

/**
 * One eagerly created instance is shared through getInstance, and the private constructor keeps it
 * the only one.
 */
public class DoLogOut implements LogoutTaskListener, ServerDeRegistrationListener {
    private static DoLogOut ourInstance = new DoLogOut();
    /**
     * Nothing in this class sets it to true; when it is true, doLogout clears stored user data
     * once and sets it back to false.
     */
    public boolean isTryAgainPressed = false;

    public static DoLogOut getInstance() {
        return ourInstance;
    }

    private DoLogOut() {
    }

    public void doLogout() {
        try {
            // Deregistration is tried only when the push feature is included, the role may
            // retrieve notifications and alerts are enabled. Every other case goes straight to the
            // server logout through onServerDeRegistrationCompleted(null).
            if(AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_PUSH_NOTIFICATION")
                    && AccessControlManager.getInstance().isAccessAllowed(ChannelConnectActivity.getInstance(), "NOTIFICATIONS_RETRIEVE", null, null) && CommonUtilities.getInstance().isAlertsEnabled(ChannelConnectActivity.getInstance())) {

                //Handled push notifications
                PushNotificationHandler.getInstance().GCMRegisteredID = UAirship.shared().getPushManager().getChannelId();

                // The push SDK's current channel ID has just been copied into GCMRegisteredID, so
                // the request below sends the ID the SDK holds now.
                if (ConnectionManager.getInstance().isInternetAvailable(ChannelConnectActivity.getInstance())) {

                    // This object is passed as the listener, so the server's answer comes back
                    // through the ServerDeRegistrationListener methods of this class.
                    ServerDeRegistration serverDeRegistration = new ServerDeRegistration(this);

                    serverDeRegistration.deRegisterTokenWithServer(ChannelConnectActivity.getInstance(), PushNotificationHandler.getInstance().GCMRegisteredID, CommonUtilities.getDeviceUID(ChannelConnectActivity.getInstance()), "android");

                    // The notification count is set to "0" as soon as deregistration is requested,
                    // without waiting for its result.
                    PushNotificationHandler.getInstance().notificationsCount = "0";

                } else {
                    // Offline, so deregistration is skipped and the logout task starts at once.
                    // The null argument is never read by onServerDeRegistrationCompleted.
                    onServerDeRegistrationCompleted(null);
                }


            } else {
                onServerDeRegistrationCompleted(null);
            }
            if (isTryAgainPressed) {
                CommonUtilities.getInstance().clearUserData(ChannelConnectActivity.getInstance());
                isTryAgainPressed = false;
            }

            // The menu is rebuilt and the static session fields are cleared here, on the calling
            // path. The UI therefore shows a logged-out state before the background logout task
            // finishes.
            ChannelConnectActivity.getInstance().invalidateOptionsMenu();
            AccessControlManager.rolePreferences = null;
            CommonUtilities.userSessionInfo = null;
            CommonUtilities.hasLoggedInValue = false;

            // For clients without the AGCO feature, GPS tracking is stopped and cached calendar
            // rows are deleted. A failure is only printed, so the navigation step below still
            // runs.
            if (!AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                try {
                    boolean isServiceRunning = CommonUtilities.getInstance().isMyServiceRunning(ChannelConnectActivity.getInstance(), GPSTrackerService.class);

                    if (isServiceRunning) {
                        GPSHandler.getInstance().stopGPSTracker(ChannelConnectActivity.getInstance());
                    }
                    ServiceCalendarDataSource serviceCalendarDataSource = new ServiceCalendarDataSource(ChannelConnectActivity.getInstance());
                    // The data source is opened before clearTable and closed right after it.
                    serviceCalendarDataSource.open();
                    serviceCalendarDataSource.clearTable();
                    serviceCalendarDataSource.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // With FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN the home screen is shown at once. When
            // the logout task completes, onDoLogoutService still moves to the login fragment.
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_SHOW_KC_LOCATOR_WITHOUT_LOGIN")) {
                try {
                    Fragment tempHomeFragment = null;

                    // The shared HomeFragment is used only if one exists and the activity is not
                    // using a custom home. Otherwise the activity supplies its own home fragment.
                    if (HomeFragment.getInstance() != null && !ChannelConnectActivity.getInstance().isCustomHome) {
                        tempHomeFragment = HomeFragment.getInstance();
                    } else {
                        tempHomeFragment = ChannelConnectActivity.getInstance().getHomeFragment();
                    }

                    NavigationHandler navigationHandler = NavigationHandler.getInstance();
                    FragmentTransaction fragmentTransaction = ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction();
                    navigationHandler.navigateToFragment(R.id.content_frame, ChannelConnectActivity.getInstance().getSupportFragmentManager(),
                            fragmentTransaction, tempHomeFragment);

                    // The same fragment is then refreshed through a second, separate transaction.
                    NavigationHandler.getInstance().refreshFragment(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager()
                            .beginTransaction(), tempHomeFragment);

                    ChannelConnectActivity.getInstance().disablePageViewer();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Any exception above ends in navigation. Clients with the Trimble feature return to
            // the home fragment through the overloads that take the extra true flag; all other
            // clients go to the login fragment.
            Log.e("" + ChannelConnectActivity.class, "" + e.toString());
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_TRIMBLE_CLIENT")) {
                try {

                    NavigationHandler navigationHandler = NavigationHandler.getInstance();
                    FragmentTransaction fragmentTransaction = ChannelConnectActivity.getInstance().getSupportFragmentManager().beginTransaction();
                    navigationHandler.navigateToFragment(R.id.content_frame, ChannelConnectActivity.getInstance().getSupportFragmentManager(),
                            fragmentTransaction, ChannelConnectActivity.getInstance().getHomeFragment(), true);
                    NavigationHandler.getInstance().refreshFragment(ChannelConnectActivity.getInstance().getSupportFragmentManager(), ChannelConnectActivity.getInstance().getSupportFragmentManager()
                            .beginTransaction(), ChannelConnectActivity.getInstance().getHomeFragment(), true);

                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } else if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                // open login fragment
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            } else {
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            }
        }
    }

    @Override
    public void onDoLogoutService(MizeResponse mizeResponse) {
        // Runs when the background logout task completes, with null when no response was parsed.
        // Local login state is wiped before the response is read, so the device is logged out
        // whatever the server answered.
        try {
            CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "LOGGEDIN", false);
            CommonUtilities.getInstance().clearUserData(ChannelConnectActivity.getInstance());
            AccessControlManager.rolePreferences = null;
            CommonUtilities.userSessionInfo = null;
            CommonUtilities.hasLoggedInValue = false;

            clearAppData();

            if (mizeResponse != null) {
                boolean isLogout = false;
                ResponseMeta meta = mizeResponse.getMeta();
                if (meta != null) {

                    // Only a SUCCESS status, in any letter case, resets the filter and hint
                    // preferences again; isLogout serves only the log line. A null status throws
                    // here and is caught below, so control goes on to the finally block.
                    if (meta.getStatus().equalsIgnoreCase("SUCCESS")) {
                        isLogout = true;
                        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISPRODUCTFILTERDATASAVED", false);
                        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISKNOWLEDGECENTERHINTSHOWN", false);
                        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
                        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "GLOBAL_FILTER_MODEL", "");
                    }
                }
                Log.d(String.valueOf(DoLogOut.class), " isLogout:" + isLogout);
            } else {
                Log.d(String.valueOf(DoLogOut.class), "mizeResponse is null on the process of logout please check net connecction");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs even after an exception. Both feature branches make the same
            // call, so the login fragment is shown in every case.
            if (AccessControlManager.getInstance().isFeatureIncluded(ChannelConnectActivity.getInstance(), "FEATURE_AGCO_CLIENT")) {
                // open login fragment
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            } else {
                ChannelConnectActivity.getInstance().moveToFragment(ChannelConnectActivity.getInstance().getLoginFragment());
            }
        }
    }

    /**
     * The start and progress callbacks of deregistration do nothing; only completion matters.
     */
    @Override
    public void onServerDeRegistrationStarted() {

    }

    @Override
    public void onServerDeRegistrationInProgress() {

    }

    @Override
    public void onServerDeRegistrationCompleted(MizeResponse response) {
        // The logout request is made whatever deregistration returned. The response argument is
        // not used, and the task receives an empty Bundle.
        final Bundle responseBundle = new Bundle();

        AsyncTaskListener logoutAsyncTaskListener = new AsyncTaskListener() {
            @Override
            public void OnTaskStarted() {

            }

            @Override
            public void OnTaskInProgress(int p) {

            }

            @Override
            public void OnTaskCompleted(MizeResponse response) {
                onDoLogoutService(response);

            }
        };
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks rather than
        // queueing behind them on the default serial executor.
        new LogoutAsyncTaskManager(ChannelConnectActivity.getInstance(), responseBundle, logoutAsyncTaskListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * Opens the SAML web view on the configured base URL. Request code 1001 routes its result to
     * ChannelConnectActivity's onActivityResult, and the back-pressed flag is cleared once the
     * view is started.
     */
    private void launchSAMWebview() {
        Intent intent = new Intent(ChannelConnectActivity.getInstance(), SAMLWebview.class);
        intent.putExtra("url", CommonUtilities.getInstance().getBaseURL(ChannelConnectActivity.getInstance()));
        ChannelConnectActivity.getInstance().startActivityForResult(intent, 1001);
        SamlConstants.isSAMLWebviewBackPressed = false;
    }

    /**
     * Returns the app to a logged-out state on this device, both in preferences and in static
     * fields. Each step writes a fixed value, so calling it more than once gives the same result.
     */
    public void clearAppData() {
        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "LOGGEDIN", false);
        CommonUtilities.getInstance().clearUserData(ChannelConnectActivity.getInstance());
        AccessControlManager.rolePreferences = null;
        CommonUtilities.userSessionInfo = null;
        CommonUtilities.hasLoggedInValue = false;
        CommonUtilities.userSessionInfo = null;

        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISPRODUCTFILTERDATASAVED", false);
        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "ISKNOWLEDGECENTERHINTSHOWN", false);
        GlobalFilterDetails.getInstance().setGlobalFilterModel(null);
        CommonUtilities.getInstance().savePreference(ChannelConnectActivity.getInstance(), "GLOBAL_FILTER_MODEL", "");

        if(CommonUtilities.getInstance() != null){
            // The inactivity dialog is dismissed only if it exists and is showing. Its shown flag
            // is cleared either way.
            if(CommonUtilities.getInstance().userInActiveDialog != null && CommonUtilities.getInstance().userInActiveDialog.isShowing()){
                CommonUtilities.getInstance().userInActiveDialog.dismiss();
            }
            CommonUtilities.getInstance().setUserNotActiveDialogShown(false);
        }

        CCApplication.isPromptDisplayed = false;

        resetDeviceLockData();
    }

    /**
     * The biometric prompt device preference is written only when it is currently true, and then
     * set to false.
     */
    private void resetDeviceLockData(){
        if (CommonUtilities.getInstance().getDevicePreferenceFlag(ChannelConnectActivity.getInstance(), "isEnableBiometricPrompt")) {

            CommonUtilities.getInstance().saveDevicePreference(ChannelConnectActivity.getInstance(), "isEnableBiometricPrompt", false);

        }
    }

}
