/*
 * Fetches one product registration by its ID in the background and publishes it through the shared
 * ProductRegistrationDetails singleton. The ID goes into a Bundle that a post task runs on the
 * shared AsyncTaskManager thread pool. When the task completes, the listener turns the first
 * returned item into a ProductRegistration and stores it in the singleton. It then calls
 * onProductRegistrationDetailsReceived, so callers read the holder only after that callback.
 */
package com.selvimex.registration.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.product.ProductRegistration;
import com.selvimex.registration.asynctaskpost.RegistrationProductDetailsAsyncTaskPost;
import com.selvimex.registration.domainhandler.ProductRegistrationDetails;

import org.json.JSONArray;

public class RegistrationProductRegistrationDetails {

    public static void getProductRegistrationDetails(String registrationID, AppCompatActivity mainActivity,
                                                     final ProductRegistrationDetailsListener productRegistrationDetailsListener) {
        Bundle inputData = new Bundle();
        // The post task receives the ID through this Bundle under the "REGISTRATION_ID" key.
        inputData.putString("REGISTRATION_ID", registrationID);
        // Prepare async task listener
        AsyncTaskListener asyncTaskListener = new AsyncTaskListener() {
            /**
             * OnTaskCompleted the Async Task.
             * @param result response of the task
             */
            public void OnTaskCompleted(MizeResponse result) {
                Gson gson = new Gson();
                // With a null result or null items a null registration is stored and the listener is
                // still called, so callers always get a signal.
                if (result != null && result.getItems() != null) {
                    // The items are serialized back to JSON so that element 0 can be taken from
                    // them. If two registrations come back, only the first one is stored.
                    String json = gson.toJson(result.getItems());
                    String objseg = null;
                    try {
                        // An empty items array makes getJSONObject(0) throw. The exception is
                        // caught, so objseg stays null and Gson yields a null registration.
                        JSONArray jArray = new JSONArray(json);
                        objseg = jArray.getJSONObject(0).toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ProductRegistration productRegistration = new Gson().fromJson(objseg, ProductRegistration.class);
                    ProductRegistrationDetails productRegistrationDetails = ProductRegistrationDetails.getInstance();
                    // The registration is stored before the listener is notified, so the callback
                    // always sees the new value.
                    productRegistrationDetails.setProductRegistration(productRegistration);
                    productRegistrationDetailsListener.onProductRegistrationDetailsReceived();
                } else {
                    // Clearing the holder keeps a registration from an earlier lookup from being
                    // read as the current one.
                    ProductRegistrationDetails.getInstance().setProductRegistration(null);
                    productRegistrationDetailsListener.onProductRegistrationDetailsReceived();
                }
            }
            /**
             * On Task In Progress
             * @param steps progress steps
             */
            public void OnTaskInProgress(int steps) {

            }
            /**
             * On Task Started
             */
            public void OnTaskStarted() {

            }

        };
        // Prepare async task http post
        RegistrationProductDetailsAsyncTaskPost asyncTaskObject = new RegistrationProductDetailsAsyncTaskPost(RegistrationSpecs.getInstance().getMainActivityInstance(), inputData, asyncTaskListener);
        // Run the task.
        asyncTaskObject.executeOnExecutor(AsyncTaskManager.THREAD_POOL);
    }
}
