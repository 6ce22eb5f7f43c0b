/*
 * Posts a product-retrieval request and parses the reply: doInBackground takes the body from the
 * bundle, sends it through the shared ServiceManager, and converts the response data into a
 * MizeResponse. A null bundle or any exception leaves the result null.
 */
package com.selvimex.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class MHRetrieveProductAsyncTaskPost extends AsyncTaskManager {


    public MHRetrieveProductAsyncTaskPost(AppCompatActivity activity, Bundle bundle,
                                          AsyncTaskListener asyncTaskListener) {
        super(activity, bundle, asyncTaskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        if (bundle != null) {
            // The key is post_string, not InspConstants.POST_STRING (postString), so a bundle
            // filled under the other key yields a null body that is passed on as is.
            String postString = bundle.getString("post_string");
            try {
                MZNetworkResponse networkResponse = ServiceManager.getInstance().
                        getNetworkResponse("/machineHistory/retrieveProduct",
                                "POST", null, postString);
                JSONParser<MizeResponse> parser = new JSONParser<MizeResponse>();
                mizeResponse = parser.covertJsonToDomain(
                        networkResponse.getData());

            } catch (JsonSyntaxException e) {
                // Malformed JSON ends up here, and mizeResponse stays null.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return mizeResponse;
    }

}
