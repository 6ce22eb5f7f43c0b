package com.selvimex.appproperties;

import com.selvimex.domain.clientproperties.AppProperties;

/**
 * Keeps the client (application) properties last downloaded, for the rest of the app to read.
 */
public class AppPropertiesHolder {
    private static final AppPropertiesHolder instance = new AppPropertiesHolder();
    private AppProperties appProperties;

    private AppPropertiesHolder() {
    }

    public static AppPropertiesHolder getInstance() {
        return instance;
    }

    public AppProperties getAppProperties() {
        return appProperties;
    }

    public void setAppProperties(AppProperties appProperties) {
        this.appProperties = appProperties;
    }
}
