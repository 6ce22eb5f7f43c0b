/*
 * Posts the caller's POST_DATA string to /changePassword1 on the AsyncTaskManager background step
 * and parses the reply into a MizeResponse. Any exception during the request or parsing is printed
 * and the result is null.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class PasswordChangeAsyncTaskPost extends AsyncTaskManager {
    public PasswordChangeAsyncTaskPost(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public void onPostExecute(MizeResponse response) {
        super.onPostExecute(response);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // Read before the try, so the bundle must be set; the string goes out as the raw POST
        // body.
        String postData = bundle.getString("POST_DATA");
        try {
            MZNetworkResponse networkResponse = ServiceManager.getInstance()
                    .getNetworkResponse("/changePassword1", "POST", null, postData);

            JSONParser<?> parser = new JSONParser<>();
            return parser.covertJsonToDomain(networkResponse.getData());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a null result means the request or the parsing
        // failed.
        return null;
    }
}
