/*
 * Runs a background request whose parsed response drives UI outcomes on the main thread.
 * onPreExecute checks connectivity. With a network, it shows an optional progress dialog and tells
 * the listener the task started; without one, it cancels the task and shows a shared "check
 * connection" dialog, unless the caller opted out of the check. doInBackground, as written here,
 * returns null. onPostExecute reads the response meta status and app messages, may show a
 * blocked-device or inactive-user dialog, decides whether the listener gets OnTaskCompleted, and
 * closes the progress dialog on every path.
 */
package com.selvimex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.selvimex.domain.LocalizationCommonMessages;
import com.selvimex.domain.MizeResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AsyncTaskManager
extends AsyncTask<Void, Integer, MizeResponse> {
    /**
     * API level compared against Build.VERSION.SDK_INT to choose how connectivity is checked; 23
     * is Android M.
     */
    public static final int ANDROID_VERSION_M = 23;
    /**
     * A fixed pool with one thread, so tasks executed on it run one after another in submission
     * order.
     */
    public static final Executor THREAD_POOL = Executors.newFixedThreadPool(1);
    protected Bundle bundle;
    protected Activity context;
    /**
     * Created only by showProgressDialog and null until then, which closeProgressDialog checks
     * before dismissing.
     */
    private ProgressDialog progressDialog;
    public AsyncTaskListener listener;
    /**
     * When true, this class neither shows nor closes a progress dialog.
     */
    public boolean hideProgress;
    /**
     * Defaults to false in the first two constructors; when true, a missing network neither
     * cancels the task nor shows the connection dialog.
     */
    public boolean isInternetCheckNotRequire;

    /**
     * Reads the progress visibility from the shared CommonUtilities setting once, at construction,
     * so later changes to that setting do not affect this task.
     */
    public AsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener) {
        this.bundle = bundle;
        this.listener = listener;
        this.context = context;
        hideProgress = CommonUtilities.getInstance().hideProgressBar;
    }

    public AsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgressbar) {
        this.bundle = bundle;
        this.listener = listener;
        this.context = context;
        hideProgress = hideProgressbar;
    }

    public AsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgressbar, boolean isInternetCheckNotRequire) {
        this.bundle = bundle;
        this.listener = listener;
        this.context = context;
        this.hideProgress = hideProgressbar;
        this.isInternetCheckNotRequire = isInternetCheckNotRequire;
    }

    /**
     * With no network and isInternetCheckNotRequire set, neither branch runs: there is no dialog
     * and no OnTaskStarted, and the task still goes on to doInBackground.
     */
    protected void onPreExecute() {
        boolean isDialogShowed;
        if (this.isInternetConnectionAvailable()) {
            // Showing a dialog on a finishing activity is skipped, since its window is going away.
            if (!this.hideProgress && !this.context.isFinishing()) {
                this.showProgressDialog(this.context);
            }
            this.listener.OnTaskStarted();
        } else if (!this.isInternetCheckNotRequire) {
            // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so the
            // listener gets neither OnTaskStarted nor OnTaskCompleted for this run.
            this.cancel(true);
            // Each missing localized text is filled with an English default before use, so the
            // dialog never receives a null title, message or button label.
            if (LocalizationCommonMessages.getInstance().getLocalised_info_text() == null) {
                LocalizationCommonMessages.getInstance().setLocalised_info_text("Info");
            }
            if (LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con() == null) {
                LocalizationCommonMessages.getInstance().setLocalised_plzcheck_inet_con("Please check internet connection");
            }
            if (LocalizationCommonMessages.getInstance().getLocalised_ok() == null) {
                LocalizationCommonMessages.getInstance().setLocalised_ok("OK");
            }
            // The shared flag stops several tasks that fail together from stacking more than one
            // connection dialog.
            isDialogShowed = CommonUtilities.getInstance().isDialogShowed;
            if (!isDialogShowed) {
                CommonUtilities.getInstance().showDialog(this.context, false, LocalizationCommonMessages.getInstance().getLocalised_plzcheck_inet_con(),
                        LocalizationCommonMessages.getInstance().getLocalised_info_text(), null, LocalizationCommonMessages.getInstance().getLocalised_ok(), null);
            }
        }
    }
    /**
     * Returns true when the device has, or is setting up, a network. On API 23 and above, only the
     * active network counts, including the connecting state. Below that, any network in the
     * CONNECTED state counts and connecting ones do not. A null ConnectivityManager gives false.
     */
    private boolean isInternetConnectionAvailable(){
        ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if(connectivityManager !=null) {
            if (Build.VERSION.SDK_INT >= ANDROID_VERSION_M) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnectedOrConnecting();
            }
            else{
                NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
                if (netInfo != null) {
                    for (int i = 0; i < netInfo.length; i++) {
                        if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected MizeResponse doInBackground(Void ... params) {
        // Returning null here means onPostExecute takes no listener branch and only closes the
        // progress dialog.
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    public void onPostExecute(MizeResponse result) {
        try {
            if (result != null && result.getMeta() != null && result.getMeta().getStatus() != null) {


                if (result.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                    this.listener.OnTaskCompleted(result);

                } else if (result.getMeta().getAppMessages() != null && result.getMeta().getAppMessages().size() > 0) {
                    String request = result.getMeta().getRequest();
                    int i;
                    // Video call retrieval, device deregistration and sign-off skip the inactive-user check
                    if (request == null ||
                            result.getMeta().getRequest().contains("/agcosf/sightvideocall/retrieve") ||
                            result.getMeta().getRequest().contains("/userDevice/deregister") ||
                            result.getMeta().getRequest().contains("/signoff")) {
                        // The first DEVICE_BLOCKED message with a non-null short description ends
                        // the scan; messages with other codes are passed over.
                        i = 0;
                        while (i < result.getMeta().getAppMessages().size()) {
                            if (result.getMeta().getAppMessages().get(i).getCode() != null &&
                                    result.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED") &&
                                    result.getMeta().getAppMessages().get(i).getShortDesc() != null) {
                                String device_block_msg = "";

                                if (LocalizationCommonMessages.getInstance().getDeviceBlockMsg() != null) {
                                    String tempmsg = LocalizationCommonMessages.getInstance().getDeviceBlockMsg();
                                    // The regex matches a literal backslash followed by n, so a
                                    // stored escaped line break is removed: text reading Blocked,
                                    // backslash, n, Call us becomes "BlockedCall us". Real newline
                                    // characters are untouched.
                                    tempmsg = tempmsg.replaceAll("\\\\n", "");
                                    device_block_msg = tempmsg;
                                    System.out.println("@@@tomas device_block_msg: " + device_block_msg);
                                }
                                // With no localized text, the alert starts with an empty line
                                // followed by the server's short description.
                                String alert_msg = device_block_msg + "\n" + result.getMeta().getAppMessages().get(i).getShortDesc();
                                String dialog_title = LocalizationCommonMessages.getInstance().getDeviceBlockTitleMsg();

                                CommonUtilities.getInstance().showDeviceBlockAlert(context, alert_msg,
                                        dialog_title,
                                        alert_msg,
                                        "OK");

                                if (!this.hideProgress) {
                                    this.closeProgressDialog();
                                }

                                // Returning here skips OnTaskCompleted, so the caller never
                                // receives a blocked-device response; the dialog was already
                                // closed just above.
                                return;
                            }

                            i++;
                        }

                        this.listener.OnTaskCompleted(result);
                    } else {
                        i = 0;
                        // Inactive-user is checked before device-blocked, so a response carrying
                        // both codes shows only the inactive-user dialog.
                        while (i < result.getMeta().getAppMessages().size()) {
                            if (result.getMeta().getAppMessages().get(i).getCode() != null &&
                                    result.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("USER_NOT_ACTIVE")) {
                                if (LocalizationCommonMessages.getInstance().getUserNotActiveMsg() != null) {
                                    CommonUtilities.getInstance().showUserInActiveDialog(this.context, LocalizationCommonMessages.getInstance().getUserNotActiveMsg());
                                }

                                if (!this.hideProgress) {
                                    this.closeProgressDialog();
                                }

                                // Unlike the blocked-device case, the listener still receives the
                                // response after the inactive-user dialog.
                                this.listener.OnTaskCompleted(result);

                                return;
                            }
                            i++;
                        }
                        i = 0;
                        while (i < result.getMeta().getAppMessages().size()) {
                            if (result.getMeta().getAppMessages().get(i).getCode() != null &&
                                    result.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED") &&
                                    result.getMeta().getAppMessages().get(i).getShortDesc() != null) {
                                String device_block_msg = "";

                                if (LocalizationCommonMessages.getInstance().getDeviceBlockMsg() != null) {
                                    String tempmsg = LocalizationCommonMessages.getInstance().getDeviceBlockMsg();
                                    tempmsg = tempmsg.replaceAll("\\\\n", "");
                                    device_block_msg = tempmsg;
                                    System.out.println("@@@tomas device_block_msg: " + device_block_msg);
                                }
                                String alert_msg = device_block_msg + "\n" + result.getMeta().getAppMessages().get(i).getShortDesc();
                                String dialog_title = LocalizationCommonMessages.getInstance().getDeviceBlockTitleMsg();

                                CommonUtilities.getInstance().showDeviceBlockAlert(context, alert_msg,
                                        dialog_title,
                                        alert_msg,
                                        "OK");

                                if (!this.hideProgress) {
                                    this.closeProgressDialog();
                                }

                                return;
                            }
                            i++;
                        }
                        this.listener.OnTaskCompleted(result);
                    }
                } else {
                    this.listener.OnTaskCompleted(result);
                }
            } else if (result != null && result.getMeta() != null && result.getMeta().getAppMessages() != null && result.getMeta().getStatus() == null && result.getMeta().getAppMessages().size() > 0) {
                // Setting FAILURE lets listeners that test the status treat a status-less response
                // with messages as a failure.
                result.getMeta().setStatus("FAILURE");

                if (!this.hideProgress) {
                    this.closeProgressDialog();
                }

                this.listener.OnTaskCompleted(result);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after every path that did not return early; closeProgressDialog does nothing if no
        // dialog was ever created.
        if (!this.hideProgress) {
            this.closeProgressDialog();
        }
    }

    protected void onProgressUpdate(Integer ... values) {
        super.onProgressUpdate(values);
        // Only the first value is forwarded, so publishProgress must pass at least one value or
        // this index fails.
        this.listener.OnTaskInProgress(values[0]);
    }

    /**
     * Builds a non-cancelable spinner dialog showing the localized loading text, or an English
     * default. The field is assigned before the finishing check, so when the activity is finishing
     * and nothing is shown, closeProgressDialog still finds a dialog object.
     */
    public void showProgressDialog(Activity activity) {
        this.progressDialog = new ProgressDialog(activity);
        String localised_txt = LocalizationCommonMessages.getInstance().getLocalised_loadingplswait_text();
        if (localised_txt == null) {
            this.progressDialog.setMessage("Loading Please wait...");
        } else {
            this.progressDialog.setMessage(localised_txt);
        }
        this.progressDialog.setIndeterminate(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);

        if (activity.isFinishing())
            return;

        if (this.progressDialog != null) {
            this.progressDialog.show();
        }
    }


    /**
     * Checks the task's own activity, not the one passed to showProgressDialog, and skips
     * dismissing once that activity is finishing.
     */
    public void closeProgressDialog() {
        if (this.progressDialog != null && !this.context.isFinishing()) {
            this.progressDialog.dismiss();
        }
    }
}
