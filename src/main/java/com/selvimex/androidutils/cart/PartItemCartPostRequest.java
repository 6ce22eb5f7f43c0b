package com.selvimex.androidutils.cart;

/**
 * A request to put parts into the cart. Only held as a field by the app's main activity; no member
 * of it is read or written.
 */
public class PartItemCartPostRequest {
}
