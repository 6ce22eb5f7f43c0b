package com.selvimex.businessentity;

import com.selvimex.domain.MizeResponse;

/**
 * Progress and answer of the look-up of a business entity by its reference.
 */
public interface BEReferenceListener {
    void onBEReferenceTaskStarted();

    void onBEReferenceTaskCompleted(MizeResponse response);
}
