package com.selvimex.searchapi;

import com.selvimex.domain.MizeResponse;

import java.util.Map;

/**
 * The search services of the app's server: search results (work queues, lists), their counts
 * and the search attributes (result definitions) of an entity.
 */
public interface MZSearchManager {
    /** Search results for the request (JSON) with these query parameters. */
    MizeResponse getPdiList(String request, Map<String, String> queryParams);

    /** Search results from the given service URL (an offline-capable search). */
    MizeResponse getOfflinePdiList(String serviceURL, String request, Map<String, String> queryParams);

    MizeResponse getProductList(String request, Map<String, String> queryParams);

    /** How many results the request has. */
    MizeResponse getsearchResultsCount(String request, Map<String, String> queryParams);

    MizeResponse getSearchAttributes(Map<String, String> queryParams);

    MizeResponse getNotificationsAttributes(Map<String, String> queryParams);

    /** Search attributes from the given service URL, for users not signed in. */
    MizeResponse getSearchAttributesforWithOutLoginUsers(String serviceURL, Map<String, String> queryParams);
}
