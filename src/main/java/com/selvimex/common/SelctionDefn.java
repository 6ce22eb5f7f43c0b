package com.selvimex.common;

/**
 * What a lookup does once a record is picked: call this service (URL, type GET/POST) with this
 * body ("SELF": the picked record).
 */
public class SelctionDefn {
    private String serviceURL;
    private String serviceType;
    private String postBody;

    public String getServiceURL() {
        return serviceURL;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getPostBody() {
        return postBody;
    }
}
