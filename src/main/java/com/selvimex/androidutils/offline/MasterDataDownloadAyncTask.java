/*
 * Runs one background request for master data and turns the JSON reply into a MizeResponse.
 * doInBackground first loads the URL properties, then picks the URL from the bundle: an explicit
 * "retrieveUrl" wins, else "SelectedEntityName" is looked up in those properties. A non-null
 * "postString" sends it as a UTF-8 POST body; otherwise a GET is sent with "item_id" as the "id"
 * parameter. Any exception is printed and null is returned.
 */
package com.selvimex.androidutils.offline;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonSyntaxException;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.http.entity.StringEntity;

public class MasterDataDownloadAyncTask extends AsyncTaskManager {

    /**
     * Set by loadMasterDataUrlsProperties; if loading fails it stays null, so the entity-name
     * lookup throws and is caught, giving null.
     */
    private Properties masterDataUrlProperties;

    public MasterDataDownloadAyncTask(AppCompatActivity context, Bundle bundle, AsyncTaskListener listener, boolean showProgressDialog) {
        super(context, bundle, listener, showProgressDialog);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {

        if (bundle != null) {
            try {

                loadMasterDataUrlsProperties((AppCompatActivity) context);

                String entityUrl = null;

                if (bundle.containsKey("retrieveUrl")) {
                    entityUrl = bundle.getString("retrieveUrl");
                } else if (bundle.containsKey("SelectedEntityName")) {
                    String selectedEntityName = bundle.getString("SelectedEntityName");
                    entityUrl = masterDataUrlProperties.getProperty(selectedEntityName);
                }

                // The POST branch does not check entityUrl, so a POST can be sent even when no URL
                // was found.
                if (bundle.containsKey("postString") && bundle.getString("postString") != null) {
                    String postString = bundle.getString("postString");

                    MZNetworkResponse serviceEntityResponse = ServiceManager.getInstance().getNetworkResponse(entityUrl, "POST", null, null, new StringEntity(postString, "UTF-8"));

                    /* convert the string response to a domain response */

                    MizeResponse serviceEntitMizeResponse = new JSONParser<>().covertJsonToDomain(serviceEntityResponse.getData());

                    return serviceEntitMizeResponse;
                }else {

                    if (entityUrl != null) {

                        // If the bundle has no "item_id", the "id" parameter is sent as null.
                        String id = bundle.getString("item_id");

                        Map<String, String> params = new HashMap<String, String>();
                        params.put("id", id);

                        MZNetworkResponse serviceEntityResponse = ServiceManager.getInstance().getNetworkResponse(entityUrl, "GET", params, null);

                        /* convert the string response to a domain response */

                        MizeResponse serviceEntitMizeResponse = new JSONParser<>().covertJsonToDomain(serviceEntityResponse.getData());

                        return serviceEntitMizeResponse;
                    } else {
                        // With no URL the listener gets null from this background thread, and the
                        // method still falls through to return null below.
                        listener.OnTaskCompleted(null);
                    }
                }

            } catch (JsonSyntaxException jse) {
                jse.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Replaces the properties on each call; if loading throws, the earlier value is kept.
     */
    public void loadMasterDataUrlsProperties(AppCompatActivity context) {

        try {

            //Get Mapping properties file
            this.masterDataUrlProperties = CommonUtilities.getInstance().getServiceProperties(context, "master_data_urls.properties");

        } catch (Exception e) {

            e.printStackTrace();
        }
    }
}
