/*
 * onRecieveForgotPwdTask starts a private AsyncTaskManager subclass on the thread-pool executor,
 * with this object as its AsyncTaskListener. The subclass posts the bundle's postData to
 * /forgotPassword and parses the reply. OnTaskCompleted passes that result, or null on any
 * failure, straight to the ForgotPasswordListener. The started and progress callbacks do nothing.
 */
package com.selvimex.forgotpassword;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Asks the server to send a new password to the registered e-mail (bundle "postData":
 * {"loginId": e-mail}) and hands the answer to the listener.
 */
public class ForgotPasswordTask implements AsyncTaskListener {
    private final ForgotPasswordListener listener;

    public ForgotPasswordTask(ForgotPasswordListener listener) {
        this.listener = listener;
    }

    public void onRecieveForgotPwdTask(Activity activity, Bundle bundle) {
        new ForgotPasswordAsyncTask(activity, bundle, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // The listener is called even with null, so it must treat null as a failed request.
        listener.onForgotPasswordListener(response);
    }

    private static class ForgotPasswordAsyncTask extends AsyncTaskManager {
        ForgotPasswordAsyncTask(Activity context, Bundle bundle, AsyncTaskListener listener) {
            super(context, bundle, listener);
        }

        @Override
        protected MizeResponse doInBackground(Void... params) {
            try {
                // A null bundle, a failed call or an unparsable reply all throw inside the try and
                // return null.
                return new JSONParser<MizeResponse>().covertJsonToDomain(ServiceManager.getInstance()
                        .getNetworkResponse("/forgotPassword", "POST", null, bundle.getString("postData")).getData());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
