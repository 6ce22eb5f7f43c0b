/*
 * Loads the country list for a background task and returns it as a MizeResponse from
 * doInBackground. A JSON array cached in preferences under "COUNTRY_LIST" is parsed with Gson when
 * present. Otherwise the list is fetched through AuthenicateManagerImpl, using the bundle's "json"
 * string as query parameters.
 */
package com.selvimex.countrieslist;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.authenticateapi.AuthenicateManagerImpl;
import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.ResponseMeta;
import com.selvimex.domain.common.Country;

import java.util.Arrays;
import java.util.List;

public class CountryAsyncTskManager extends AsyncTaskManager {

    public CountryAsyncTskManager(Activity context, Bundle bundle, AsyncTaskListener responseListener) {
        super(context, bundle, responseListener);
    }

    @Override
    protected MizeResponse doInBackground(Void... voids) {
        MizeResponse response = null;
        try {
            // A null or empty string counts as no cache and falls through to the remote call.
            // Anything else must be a JSON array of Country objects.
            String countryJson = CommonUtilities.getInstance().getPreference(context, "COUNTRY_LIST");
            if(countryJson!= null && !countryJson.isEmpty()){
                Gson gson = new Gson();
                Country[] countries = gson.fromJson(countryJson, Country[].class);
                response = new MizeResponse<Country>();
                // Arrays.asList gives a fixed-size list backed by the array, so adding or removing
                // items later throws UnsupportedOperationException.
                List<Country> countryList =  Arrays.asList(countries);
                response.setItems(countryList);
                ResponseMeta responseMeta1 = new ResponseMeta();
                // The cached path builds its own meta and marks it SUCCESS, because no server
                // response supplies one.
                responseMeta1.setStatus("SUCCESS");
                response.setMeta(responseMeta1);

            }
            else {
                AuthenicateManagerImpl authenicateManager = new AuthenicateManagerImpl();
                // The bundle's "json" entry is passed as the query parameters. getString yields
                // null if the key is missing.
                String queryParams=bundle.getString("json");
                response = authenicateManager.getCountries(queryParams);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

}
