/*
 * Implements each search call by sending one request through ServiceManager and parsing the
 * returned data into a MizeResponse. Results, counts and product lists are POSTs with the request
 * JSON as body, attribute lookups are GETs with no body, and the offline and no-login variants
 * take the full service URL from the caller instead of a fixed path. Every method goes through the
 * private call() helper.
 */
package com.selvimex.searchapi;

import com.selvimex.domain.MizeResponse;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.parser.JSONParser;
import com.selvimex.servicemanager.ServiceManager;

import java.util.Map;

/**
 * Sends the search requests through the service manager and parses the answers.
 */
public class MZSearchManagerImpl implements MZSearchManager {
    static final String SEARCH_RESULTS_URL = "/generic/searchResults";
    static final String SEARCH_RESULTS_COUNT_URL = "/generic/searchResultsCount";
    static final String SEARCH_ATTRIBUTES_URL = "/generic/searchAttributes";
    static final String NOTIFICATIONS_ATTRIBUTES_URL = "/notifications/attributes";

    @Override
    public MizeResponse getPdiList(String request, Map<String, String> queryParams) {
        return call(SEARCH_RESULTS_URL, "POST", queryParams, request);
    }

    @Override
    public MizeResponse getOfflinePdiList(String serviceURL, String request, Map<String, String> queryParams) {
        return call(serviceURL, "POST", queryParams, request);
    }

    @Override
    public MizeResponse getProductList(String request, Map<String, String> queryParams) {
        // Shares the search-results path and POST method with getPdiList.
        return call(SEARCH_RESULTS_URL, "POST", queryParams, request);
    }

    @Override
    public MizeResponse getsearchResultsCount(String request, Map<String, String> queryParams) {
        return call(SEARCH_RESULTS_COUNT_URL, "POST", queryParams, request);
    }

    @Override
    public MizeResponse getSearchAttributes(Map<String, String> queryParams) {
        return call(SEARCH_ATTRIBUTES_URL, "GET", queryParams, null);
    }

    @Override
    public MizeResponse getNotificationsAttributes(Map<String, String> queryParams) {
        return call(NOTIFICATIONS_ATTRIBUTES_URL, "GET", queryParams, null);
    }

    @Override
    public MizeResponse getSearchAttributesforWithOutLoginUsers(String serviceURL, Map<String, String> queryParams) {
        return call(serviceURL, "GET", queryParams, null);
    }

    /**
     * An empty query map is sent as null, so an empty map and no map behave alike; a null network
     * response gives null without parsing, while an exception thrown by parsing is not caught
     * here.
     */
    private MizeResponse call(String url, String type, Map<String, String> queryParams, String body) {
        MZNetworkResponse response = ServiceManager.getInstance().getNetworkResponse(url, type,
                queryParams == null || queryParams.isEmpty() ? null : queryParams, body);
        return response == null ? null : new JSONParser<MizeResponse>().covertJsonToDomain(response.getData());
    }
}
