/*
 * A mutable holder of everything one call to the server needs: the caller fills it through the
 * setters and hands it to one of the network manager's processRequest methods. Every field starts
 * null except the default header map, which starts empty, so any value never set reads back as
 * null. The setters only assign, with no checks and no copies.
 */
package com.selvimex.networkmanager;

import org.apache.http.entity.StringEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the app's server: type (GET, POST, DELETE), base and service URL, query
 * parameters, body (text, string entity or file bytes for an upload) and headers. Headers not set
 * one by one fall back to the default headers the network manager fills in.
 */
public class MZNetworkRequest {
    private String requestType;
    private String baseURL;
    private String serviceURL;
    /**
     * Query parameters as name to value; the given map itself is kept and returned, so later
     * changes the caller makes to it show in this request.
     */
    private Map<String, String> queryParameters;
    /**
     * Body as plain text; contentStringEntity below holds a body already wrapped as an HTTP client
     * entity.
     */
    private String content;
    private StringEntity contentStringEntity;
    private String contentType;
    private String accept;
    private String acceptEncoding;
    private String acceptLanguage;
    private String connection;
    private String path;
    private String fileName;
    /**
     * Raw bytes of an uploaded file; the array is stored as given, so changing it afterwards
     * changes what getBytes returns.
     */
    private byte[] bytes;
    /**
     * Insertion-ordered, so headers come back in the order they were first set; setting a name
     * again replaces its value but keeps its first place. It is final and created here, so it is
     * never null, even for a request with no headers.
     */
    private final Map<String, String> defaultHeaders = new LinkedHashMap<String, String>();

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getBaseURL() {
        return baseURL;
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getServiceURL() {
        return serviceURL;
    }

    public void setServiceURL(String serviceURL) {
        this.serviceURL = serviceURL;
    }

    public Map<String, String> getQueryParameters() {
        return queryParameters;
    }

    public void setQueryParameters(Map<String, String> queryParameters) {
        this.queryParameters = queryParameters;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public StringEntity getContentStringEntity() {
        return contentStringEntity;
    }

    public void setContentStringEntity(StringEntity contentStringEntity) {
        this.contentStringEntity = contentStringEntity;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getAccept() {
        return accept;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }

    public String getAcceptEncoding() {
        return acceptEncoding;
    }

    public void setAcceptEncoding(String acceptEncoding) {
        this.acceptEncoding = acceptEncoding;
    }

    public String getAcceptLanguage() {
        return acceptLanguage;
    }

    public void setAcceptLanguage(String acceptLanguage) {
        this.acceptLanguage = acceptLanguage;
    }

    public String getConnection() {
        return connection;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    /** Path of the file an upload (multipart/form-data) sends. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Returns the live map rather than a copy, so entries put into it act the same as entries set
     * through setDefaultHeader.
     */
    public Map<String, String> getDefaultHeaders() {
        return defaultHeaders;
    }

    /** Sets a default header and returns this request, so calls can be chained. */
    public MZNetworkRequest setDefaultHeader(String name, String value) {
        defaultHeaders.put(name, value);
        return this;
    }

    /**
     * Null when the header was never set, or was set to null.
     */
    public String getDefaultHeaderValue(String name) {
        return defaultHeaders.get(name);
    }
}
