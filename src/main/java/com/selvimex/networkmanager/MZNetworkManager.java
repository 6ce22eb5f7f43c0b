package com.selvimex.networkmanager;

import android.content.Context;

import java.io.InputStream;

/**
 * Sends the app's requests to its server: init reads the services properties and the base URL,
 * processRequest sends a GET, POST or DELETE and gives back the body.
 */
public interface MZNetworkManager {
    void init(InputStream is, Context context);

    MZNetworkResponse processRequest(MZNetworkRequest request);

    MZNetworkResponse processRequestWithoutBaseUrl(MZNetworkRequest request);

    MZNetworkResponse processRequest(MZNetworkRequest request, boolean isPostAPI);

    MZNetworkProperties getNetworkProperties();

    Boolean isNetworkReachable();
}
