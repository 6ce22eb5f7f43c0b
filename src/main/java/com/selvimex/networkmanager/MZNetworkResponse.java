package com.selvimex.networkmanager;

/**
 * What a request gave back: the body text (data), or the bytes of a download (stream), whether
 * the call reached the server, its HTTP status code and, on failure, an error message.
 */
public class MZNetworkResponse {
    private String data;
    private byte[] stream;
    private boolean isNetworkCallSuccess;
    private String statusCode;
    private String errorMessage;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public byte[] getStream() {
        return stream;
    }

    public void setStream(byte[] stream) {
        this.stream = stream;
    }

    public boolean getIsNetworkCallSuccess() {
        return isNetworkCallSuccess;
    }

    public void setIsNetworkCallSuccess(boolean isNetworkCallSuccess) {
        this.isNetworkCallSuccess = isNetworkCallSuccess;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
