package com.selvimex.networkmanager;

import okhttp3.Headers;

/**
 * What came back from one HTTP call: status code, headers and body text.
 */
public class CustomResponse {
    private int code;
    private Headers headers;
    private String response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Headers getHeaders() {
        return headers;
    }

    public void setHeaders(Headers headers) {
        this.headers = headers;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
