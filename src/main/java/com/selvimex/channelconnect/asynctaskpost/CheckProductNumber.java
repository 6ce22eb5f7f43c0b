/*
 * Runs a two-step lookup: first it fetches search attributes through Attributes with the caller's
 * bundle, then it builds a search request and passes it to CheckProductNumberTask. From the first
 * reply it takes the first saved-search item, parses that item's result definition and copies its
 * columns into the request's resultDefn. The request asks for the bundle's "value" with an IN
 * condition on the bundle's displayReference within the bundle's entityName. Call
 * checkProductNumber first, because it sets the activity, bundle and listener that the callback
 * uses.
 */
package com.selvimex.channelconnect.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torlenex.Attributes;
import com.torlenex.AttributesListener;
import com.google.gson.Gson;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResultDefinition;
import com.selvimex.domain.savedsearchdetail.ResultAttribute;
import com.selvimex.domain.savedsearchdetail.SavedSearchDetailItem;
import com.selvimex.domain.savedsearchdetail.SearchEntityDefn;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckProductNumber implements AttributesListener {
    CheckProductNumberTaskListener checkProductNumberTaskListener;
    Bundle bundle;
    ResultAttribute[] resultAttr;
    AppCompatActivity activity;

    /**
     * The fields are stored before the attributes request starts because onAttributesTaskCompleted
     * and getAttachmentsAndCommentsResult read them later.
     */
    public void checkProductNumber(AppCompatActivity activity,Bundle bundle , CheckProductNumberTaskListener checkProductNumberTaskListener){
        this.activity = activity;
        this.checkProductNumberTaskListener = checkProductNumberTaskListener;
        this.bundle = bundle;
        Attributes attr = new Attributes(this);
        attr.getAttributes(activity, bundle);
    }

    @Override
    public void onAttributesTaskStarted() {

    }

    /**
     * Continues only when meta status equals SUCCESS, ignoring case, and every object along the
     * way is non-null. If it stops or throws, the second request is not sent and the listener is
     * not called.
     */
    @Override
    public void onAttributesTaskCompleted(MizeResponse response) {
        try {
            if (response != null) {
                if (response.getMeta() != null && response.getMeta().getStatus() != null && response.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {

                    // Get items object from JSON Response
                    if (response.getItems() != null) {

                        //Convert items object to JSON String
                        String jsonItemsString = new Gson().toJson(response.getItems());

                        // The items are written to JSON and read back so Gson can turn the untyped
                        // items into SavedSearchDetailItem objects.
                        if (jsonItemsString != null) {

                            //Convert JSON String to SavedSearchDetailItem[] class object
                            SavedSearchDetailItem[] searchDetailItems = new Gson().fromJson(jsonItemsString, SavedSearchDetailItem[].class);

                            if (searchDetailItems != null && searchDetailItems.length > 0) {

                                // Only the first item is used; any other items are ignored.
                                SavedSearchDetailItem item = searchDetailItems[0];
                                SearchEntityDefn defn = item.getSearchEntityDefn();

                                if (defn != null && defn.getResultDefn() != null) {

                                    // resultDefn holds JSON text, so it is parsed a second time
                                    // into a ResultDefinition.
                                    ResultDefinition resultDefinition = new Gson().fromJson(defn.getResultDefn(), ResultDefinition.class);

                                    if ((resultDefinition != null) && (resultDefinition.getAttributes()) != null) {
                                        resultAttr = resultDefinition.getAttributes();
                                        getAttachmentsAndCommentsResult(resultAttr);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a request of the form {entityName, pageIndex, pageSize, attributes:[search
     * criterion], resultDefn:{attributes:[...]}} and starts the check task with it.
     */
    private void getAttachmentsAndCommentsResult(ResultAttribute[] resultAttr) {
        String searchParameters = null;
        try {


            /**
             * Make JSON string with search attributes
             */
            JSONObject requestJsonObj = new JSONObject();
            JSONArray searchAttris = new JSONArray();
            JSONObject searchAttrObj = new JSONObject();
            // A single LOOKUP criterion that asks for the bundle's "value" with an IN condition,
            // joined with "and".
            searchAttrObj.put("value", bundle.getString("value"));
            searchAttrObj.put("condition", "IN");
            searchAttrObj.put("criteriaCondition", "and");
            searchAttrObj.put("displayType", "LOOKUP");
            searchAttrObj.put("displayReference", bundle.getString("displayReference"));
            searchAttris.put(searchAttrObj);


            /**
             * Make JSON string with resultDefn
             */

            JSONObject resultDefnObj = new JSONObject();
            JSONArray attributesArr = new JSONArray();



            if (resultAttr != null) {

                try {
                    // Copies five fields of each result column: name, type, label, hidden and
                    // alignment.
                    for (int i = 0; i < resultAttr.length; i++) {
                        JSONObject attr = new JSONObject();
                        attr.put("name", resultAttr[i].getName());
                        attr.put("type", resultAttr[i].getType());
                        attr.put("label", resultAttr[i].getLabel());
                        attr.put("hidden", resultAttr[i].getHidden());
                        attr.put("alignment", resultAttr[i].getAlignment());
                        attributesArr.put(attr);

                    }
                } catch (JSONException e) {
                    // A JSONException here stops the copy at that column but keeps the columns
                    // already added, so the request still goes out.
                    e.printStackTrace();
                }
            }
            resultDefnObj.put("attributes", attributesArr);
            requestJsonObj.put("entityName", bundle.getString("entityName"));
            // Both paging values are sent as 0.
            requestJsonObj.put("pageIndex", 0);
            requestJsonObj.put("pageSize", 0);
            requestJsonObj.put("attributes", searchAttris);
            requestJsonObj.put("resultDefn", resultDefnObj);

            searchParameters = requestJsonObj.toString();


        } catch (Exception e) {
            // On any failure searchParameters stays null, and the task below still runs with null
            // under the key.
            e.printStackTrace();

        }
        // This local bundle hides the field and carries only the built request JSON to
        // CheckProductNumberTask.
        Bundle bundle = new Bundle();
        bundle.putString("JSON_RESPONSE_CHECK_PRODUCT_NUMBER" , searchParameters);
        CheckProductNumberTask task = new CheckProductNumberTask(checkProductNumberTaskListener);
        task.checkProductNumber(activity,bundle);

    }
}
