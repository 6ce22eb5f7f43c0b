package com.selvimex.businessentitycontact;

import com.selvimex.domain.MizeResponse;
import com.selvimex.domain.businessentity.BusinessEntityContact;

/**
 * Answer of a business entity contact request: the raw answer, and (on SUCCESS) the first
 * contact it holds. Implement the callbacks you need.
 */
public interface BEContactTaskListener {
    default void onBusinessEntityContactRetrieveTaskCompleted(MizeResponse response) {
    }

    default void getBEContactAfterRetrieved(BusinessEntityContact businessEntityContact) {
    }
}
