/*
 * Runs queued server calls in the background and returns each parsed response to a ResultReceiver
 * sent in the intent extras. onHandleIntent reads the URL, HTTP method and body from the extras
 * and turns every other extra into a request parameter. It hands these to ServiceHandler and
 * branches on the response status and app messages. When save_to_realm is set, saveToLocalDB
 * stores the response as JSON through SyncHandler. Every branch that has a URL and method ends in
 * sendResult, which puts the response JSON in a bundle for the receiver.
 */
package com.selvimex.syncengine;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;

import java.util.HashMap;
import java.util.Map;

public class OfflineSyncIntentService extends IntentService {

    /**
     * IntentService uses this name for its worker thread; onHandleIntent runs there, one intent at
     * a time in the order they were started.
     */
    public OfflineSyncIntentService() {
        super(OfflineSyncIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        ServiceHandler serviceHandler = new ServiceHandler();
        ResultReceiver mResultReceiver = null;
        // postString starts as an empty string rather than null, so ServiceHandler builds a
        // request body entity even when no body extra is sent.
        String postString = "";
        String url = null;
        String serviceRequestType = null;
        // Extras may be null; then no receiver, URL or method is read, and the guard below skips
        // the request without ever notifying anyone.
        Bundle b = intent.getExtras();
        if(b != null) {
            // The receiver is looked up under the same key SyncHandler uses when it puts the
            // listener into the bundle.
            mResultReceiver = b.getParcelable("intent_service_listener");

            if (b.containsKey("URL") && b.getString("URL") != null) {
                url = b.getString("URL");
            }
            if (b.containsKey("ServiceRequestType") && b.getString("ServiceRequestType") != null) {
                serviceRequestType = b.getString("ServiceRequestType");
            }
            if (b.containsKey("postString") && b.getString("postString") != null) {
                postString = b.getString("postString");
            }
        }

        Map<String, String> requestParams = new HashMap<String, String>();

        if(b != null) {
            // Every extra not excluded below becomes a query parameter. For example, a
            // syncClientMeta bundle yields target, tenantId and category, and a
            // syncOfflineSBRecords bundle yields RECORD_ID, smartblox_name and
            // intent_service_status_update=true.
            for (String key : b.keySet()) {

                // These keys drive this service itself and are not sent to the server; the match
                // ignores case, so "url" is also skipped.
                if(key.equalsIgnoreCase("URL") || key.equalsIgnoreCase("ServiceRequestType")
                        || key.equalsIgnoreCase("postString") || key.equalsIgnoreCase("save_to_realm")
                        || key.equalsIgnoreCase("service_type") || key.equalsIgnoreCase("entityType")
                        || key.equalsIgnoreCase("entityId") || key.equalsIgnoreCase("intent_service_listener"))
                    continue;

                // Values are sent as their toString form, so a long tenant id 42 becomes "42" and
                // a boolean becomes "true"; null values are dropped.
                if (b.get(key) != null)
                    requestParams.put(key, b.get(key).toString());

            }
        }

        // Without both a URL and a method nothing is sent and the receiver is never called.
        if(url != null && serviceRequestType != null) {
            MizeResponse mizeResponse = serviceHandler.processServiceRequest(url, serviceRequestType, requestParams, postString);

            //check if the action is required for an appmessage
            if (mizeResponse != null && mizeResponse.getMeta() != null && mizeResponse.getMeta().getStatus() != null) {

                // On SUCCESS the response is saved before the receiver is told, so a listener that
                // reads the database on callback already sees the new data.
                if (mizeResponse.getMeta().getStatus().equalsIgnoreCase("SUCCESS")) {
                    saveToLocalDB(b, mizeResponse);
                    sendResult(mResultReceiver, mizeResponse);
                }
                else {
                    if (mizeResponse.getMeta().getAppMessages() != null && mizeResponse.getMeta().getAppMessages().size() > 0) {
                        for (int i = 0; i < mizeResponse.getMeta().getAppMessages().size(); i++) {
                            // Only a DEVICE_BLOCKED message that has a short description, with a
                            // receiver present, takes the early exit; otherwise the loop ends and
                            // the response is saved and sent like any other failure.
                            if (mizeResponse.getMeta().getAppMessages().get(i).getCode() != null
                                    && mizeResponse.getMeta().getAppMessages().get(i).getCode().equalsIgnoreCase("DEVICE_BLOCKED")) {
                                //deactivation message; the response is sent to the receiver but not saved
                                if (mResultReceiver != null && mizeResponse.getMeta().getAppMessages().get(i).getShortDesc() != null) {
                                    String errorMsg = "This device has been deactivated from the Tech Connect. Please contact your Tech Connect administrator.\n" + mizeResponse.getMeta().getAppMessages().get(i).getShortDesc();
                                    sendResult(mResultReceiver, mizeResponse);
                                    // Returning here skips saveToLocalDB, so a blocked device's
                                    // response is never stored.
                                    return;
                                }
                            }
                        }
                        saveToLocalDB(b, mizeResponse);
                        sendResult(mResultReceiver, mizeResponse);
                    }
                    else {
                        saveToLocalDB(b, mizeResponse);
                        sendResult(mResultReceiver, mizeResponse);
                    }
                }
            } else {
                // response without a status that carries app messages for the alert
                if (mResultReceiver != null && mizeResponse != null && mizeResponse.getMeta() != null
                        && mizeResponse.getMeta().getAppMessages() != null && mizeResponse.getMeta().getStatus() == null && mizeResponse.getMeta().getAppMessages().size() > 0) {
                    // This branch also covers a null response or null meta: the else below sends
                    // it without saving.
                    try {
                        sendResult(mResultReceiver, mizeResponse);
                    } catch (Exception e) {
                        System.out.println("kim exception in showing alert dialog: " + e);
                    }
                } else {
                    sendResult(mResultReceiver, mizeResponse);
                }
            }
        }

    }

    //save the response to realm
    private void saveToLocalDB(Bundle b, MizeResponse mizeResponse) {
        // Saving happens only when the caller set save_to_realm to true; syncClientMeta sets it
        // true or to the caller's choice, and syncOfflineSBRecords always sets it false.
        if(b != null && b.getBoolean("save_to_realm", false)) {
            String responseString = new Gson().toJson(mizeResponse);

            if(responseString != null) {
                DataObject dataObject = new DataObject();
                dataObject.setData(responseString);
                // The empty-string prefix turns the tenant id into a string; a null id is stored
                // as the text "null".
                dataObject.setTenent_id("" + CommonUtilities.getInstance().getTenantId(OfflineSyncIntentService.this));
                dataObject.setTenent_name("" + CommonUtilities.getInstance().getTenantCode(OfflineSyncIntentService.this));

                // -1 is the default when service_type is absent; no case matches it, so setType is
                // not called.
                int serviceType = b.getInt("service_type", -1);

                String entityType = b.getString("entityType", null);
                String entityId = b.getString("entityId", null);

                if(entityType != null) {
                    dataObject.setSb_name(entityType);
                }

                if(entityId != null) {
                    dataObject.setRecord_id(entityId);
                }

                // Each case stores the service type number itself (0 to 5); any other value leaves
                // the type unset.
                switch (serviceType) {
                    case 0:
                        dataObject.setType(0); //inbox
                        break;
                    case 1:
                        dataObject.setType(1); //TRANSACTION
                        break;
                    case 2:
                        dataObject.setType(serviceType); //INBOX
                        break;
                    case 3:
                        dataObject.setType(serviceType); //SEARCHER
                        break;
                    case 4:
                        dataObject.setType(serviceType); //MENU
                        break;
                    case 5:
                        dataObject.setType(serviceType); //GUEST MENU
                        break;
                }

                // No storage listener is passed, so the result of the write is not reported back
                // here.
                SyncHandler.getInstance().addData(OfflineSyncIntentService.this, dataObject, null); //add the entity to data base
            }
        }
    }

    private void sendResult(ResultReceiver mResultReceiver, MizeResponse response) {
        // The receiver always gets result code 1234 with the payload under
        // "intent_service_result", even when the response is null.
        Bundle bundle = new Bundle();
        try {
            bundle.putString("intent_service_result", new Gson().toJson(response));

        } catch (Exception e) {
            // If Gson serialization throws, the response's toString is sent instead; a null
            // response then gets an empty bundle.
            if(response != null) {
                bundle.putString("intent_service_result", response.toString());
            }
        } finally {
            if(mResultReceiver != null) {
                mResultReceiver.send(1234, bundle);
            }
        }
    }
}
