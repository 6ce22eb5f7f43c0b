package com.selvimex.components.customer;

/**
 * Told when a customer (business entity) save has finished and the saved entity is in place.
 */
public interface CustomerChangeListener {

    void onBusinessEntityTaskCompleted();
}
