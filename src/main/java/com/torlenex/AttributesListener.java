package com.torlenex;

import com.selvimex.domain.MizeResponse;

/**
 * Told when a search attributes request (Attributes.getAttributes) starts and when its response
 * (the entity's search definition, or null on failure) arrives.
 */
public interface AttributesListener {

    void onAttributesTaskStarted();

    void onAttributesTaskCompleted(MizeResponse mizeResponse);
}
