package com.selvimex.businessentity;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntity;

/**
 * Progress and answer of a business entity look-up: the raw answer first, then (on SUCCESS) the
 * first business entity it holds. Implement the callbacks you need.
 */
public interface BusinessEntityListener {
    default void onBusinessEntityTaskStarted() {
    }

    default void onBusinessEntityTaskCompleted(MizeResponse response) {
    }

    default void onBusinessEntityTaskCompleted(BusinessEntity businessEntity) {
    }
}
