package com.selvimex.businessentity;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of the look-up of a business entity's child entities.
 */
public interface ChildBEListener {
    void onChildBETaskStarted();

    void onChildBETaskCompleted(MizeResponse mizeResponse);
}
