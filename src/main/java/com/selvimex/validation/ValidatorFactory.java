/*
 * Lazily creates one FormValidatorImpl and returns it to every caller; the lock stops two
 * concurrent first calls from each creating one.
 */
package com.selvimex.validation;

/**
 * Hands out the forms' validator.
 */
public class ValidatorFactory {
    private static FormValidator formValidator;

    private ValidatorFactory() {
    }

    public static synchronized FormValidator getFormValidator() {
        if (formValidator == null) {
            formValidator = new FormValidatorImpl();
        }
        return formValidator;
    }
}
