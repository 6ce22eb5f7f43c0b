package com.selvimex.logouttask;

import android.app.Activity;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.authenticateapi.AuthenicateManagerImpl;
import com.selvimex.domain.MizeResponse;

/**
 * Signs the user off on the server (ends the session the cookie names) in the background.
 */
public class LogoutAsyncTaskManager extends AsyncTaskManager {

    public LogoutAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        try {
            return new AuthenicateManagerImpl().doLogout();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
