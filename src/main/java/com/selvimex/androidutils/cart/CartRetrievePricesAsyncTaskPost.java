/*
 * Sends the given pick-list JSON to a fixed cart path on the background thread and passes the
 * parsed reply, or null, to the superclass.
 */
package com.selvimex.androidutils.cart;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

/**
 * Background task that POSTs a pick list (JSON under "JSON_POST_DATA") to the cart service and gets
 * it back priced: each item with its unit price and the list's amounts.
 */
public class CartRetrievePricesAsyncTaskPost extends AsyncTaskManager {

    /**
     * Passed as is to ServiceManager for every request of this task.
     */
    public static final String SERVICE_URL = "/cart/retrievePrices";

    public CartRetrievePricesAsyncTaskPost(AppCompatActivity activity, Bundle bundleData, AsyncTaskListener taskListener) {
        super(activity, bundleData, taskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        String pickListJson = bundle.getString("JSON_POST_DATA");
        // With no pick list in the bundle no request is made and the result is null.
        if (pickListJson != null) {
            try {
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse
                        (SERVICE_URL, "POST", null, pickListJson);
                JSONParser<MizeResponse> jsonParser = new JSONParser<>();
                mizeResponse = jsonParser.covertJsonToDomain(response.getData());
            } catch (JsonSyntaxException js) {
                // Parse and network errors are only printed; the result stays null.
                js.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mizeResponse;
    }

    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        // The result reaches the superclass unchanged, null included.
        super.onPostExecute(mizeResponse);
    }
}
