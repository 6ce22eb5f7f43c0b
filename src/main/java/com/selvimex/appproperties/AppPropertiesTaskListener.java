package com.selvimex.appproperties;

import com.selvimex.domain.MizeResponse;

/**
 * Gets the client (application) properties the server answered.
 */
public interface AppPropertiesTaskListener {
    void onRetrieveAppProperties(MizeResponse mizeResponse);
}
