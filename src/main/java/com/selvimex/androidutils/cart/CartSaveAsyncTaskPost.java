/*
 * A background task that sends cart JSON with POST to the endpoint named in its bundle and parses
 * the reply into a MizeResponse. It reads the CART_SAVE and SERVICEURL keys that CartActionHandler
 * sets. Without cart JSON no request is made and null is returned. Any exception, JSON syntax
 * errors included, is printed and null is returned. The result goes to AsyncTaskManager, which was
 * given the listener at construction.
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

public class CartSaveAsyncTaskPost extends AsyncTaskManager {

    public CartSaveAsyncTaskPost(AppCompatActivity activity, Bundle bundleData, AsyncTaskListener taskListener) {
        super(activity, bundleData, taskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        String cartJsonStr = bundle.getString("CART_SAVE");
        if (cartJsonStr != null) {
            try {
                String serviceEndPoint = bundle.getString("SERVICEURL");
                // The cart JSON and the endpoint path are passed to the service manager with the
                // POST method.
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse
                        (serviceEndPoint, "POST",
                                null, cartJsonStr);
                String entity = response.getData();
                JSONParser<MizeResponse> jsonParser = new JSONParser<>();
                // The parser converts the raw response body into the MizeResponse that
                // onPostExecute receives.
                mizeResponse = jsonParser.covertJsonToDomain(entity);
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
        // Only delegates to AsyncTaskManager; this task adds no handling of its own after the
        // request.
        super.onPostExecute(mizeResponse);
    }
}
