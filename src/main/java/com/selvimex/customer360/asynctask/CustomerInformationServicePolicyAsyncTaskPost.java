/*
 * Fetches one business entity by the "id" held in the bundle and parses the JSON reply into a
 * MizeResponse. The endpoint comes from the "get.customer.details" key of
 * customer360_services.properties, and a GET with the id as its only parameter goes through
 * ServiceManager. When that key is absent, the same GET is sent to "/businessentity" instead. A
 * null bundle or id sends nothing and returns null.
 */
package com.selvimex.customer360.asynctask;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CustomerInformationServicePolicyAsyncTaskPost extends AsyncTaskManager
{
    public CustomerInformationServicePolicyAsyncTaskPost(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener)
    {
        super(context, bundle, listener);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids)
    {
        MizeResponse mizeDomain = null;
        try
        {
            // With no bundle there is no id to query, so null is returned.
            if(bundle != null)
            {
                String id = null;
                Properties serviceProperties = null;
                String URL = null;

                id = bundle.getString("id");

                if(id != null)
                {
                    CommonUtilities instance = CommonUtilities.getInstance();
                    // The properties are reloaded on every run of the task, and the URL is looked
                    // up from them each time.
                    serviceProperties = instance.getServiceProperties(context, "customer360_services.properties");
                    URL = serviceProperties.getProperty("get.customer.details");

                    if(URL != null)
                    {
                        MZNetworkResponse mzNetworkResponse;
                        Map<String, String> methodParameters = new HashMap<>();

                        // Re-reads the same "id" value already checked above, so the parameter is
                        // never null here.
                        methodParameters.put("id", this.bundle.getString("id"));

                        ServiceManager  serviceManager = ServiceManager.getInstance();
                        // A GET carries its parameters in the query, so the body argument is null.
                        mzNetworkResponse = serviceManager.getNetworkResponse(URL, "GET", methodParameters, null);

                        JSONParser<BusinessEntity> jsonParser = new JSONParser<>();
                        mizeDomain = jsonParser.covertJsonToDomain(mzNetworkResponse.getData());
                    }
                    else
                    {
                        // fall back to the default business entity service
                        URL = "/businessentity";

                        Map<String, String> methodParameters = new HashMap<>();

                        methodParameters.put("id", bundle.getString("id"));

                        MZNetworkResponse mzNetworkResponse;
                        ServiceManager  serviceManager = ServiceManager.getInstance();
                        mzNetworkResponse = serviceManager.getNetworkResponse(URL, "GET", methodParameters, null);

                        JSONParser<BusinessEntity> jsonParser = new JSONParser<>();
                        mizeDomain = jsonParser.covertJsonToDomain(mzNetworkResponse.getData());
                    }

                }
            }
        }
        catch (JsonSyntaxException e)
        {
            // Only a JSON syntax error is caught here. It is printed and mizeDomain stays null.
            e.printStackTrace();
        }

        return mizeDomain;
    }
}
