package com.selvimex.registration.common;

/**
 * Told when a product registration fetched by id has been stored in ProductRegistrationDetails.
 */
public interface ProductRegistrationDetailsListener {

    void onProductRegistrationDetailsReceived();
}
