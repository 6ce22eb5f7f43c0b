/*
 * Shows global search results for service orders and, when a result is picked, fetches the full
 * order and opens it in ServiceOrder_template_so. showDetails takes the order id from the result's
 * "master_Id" attribute and posts a detail request. The listener hands the first returned item, as
 * JSON, to loadMetaJSON, or shows the server's messages through handleFailureData. loadMetaJSON
 * shows the progress dialog, parses the summary meta asset in the background, and then builds the
 * intent from the order JSON plus the meta and branding held by ServiceOrderSpecs.
 */
package com.selvimex.service.serviceorder.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.CommonUtilities;
import com.selvimex.components.globalsearch.MZGlobalSearchResultDisplayActivity;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.common.Meta;
import com.selvimex.domain.home.Attributes;
import com.selvimex.domain.home.HomeList;
import com.selvimex.domain.serviceentity.ServiceEntity;
import com.selvimex.dywidgets.MZActivity_template_SO;
import com.selvimex.service.R;
import com.selvimex.service.serviceorder.asynctask.ServiceOrderDetailsAsyncPost;
import com.selvimex.service.serviceorder.common.ServiceOrderSpecs;
import com.selvimex.uimodel.MZMetaSummary;

/**
 * Global search results for service orders. Picking a result fetches the order's details and opens
 * it in ServiceOrder_template_so.
 */
public class ServiceOrderGlobalSearchActivity extends MZGlobalSearchResultDisplayActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The inherited field is pointed at this instance; doInBackground uses it as the context
        // for reading assets.
        mzGlobalSearchResultDisplayActivity=this;
    }

    @Override
    public void showDetails(HomeList data) {
        com.couchbase.lite.util.Log.e("MZGL", "ServiceOrderGlobalSearchActivity ");
        String serviceId=getServiceOrderId(data);
            // A missing or empty id means no request is made and the user gets no feedback.
            if (serviceId != null && !serviceId.isEmpty()) {
                Bundle bundle = new Bundle();
                ServiceOrderDetailsAsyncPost serviceOrderDetailsPostAsync = new ServiceOrderDetailsAsyncPost(this, serviceId, bundle, ServiceOrderDetailsTaskListener, false);
                serviceOrderDetailsPostAsync.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }


    }
    /**
     * Attribute names are compared without regard to case, and the first match wins. With no
     * match, or no attributes at all, "" is returned, which showDetails treats as having no id.
     */
    private String getServiceOrderId( HomeList data)
    {


        String serviceOrderId = "";
        if (data.getAttributes() != null) {
                                        /* the service order id is the value of the
                                           "master_Id" attribute
                                         */
            for (Attributes attribute : data.getAttributes()) {

                if (attribute.getName().equalsIgnoreCase("master_Id")) {
                 return attribute.getValue();

                }
            }

        }

        return serviceOrderId;
    }
    /**
     * Kept as a field so that each detail request posted by showDetails shares this one listener.
     */
    AsyncTaskListener ServiceOrderDetailsTaskListener = new AsyncTaskListener() {

        @Override
        public void OnTaskStarted() {

        }

        @Override
        public void OnTaskInProgress(int status) {

        }

        @Override
        public void OnTaskCompleted(MizeResponse response) {
            Log.e("DONE", String.valueOf(response));
            if (response != null) {
                try {
                    if (response.getMeta() != null) {


                        Gson gson = new Gson();
                        // Success is matched without regard to case, and an empty item list leaves
                        // the screen unchanged. On failure, the meta is serialized and then parsed
                        // back by handleFailureData.
                        if ("SUCCESS".equalsIgnoreCase(response.getMeta().getStatus())) {

                            if (response.getItems() != null && !response.getItems().isEmpty()) {


                                String SOAsJSONStr = gson.toJson(response.getItems().get(0));

                                loadMetaJSON(SOAsJSONStr);


                            }
                        } else {
                            handleFailureData(gson.toJson(response.getMeta()));

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void loadMetaJSON(final String jsonString)
    {
        AsyncTask<Void, Void, Void> taskLoadMeta = new AsyncTask<Void, Void, Void>() {

            MZMetaSummary serviceOrderSummaryMetaObj = null;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (prDialog != null) {
                    prDialog.show();
                }
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // Navigation happens inside this check, so it runs only when the progress dialog
                // exists and is still showing. The dialog is dismissed before the intent is built.
                if (prDialog != null && prDialog.isShowing()) {
                    prDialog.dismiss();
                    Intent i = new Intent(ServiceOrderGlobalSearchActivity.this, ServiceOrder_template_so.class);
                    i.putExtra("DOMAIN_OBJECT", jsonString);
                    i.putExtra("META_JSON", new Gson().toJson(ServiceOrderSpecs.getInstance().serviceOrderMetaSummeryObj));
                    i.putExtra("BRANDING_JSON",new Gson().toJson(ServiceOrderSpecs.getInstance().compStyle));
                    i.putExtra("IS_NEW", false);
                    i.putExtra("IS_FROM_CALENDER", false);
                    i.putExtra("TEMPLATE_JSON_OBJ", CommonUtilities.getInstance().getJsonFromLoaddedAssets(ServiceOrderGlobalSearchActivity.this, "service_order_domain.json"));
                    // The status code is found by parsing the order JSON back into a
                    // ServiceEntity.
                    i.putExtra("STATUS_CODE",(new Gson()).fromJson(jsonString, ServiceEntity.class).getEntityStatus());
                    startActivity(i);
                }
            }

            @Override
            protected Void doInBackground(Void... params) {

                serviceOrderSummaryMetaObj = new Gson().fromJson(CommonUtilities.getInstance().getJsonFromLoaddedAssets(mzGlobalSearchResultDisplayActivity, "service_order_summary.json"), MZMetaSummary.class);
                return null;
            }
        };

        taskLoadMeta.execute();

    }
    private void handleFailureData(String responseJSONMetaStr) {
        Meta meta = null;
        try {
            meta = (new Gson()).fromJson(responseJSONMetaStr, Meta.class);
            String ss = "";
            // The loop guards against a null meta or message list. The dialog is shown only when
            // there is at least one message, and each short description is followed by a newline.
            for (int i = 0; meta != null && meta.getAppMessages() != null && i < meta.getAppMessages().size(); i++) {
                ss = ss + meta.getAppMessages().get(i).getShortDesc() + "" + "\n";
            }
            if(meta!=null && meta.getAppMessages() != null && meta.getAppMessages().size() > 0) {


                CommonUtilities.getInstance().showDialog(ServiceOrderGlobalSearchActivity.this, null, getString(R.string.MSG_INFO), "" + ss, getString(R.string.MSG_OK));



            }

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

    }
}
