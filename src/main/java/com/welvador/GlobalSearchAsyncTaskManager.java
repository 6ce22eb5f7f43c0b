/*
 * Runs a global search in the background from request values in the bundle and returns the
 * resulting MizeResponse. Paging values and URL-encoded search text go into a header map. When the
 * offline feature flag and an offline service URL are both set, the search goes to
 * MZSearchManager's offline list with extra query parameters merged in. Otherwise the raw post
 * string is POSTed to "/generic/searchResults" and the reply is parsed by JSONParser. The
 * lifecycle callbacks only call the AsyncTaskManager versions.
 */
package com.welvador;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.selvimex.AsyncTaskListener;
import com.selvimex.AsyncTaskManager;
import com.selvimex.CommonUtilities;
import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.searchapi.MZSearchManager;
import com.selvimex.searchapi.SearchFactory;
import com.selvimex.servicemanager.ServiceManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.entity.StringEntity;

public class GlobalSearchAsyncTaskManager extends AsyncTaskManager {

    Bundle bundle = null;
    Activity context;
    AsyncTaskListener listener;
    public final String PAGE_INDEX = "0";
    public final String PAGE_SIZE = "10";

    public GlobalSearchAsyncTaskManager(Activity activity, Bundle bundle, AsyncTaskListener listener) {
        super(activity, bundle, listener);
        this.context = activity;
        this.bundle = bundle;

    }

    public GlobalSearchAsyncTaskManager(Activity activity, Bundle bundle, AsyncTaskListener listener, boolean hideProgressbar) {
        super(activity, bundle, listener, hideProgressbar);
        this.context = activity;
        this.bundle = bundle;

    }


    /*
	 * Called at first time before processing
	 * */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected MizeResponse doInBackground(Void... arg0) {
        MizeResponse pdiList = null;

        try {
            String postString = bundle.getString("postString");
            // The encoded form is sent only on the offline path; the online POST uses postString
            // as given.
            String output = CommonUtilities.getInstance().getEncodedJson(postString);
            MZSearchManager mzSearchManager = SearchFactory.getMZSearchManager();

            Map<String, String> headerMap = new HashMap<String, String>();

            // Bundle.getInt returns 0 for a missing key, so absent paging values become the string
            // "0".
            String pageIndex = Integer.toString(bundle.getInt("pageIndex"));
            String pageSize = Integer.toString(bundle.getInt("pageSize"));
            headerMap.put("pageIndex", pageIndex);
            headerMap.put("pageSize", pageSize);
            // Null or empty text is stored as it is; any other text is URL-encoded, so for example
            // "a b" becomes "a+b".
            headerMap.put("search_text", bundle.getString("value") == null || bundle.getString("value").isEmpty() ? bundle.getString("value") : URLEncoder.encode(bundle.getString("value")));

            //check for offline
            boolean isFeatureFlag = bundle.getBoolean("isFeatureFlag", false);
            String offlineURL = bundle.getString("offlineServiceURL");
            // The offline path needs the flag to be true and the URL to be both non-null and
            // non-empty; if either is missing, the search goes online.
            if (isFeatureFlag && offlineURL != null && !offlineURL.equals("")) {
                HashMap<String, String> defaultFilters = new HashMap<String, String>();
                if (bundle.getString("selQueryParamsList") != null && bundle.getString("selQueryParamsList").length() > 0) {
                    // Entries from the selQueryParamsList JSON object are added to headerMap and
                    // replace any keys of the same name, such as pageIndex.
                    headerMap.putAll(new Gson().fromJson(bundle.getString("selQueryParamsList"), defaultFilters.getClass()));
                }
                pdiList = mzSearchManager.getOfflinePdiList(offlineURL, output, headerMap);
            } else {
                System.out.println("@@@alex post string smart panel results: " + postString);
                // postString is sent as a UTF-8 body to the generic search-results endpoint
                // together with headerMap.
                MZNetworkResponse mzNetworkResponse = ServiceManager.getInstance().getNetworkResponse("/generic/searchResults", "POST", headerMap, null, new StringEntity(postString, "UTF-8"));
                JSONParser jsonParser = new JSONParser();
                pdiList = jsonParser.covertJsonToDomain(mzNetworkResponse.getData());
            }

        } catch (Exception e) {
            // Any exception is printed and leaves pdiList null, and that null is returned as the
            // result.
            e.printStackTrace();
        }

        return pdiList;
    }

    @Override
    public void onPostExecute(MizeResponse pdiList) {
        super.onPostExecute(pdiList);
    }

}
