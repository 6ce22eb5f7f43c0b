/*
 * Runs one GET for a registration's details in the background and delivers the outcome to the
 * registration fragments that are attached. doInBackground reads the endpoint from
 * RegistrationSpecs' service properties and sends the id as the "id" query parameter. It parses
 * the reply into the inherited mizeDomain, and only when checkForSuccess passes does it set
 * mReturnString to the items as JSON. onPostExecute then walks the activity's fragments and hands
 * the inherited mSuccess and mReturnString to each one that takes them.
 */
package com.selvimex.registration.asynctaskpost;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.registration.common.RegistrationSpecs;
import com.selvimex.registration.fragment.NewRegistrationSummeryFragment;
import com.selvimex.registration.fragment.RegistrationViewFragment;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.web.MizeAsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches one product registration by id for the registration screen that asked (the view screen
 * or the summary of a new/related registration) and hands the answer to its handleProductDetails:
 * on success the items as JSON, otherwise the meta as JSON.
 */
public class ProductDetailsAyncTaskPost extends MizeAsyncTask {

    /**
     * The activity is kept so onPostExecute can reach its fragment manager; the task does not keep
     * the fragment that started it.
     */
    private final FragmentActivity activity;
    private final String registrationId;

    public ProductDetailsAyncTaskPost(FragmentActivity activity, String registrationId) {
        this.activity = activity;
        this.registrationId = registrationId;
    }

    @Override
    protected Void doInBackground() {
        try {
            String endPointUrl = null;
            if (RegistrationSpecs.getInstance().registration_service_properties != null) {
                endPointUrl = RegistrationSpecs.getInstance().registration_service_properties.getProperty("get.registration.details");
            }
            // With no configured endpoint or no id, no request is sent and mReturnString is not
            // set here.
            if (endPointUrl != null && registrationId != null) {
                Map<String, String> queryParams = new HashMap<>();
                queryParams.put("id", registrationId);
                MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(endPointUrl, "GET", queryParams, null);
                mizeDomain = new JSONParser<com.selvimex.domain.MizeResponse>().covertJsonToDomain(response.getData());
                // On a failed check, mizeDomain still holds the parsed reply but mReturnString is
                // not set to items here.
                if (checkForSuccess()) {
                    mReturnString = gson.toJson(mizeDomain.getItems());
                }
            }
        } catch (Exception e) {
            // Any network or parse failure is logged and swallowed, so doInBackground always
            // returns null.
            Log.e(getClass().getName(), "ProductDetailsAyncTaskPost: " + e);
        }
        return null;
    }

    @Override
    protected void onPostExecute() {
        // Delivery is skipped when there is no activity or it is closing, since its fragments can
        // no longer be updated.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Every added fragment of either type is notified, so a view screen and a summary screen
        // attached together both receive the same result; detached ones are skipped.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegistrationViewFragment && fragment.isAdded()) {
                ((RegistrationViewFragment) fragment).handleProductDetails(mSuccess, mReturnString);
            } else if (fragment instanceof NewRegistrationSummeryFragment && fragment.isAdded()) {
                ((NewRegistrationSummeryFragment) fragment).handleProductDetails(mSuccess, mReturnString);
            }
        }
    }
}
