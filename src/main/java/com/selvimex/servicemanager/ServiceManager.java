package com.selvimex.servicemanager;

import android.content.Context;

import com.selvimex.networkmanager.MZNetworkRequest;
import com.selvimex.networkmanager.MZNetworkResponse;
import com.selvimex.networkmanager.NetworkFactory;

import org.apache.http.entity.StringEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Front door of the app's service calls: builds an MZNetworkRequest from a service URL, request
 * type, query parameters and body and sends it through the network manager; also opens the
 * *.properties assets that name the services.
 */
public class ServiceManager {
    private static final ServiceManager instance = new ServiceManager();

    private ServiceManager() {
    }

    public static ServiceManager getInstance() {
        return instance;
    }

    /** Sends to the base URL + serviceURL; content is the body of a POST. */
    public MZNetworkResponse getNetworkResponse(String serviceURL, String requestType, Map<String, String> queryParams, String content) {
        return NetworkFactory.getNetworkManager().processRequest(buildRequest(serviceURL, requestType, queryParams, content, null));
    }

    /** As above; isPostAPI true makes the session cookie of this answer replace the stored one. */
    public MZNetworkResponse getNetworkResponse(String serviceURL, String requestType, Map<String, String> queryParams, String content, boolean isPostAPI) {
        return NetworkFactory.getNetworkManager().processRequest(buildRequest(serviceURL, requestType, queryParams, content, null), isPostAPI);
    }

    /** As above, the body given as a string entity. */
    public MZNetworkResponse getNetworkResponse(String serviceURL, String requestType, Map<String, String> queryParams, String content, StringEntity entity) {
        return NetworkFactory.getNetworkManager().processRequest(buildRequest(serviceURL, requestType, queryParams, content, entity));
    }

    /** serviceURL is a whole URL: the base URL is not put in front of it. */
    public MZNetworkResponse getNetworkResponseWithoutBaseURL(String serviceURL, String requestType, Map<String, String> queryParams, String content, StringEntity entity) {
        return NetworkFactory.getNetworkManager().processRequestWithoutBaseUrl(buildRequest(serviceURL, requestType, queryParams, content, entity));
    }

    private MZNetworkRequest buildRequest(String serviceURL, String requestType, Map<String, String> queryParams, String content, StringEntity entity) {
        MZNetworkRequest request = new MZNetworkRequest();
        // the app's services speak JSON (the network manager reads the content type of every request)
        request.setContentType("application/json");
        request.setAccept("application/json");
        request.setServiceURL(serviceURL);
        request.setRequestType(requestType);
        request.setQueryParameters(queryParams);
        request.setContent(content);
        request.setContentStringEntity(entity);
        return request;
    }

    /** Opens the asset NAME.properties; null when there is none. */
    public InputStream loadPropertiesFile(Context context, String name) {
        try {
            return context.getAssets().open(name + ".properties");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads the properties from the stream and closes it; empty when it can't be read. */
    public Properties getServiceProperties(InputStream inputStream) {
        Properties properties = new Properties();
        if (inputStream == null) {
            return properties;
        }
        try {
            properties.load(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
            }
        }
        return properties;
    }
}
