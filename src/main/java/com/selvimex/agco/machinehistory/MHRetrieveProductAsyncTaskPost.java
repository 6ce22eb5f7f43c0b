/*
 * Runs the machine history product lookup off the UI thread: it POSTs a request body taken from
 * the bundle to the retrieveProduct endpoint and parses the reply into an AgcoRestProductSerial,
 * returning it to AsyncTaskManager, which was given the activity, bundle and listener in the
 * constructor.
 */
package com.selvimex.agco.machinehistory;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.agco.machinehistory.domain.AgcoRestProductSerial;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import org.apache.http.entity.StringEntity;

public class MHRetrieveProductAsyncTaskPost extends AsyncTaskManager {

    public MHRetrieveProductAsyncTaskPost(AppCompatActivity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {

        // A null bundle, a failed request, a null network response or unparsable JSON all end with
        // a null result; exceptions are printed, never rethrown.
        if (bundle != null) {
            String post_string = bundle.getString("post_string");

            MZNetworkResponse mzNetworkResponse = null;
            try {
                // The body is sent as UTF-8 exactly as stored, so the caller must put the complete
                // request body under the post_string key.
                StringEntity postEntity = new StringEntity(post_string, "UTF-8");
                mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse("/machineHistory/retrieveProduct"
                        , "POST", null, null, postEntity);
                return new JSONParser<AgcoRestProductSerial>().covertJsonToDomain(mzNetworkResponse.getData());

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
