package com.selvimex.appproperties;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Downloads the client (application) properties of the signed-in user's tenant and hands them to
 * the listener. The bundle, when given, is passed on to the task.
 */
public class AppPropertiesTask implements AsyncTaskListener {
    private final AppPropertiesTaskListener listener;

    public AppPropertiesTask(AppPropertiesTaskListener listener) {
        this.listener = listener;
    }

    public void getAppProperties(Activity activity, Bundle bundle) {
        getAppProperties(activity, bundle, true);
    }

    /**
     * As above; hideProgressbar false shows the progress dialog while the properties load.
     */
    public void getAppProperties(Activity activity, Bundle bundle, boolean hideProgressbar) {
        new AppPropertiesAsyncTask(activity, bundle == null ? new Bundle() : bundle, this, hideProgressbar)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        listener.onRetrieveAppProperties(response);
    }

    private static class AppPropertiesAsyncTask extends AsyncTaskManager {
        AppPropertiesAsyncTask(Activity context, Bundle bundle, AsyncTaskListener listener, boolean hideProgressbar) {
            super(context, bundle, listener, hideProgressbar);
        }

        @Override
        protected MizeResponse doInBackground(Void... params) {
            try {
                return new JSONParser<MizeResponse>().covertJsonToDomain(
                        ServiceManager.getInstance().getNetworkResponse("/app/properties", "GET", null, null).getData());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
