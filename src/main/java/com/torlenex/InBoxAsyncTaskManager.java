/*
 * Base AsyncTask for requests that show a progress bar in place of a count view. onPreExecute
 * checks connectivity. If a network is connected, it hides the count view, shows the progress bar
 * and notifies the listener; otherwise it cancels the task and shows an error dialog.
 * onPostExecute swaps the two views back and then passes the response to the listener.
 * doInBackground here returns null, so an instance of this class as it stands delivers a null
 * response.
 */
package com.torlenex;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class InBoxAsyncTaskManager extends AsyncTask<Void, Integer, MizeResponse> {

    /**
     * Because it is static, this executor is shared by all instances; with a single worker thread,
     * tasks submitted to it run one at a time.
     */
    public static final Executor THREAD_POOL = Executors.newFixedThreadPool(1);
    public AsyncTaskListener listener;
    protected Activity context;
    protected Bundle bundle;
    ProgressBar progBar;
    TextView countView;

    public InBoxAsyncTaskManager(Activity act, Bundle bundle,
                                 AsyncTaskListener listener, ProgressBar progBar,
                                 TextView countView) {
        this.bundle = bundle;
        this.listener = listener;
        this.context = act;
        this.progBar = progBar;
        this.countView = countView;

    }

    /*
     * Called at first time before processing
     * */
    @Override
    protected void onPreExecute() {

        if (isInternetConnectionAvailable()) {
            // onPreExecute already runs on the main thread, so runOnUiThread applies these view
            // changes at once.
            context.runOnUiThread(new Runnable() {
                public void run() {
                    countView.setVisibility(View.INVISIBLE);
                    progBar.setVisibility(View.VISIBLE);
                }
            });

            listener.OnTaskStarted();
        } else {
            // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute. The views
            // are then left unchanged and the listener gets no completion callback.
            cancel(true);
            CommonUtilities.getInstance().showDialog(context, null, "Info",
                    "INTERNET CONNECTION ERROR!", "OK");
            return;

        }


    }

    /**
     * Returns true as soon as any network listed by getAllNetworkInfo is CONNECTED; a null service
     * or a null array counts as offline.
     */
    private boolean isInternetConnectionAvailable() {

        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /*
     * If any client interruption due to Activity it self
     * */

    @Override
    protected void onCancelled() {

        super.onCancelled();
    }

    @Override
    protected MizeResponse doInBackground(Void... arg0) {
        return null;
    }

    /*
     * Calling Call Back Methods
     * */
    @Override
    public void onPostExecute(MizeResponse response) {
        // The views are swapped back before OnTaskCompleted fires, so the listener finds the count
        // view visible again.
        context.runOnUiThread(new Runnable() {
            public void run() {
                countView.setVisibility(View.VISIBLE);
                progBar.setVisibility(View.INVISIBLE);
            }
        });

        listener.OnTaskCompleted(response);
    }

    /*
     * Call back method for update the UI
     * */

    @Override
    protected void onProgressUpdate(Integer... progresses) {
        super.onProgressUpdate(progresses);
        // Only the first value of each publishProgress batch reaches the listener.
        listener.OnTaskInProgress(progresses[0]);
    }
}
