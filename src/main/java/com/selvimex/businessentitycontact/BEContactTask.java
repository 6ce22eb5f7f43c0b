package com.selvimex.businessentitycontact;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntityContact;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Retrieves (or saves, or checks the e-mail of) a business entity contact through the service the
 * bundle names ("service_url", "contact" JSON, "is_mail_check" + "email") and hands the answer to
 * the listener: the raw answer first, then, on SUCCESS, the first contact.
 */
public class BEContactTask implements AsyncTaskListener {
    private final BEContactTaskListener listener;

    public BEContactTask(BEContactTaskListener listener) {
        this.listener = listener;
    }

    public void retrieveBEContactDetails(Activity activity, Bundle bundle) {
        new BEContactTaskManager(activity, bundle, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void OnTaskStarted() {
    }

    @Override
    public void OnTaskInProgress(int progress) {
    }

    @Override
    public void OnTaskCompleted(MizeResponse response) {
        listener.onBusinessEntityContactRetrieveTaskCompleted(response);
        if (response != null && response.getMeta() != null && response.getMeta().getStatus() != null
                && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS") && response.getItems() != null) {
            Gson gson = new Gson();
            try {
                JSONArray items = new JSONArray(gson.toJson(response.getItems()));
                if (items.length() > 0) {
                    listener.getBEContactAfterRetrieved(gson.fromJson(items.getJSONObject(0).toString(), BusinessEntityContact.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
