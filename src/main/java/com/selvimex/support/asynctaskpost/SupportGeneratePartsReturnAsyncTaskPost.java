/*
 * Posts the claim JSON under "serviceentityobj" to the SUPPORT_GENERATE_PARTS_RETURN URL and
 * returns the parsed MizeResponse. It follows the same flow as the parts-order task and differs
 * only in the property key. Null is returned when input or configuration is missing or when the
 * call or parse throws.
 */
package com.selvimex.support.asynctaskpost;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;
import com.selvimex.support.common.SupportSpecs;

/**
 * Generates a parts return from the claim in "serviceentityobj" (SUPPORT_GENERATE_PARTS_RETURN endpoint).
 */
public class SupportGeneratePartsReturnAsyncTaskPost extends AsyncTaskManager {

    public SupportGeneratePartsReturnAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener asyncTaskListener) {
        super(context, bundle, asyncTaskListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        // This is the same lower-case key as the parts-order task. Bundle lookups are
        // case-sensitive, so "serviceEntityObj" would not be found.
        String content = bundle != null ? bundle.getString("serviceentityobj") : null;
        // Without the body or the configured endpoint nothing is sent.
        if (content != null && SupportSpecs.getInstance().support_service_properties != null) {
            try {
                String url = SupportSpecs.getInstance().support_service_properties.getProperty("SUPPORT_GENERATE_PARTS_RETURN");
                if (url != null) {
                    MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse(url, "POST", null, content);
                    return new JSONParser<>().covertJsonToDomain(mzNetworkResponse.getData());
                }
            } catch (JsonSyntaxException jse) {
                // Parse errors are only printed and end in the null return, the same as any other
                // exception.
                jse.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
