/*
 * Connects a caller's BusinessEntityListener to the background fetch. getBusinessEntity starts a
 * BusinessEntityAsyncTaskManager with this object as its task listener, and the task callbacks are
 * forwarded to the listener. On completion the listener first gets the raw MizeResponse. For a
 * successful reply with items, it then also gets the first item converted to a BusinessEntity.
 */
package com.selvimex.businessentity;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveBusinessEntity implements AsyncTaskListener {

    BusinessEntityListener businessEntityListener;

    public RetrieveBusinessEntity(BusinessEntityListener businessEntityListener){
        this.businessEntityListener = businessEntityListener;
    }


    public void getBusinessEntity(Activity context, Bundle bundle){
        BusinessEntityAsyncTaskManager businessEntityTask = new BusinessEntityAsyncTaskManager(context, bundle, this);
        businessEntityTask.execute();
    }

    @Override
    public void OnTaskStarted() {
        businessEntityListener.onBusinessEntityTaskStarted();
    }

    @Override
    public void OnTaskInProgress(int percentage) {

    }

    @Override
    public void OnTaskCompleted(MizeResponse taskResult) {

        // The raw response, which may be null, is delivered before any checks, so the listener
        // receives it even when the request failed.
        businessEntityListener.onBusinessEntityTaskCompleted(taskResult);
        // The status is compared case-insensitively with "SUCCESS". Any other status, or missing
        // meta or items, skips the typed callback.
        if(taskResult != null && taskResult.getMeta() != null
                && taskResult.getItems() != null && taskResult.getMeta() != null
                && taskResult.getMeta().getStatus() != null && taskResult.getMeta().getStatus().equalsIgnoreCase("SUCCESS")){
            Gson gson = new Gson();
            // The items are serialized with Gson and read back as a JSONArray, so the first
            // element, whatever type it was parsed into, can be re-read as a BusinessEntity. An
            // empty array skips the second callback.
            String json = gson.toJson(taskResult.getItems());
            try {
            JSONArray jsonArray = new JSONArray(json);
            if(jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                if(jsonObject != null){
                    BusinessEntity businessEntity = gson.fromJson(jsonObject.toString(), BusinessEntity.class);
                    businessEntityListener.onBusinessEntityTaskCompleted(businessEntity);
                }

            }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
