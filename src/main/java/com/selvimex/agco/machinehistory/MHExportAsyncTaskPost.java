/*
 * Sends the text stored under "post_string" in the task bundle as the body of a POST to
 * "/machineHistory/download" through ServiceManager, and converts the returned data with a
 * JSONParser typed for AgcoRestProductSerial. The parsed MizeResponse is the task result, and it
 * is null when there is no bundle or any step throws.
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

public class MHExportAsyncTaskPost extends AsyncTaskManager {

    public MHExportAsyncTaskPost( AppCompatActivity activity, Bundle bundle, AsyncTaskListener asyncTaskListener ) {
        super( activity, bundle, asyncTaskListener );
    }

    @Override
    protected MizeResponse doInBackground( Void... paramas ) {
        MizeResponse mizeResponse = null;
        // Without a bundle there is nothing to post, so the request is skipped and null is
        // returned.
        if (bundle != null) {
            String downloadString = bundle.getString( "post_string" );
            try {
                // The third argument is passed as null and the post string is sent as the request
                // body.
                MZNetworkResponse networkResponse = ServiceManager.getInstance().getNetworkResponse( "/machineHistory/download", "POST", null,  downloadString);
                // A null network response makes getData throw, and that is caught below like a
                // parse failure, leaving the result null.
                mizeResponse = new JSONParser<AgcoRestProductSerial>().covertJsonToDomain(networkResponse.getData() );

            } catch ( JsonSyntaxException e ) {
                e.printStackTrace();
            } catch ( Exception e ) {
                e.printStackTrace();
            }

        }
        return mizeResponse;
    }

}
