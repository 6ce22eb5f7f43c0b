/*
 * Runs the POST on the background thread and hands the parsed reply, or null, to the superclass's
 * onPostExecute.
 */
package com.selvimex.androidutils.cart;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Background task that checks the cart out: POSTs the cart held by PickListDetails (or the JSON
 * under "JSON_POST_DATA" when given) to the endpoint under "SERVICEURL". The answer holds the
 * ordered cart.
 */
public class CartCheckoutAsyncTaskPost extends AsyncTaskManager {

    public CartCheckoutAsyncTaskPost(AppCompatActivity activity, Bundle bundleData, AsyncTaskListener taskListener) {
        super(activity, bundleData, taskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        String serviceEndPoint = bundle.getString("SERVICEURL");
        // An explicit JSON body wins over the shared cart; PickListDetails' pick list is
        // serialised with Gson only when that body is absent.
        String cartJson = bundle.getString("JSON_POST_DATA");
        if (cartJson == null && PickListDetails.getInstance().getPickList() != null) {
            cartJson = new Gson().toJson(PickListDetails.getInstance().getPickList());
        }
        // Without an endpoint or a body no request is made and null is returned.
        if (serviceEndPoint != null && cartJson != null) {
            try {
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse
                        (serviceEndPoint, "POST", null, cartJson);
                JSONParser<MizeResponse> jsonParser = new JSONParser<>();
                mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            } catch (JsonSyntaxException js) {
                js.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mizeResponse;
    }

    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        // The result, null after any failure above, goes to the superclass unchanged.
        super.onPostExecute(mizeResponse);
    }
}
