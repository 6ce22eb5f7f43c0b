package com.lanmezo.universal.internal.api;

/**
 * The session reference seen from the API models (client info, client state): the same
 * product/location/language types as {@link com.lanmezo.universal.internal.session.SessionReference}.
 */
public class SessionReference extends com.lanmezo.universal.internal.session.SessionReference {

    private SessionReference() {}
}
