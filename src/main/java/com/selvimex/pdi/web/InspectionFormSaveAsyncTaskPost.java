/*
 * Posts a serialized inspection form to the save service and parses the reply into a MizeResponse
 * for the inherited task handling. The payload comes from the bundle key INSPECTION_FORM_OBJ, and
 * the URL comes from the INSPECTION_FORM_SAVE service property.
 */
package com.selvimex.pdi.web;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.common.InspectionSpecs;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

public class InspectionFormSaveAsyncTaskPost extends AsyncTaskManager {

    public InspectionFormSaveAsyncTaskPost(AppCompatActivity context,
                                           Bundle bundle, AsyncTaskListener listener) {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... params) {
        MizeResponse mizeResponse = null;
        String data = bundle.getString("INSPECTION_FORM_OBJ");
        if (data != null) {

            try {
                // No request parameters are passed; the form data goes as the last argument of the
                // POST call.
                java.util.Map<String, String> requestParam = null;
                JSONParser jsonParser = new JSONParser();
                String getUrl = InspectionSpecs.getInstance().insp_service_properties
                        .getProperty("INSPECTION_FORM_SAVE");
                if (getUrl != null) {
                    MZNetworkResponse mzNetworkResponse = ServiceManager
                            .getInstance().getNetworkResponse(getUrl, "POST",
                                    requestParam, data);
                    mizeResponse = jsonParser
                            .covertJsonToDomain(mzNetworkResponse.getData());
                }
            } catch (JsonSyntaxException jEx) {
                jEx.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // The result is null when the bundle lacks the form, the property is missing, or the
        // network call or parsing throws. Both catch blocks only print the stack trace.
        return mizeResponse;
    }

}
