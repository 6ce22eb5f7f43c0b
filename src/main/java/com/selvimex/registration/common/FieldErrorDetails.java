package com.selvimex.registration.common;

import java.util.HashMap;

/**
 * The field errors of the registration form being filled: the mandatory fields left empty (field
 * key to its label) and the values the server refused (field key to the refused value), kept
 * until the form is left.
 */
public class FieldErrorDetails {

    private static FieldErrorDetails instance;

    private HashMap<String, String> fieldError;
    private HashMap<String, String> serverSideValidationMap;

    private FieldErrorDetails() {
    }

    public static synchronized FieldErrorDetails getInstance() {
        if (instance == null) {
            instance = new FieldErrorDetails();
        }
        return instance;
    }

    public HashMap<String, String> getFieldError() {
        return fieldError;
    }

    public void setFieldError(HashMap<String, String> fieldError) {
        this.fieldError = fieldError;
    }

    public HashMap<String, String> getServerSideValidationMap() {
        return serverSideValidationMap;
    }

    public void setServerSideValidationMap(HashMap<String, String> serverSideValidationMap) {
        this.serverSideValidationMap = serverSideValidationMap;
    }
}
