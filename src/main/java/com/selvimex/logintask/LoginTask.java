/*
 * Runs sign-in off the UI thread and reports the answer to a LoginTaskListener. onDoLogin starts a
 * SignInAsyncTask, which builds a UserTokenLogin from the bundle and calls the authentication
 * manager. This object serves as the task's AsyncTaskListener, and its OnTaskCompleted passes on
 * the response it is given. The start and progress callbacks do nothing.
 */
package com.selvimex.logintask;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.authenticateapi.AuthenicateManagerImpl;
import com.selvimex.authenticateapi.UserTokenLogin;
import com.selvimex.domain.MizeResponse;

/**
 * Signs the user in: sends loginId, password (or token) and the device of the bundle to the
 * sign-in service in the background and hands the answer to the listener.
 */
public class LoginTask implements AsyncTaskListener {
    private final LoginTaskListener loginTaskListener;

    public LoginTask(LoginTaskListener loginTaskListener) {
        this.loginTaskListener = loginTaskListener;
    }

    public void onDoLogin(Activity activity, Bundle data) {
        // Each call starts a new task on the shared thread pool, so repeated calls can run
        // sign-ins at the same time.
        new SignInAsyncTask(activity, data, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        // Passes the response unchanged to the listener given at construction.
        loginTaskListener.onDoSignInTask(response);
    }

    /**
     * Static, so it holds no reference to the outer LoginTask; it reaches its listener through the
     * constructor.
     */
    private static class SignInAsyncTask extends AsyncTaskManager {
        SignInAsyncTask(Activity context, Bundle bundle, AsyncTaskListener listener) {
            super(context, bundle, listener);
        }

        @Override
        protected MizeResponse doInBackground(Void... params) {
            // Keys missing from the bundle leave null fields; both password and token are copied,
            // whichever one is set.
            UserTokenLogin login = new UserTokenLogin();
            login.setLoginId(bundle.getString("loginId"));
            login.setPassword(bundle.getString("password"));
            login.setToken(bundle.getString("token"));
            login.setDeviceUID(bundle.getString("deviceUID"));
            login.setDeviceOS(bundle.getString("deviceOS"));
            login.setDeviceName(bundle.getString("deviceName"));
            try {
                // Network or server errors are printed and turned into a null result.
                return new AuthenicateManagerImpl().loginWithToken(login);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
