/*
 * Background task that posts the customer details JSON from its input bundle to the
 * "/businessentity" endpoint and parses the reply into a MizeResponse. It returns null when the
 * bundle holds no "CUSTOMER_DETAILS" string or when the reply is not valid JSON.
 */
package com.selvimex.components.customer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class SaveCustomerDetailsAsyncTaskPost extends AsyncTaskManager {

    public SaveCustomerDetailsAsyncTaskPost(AppCompatActivity currentContext, Bundle inputdata, AsyncTaskListener taskListener) {
        super(currentContext, inputdata, taskListener);
    }


    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // The bundle comes from the superclass, which received it through the constructor's
        // inputdata argument.
        String customerDetails = bundle.getString("CUSTOMER_DETAILS");
        if(customerDetails != null){
            try {
                    MZNetworkResponse networkResponse = ServiceManager.getInstance()
                            .getNetworkResponse("/businessentity",
                                    "POST",
                                    null,
                                    customerDetails
                            );
                /* Parse the json response to domain object */
                return new JSONParser<>().covertJsonToDomain(networkResponse.getData());
            } catch (JsonSyntaxException exception) {
                // Only JSON syntax errors are caught here and lead to a null result; any other
                // exception propagates out of doInBackground.
                exception.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        // Adds nothing beyond the superclass's handling of the parsed response.
        super.onPostExecute(mizeResponse);


    }
}
