package com.selvimex.common;

/**
 * A dynamic screen cannot be built from its definition (a required part of the meta JSON is
 * missing).
 */
public class UIException extends Exception {
    public UIException(String message) {
        super(message);
    }
}
