/*
 * Fetches one business entity over the network on a background task and parses the reply into a
 * MizeResponse. The bundle passed to the constructor supplies the query values and a flag that
 * picks one of two endpoints. The base AsyncTaskManager holds the bundle and the listener. This
 * class overrides only the background work and leaves the pre- and post-execute steps to the base
 * class.
 */
package com.selvimex.businessentity;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;

public class BusinessEntityAsyncTaskManager extends AsyncTaskManager {


    public BusinessEntityAsyncTaskManager(Activity context, Bundle bundle, AsyncTaskListener listener) {

        super(context, bundle, listener);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }


    @Override
    protected MizeResponse doInBackground(Void... params) {
        // Both "code" and "typeCode" are required. If the bundle or either value is missing, no
        // request is made and the result is null.
        if (bundle != null && bundle.getString("code") != null &&
                bundle.getString("typeCode") != null) {
            try {

                Map<String, String> parCodeMap = new HashMap<>();
                parCodeMap.put("code", bundle.getString("code"));
                parCodeMap.put("typeCode", bundle.getString("typeCode"));

                MZNetworkResponse mzResponse =null;
                // getBoolean returns false when "ISPARTS" is absent, so "/businessentity" is the
                // default and only an explicit true selects "/businessentity/basicInfo".
                if (bundle.getBoolean("ISPARTS")) {
                    mzResponse = ServiceManager.getInstance().getNetworkResponse("/businessentity/basicInfo", "GET", parCodeMap, null);
                } else {
                    mzResponse = ServiceManager.getInstance().getNetworkResponse("/businessentity", "GET", parCodeMap, null);
                }

                MizeResponse mizeResponse = null;

                JSONParser<BusinessEntity> jsonParser = new JSONParser<BusinessEntity>();
                mizeResponse = jsonParser.covertJsonToDomain(mzResponse.getData());

                return mizeResponse;
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        return null;
    }


    @Override
    public void onPostExecute(MizeResponse mizeResponse) {
        super.onPostExecute(mizeResponse);
    }
}
