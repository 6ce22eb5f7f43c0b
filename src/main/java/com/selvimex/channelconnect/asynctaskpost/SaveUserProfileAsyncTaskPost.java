/*
 * Posts the bundle's USER_OBJ string on the AsyncTaskManager background step and parses the reply
 * into a MizeResponse. The type given to the constructor picks the endpoint: user preferences or
 * transient user info. Failures are logged and the result is null.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class SaveUserProfileAsyncTaskPost extends AsyncTaskManager {
    /**
     * "PERMANANT" in any letter case selects /user/preferences, and any other value selects
     * /user/transientInfo. A null value throws inside the try, so the task returns null.
     */
    private String mType;
    public SaveUserProfileAsyncTaskPost(AppCompatActivity activity, String mType, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
        this.mType = mType;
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
        // Sent unchanged as the POST body to whichever endpoint mType selects.
        String postData = bundle.getString("USER_OBJ");
        try {
            if (mType.equalsIgnoreCase("PERMANANT")) {
                MZNetworkResponse networkResponse = ServiceManager.getInstance()
                        .getNetworkResponse("/user/preferences", "POST", null, postData);

                JSONParser<?> parser = new JSONParser<>();
                return parser.covertJsonToDomain(networkResponse.getData());

            } else {
                MZNetworkResponse networkResponse = ServiceManager.getInstance()
                        .getNetworkResponse("/user/transientInfo", "POST", null, postData);
                JSONParser<?> parser = new JSONParser<>();
                return parser.covertJsonToDomain(networkResponse.getData());
            }
        } catch (Exception e) {
            // String.valueOf of a Class gives "class " followed by the fully qualified name, which
            // becomes the log tag.
            Log.e("" + String.valueOf(SaveUserProfileAsyncTaskPost.class), "Exception:" + e.toString());
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must treat null as a failed save.
        return null;
    }

}
