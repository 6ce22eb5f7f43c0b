package com.selvimex.validation;

/**
 * One validation rule of a form field (required, minimum, maximum).
 */
public interface MizeValidationRule {
    /** The message for a value that breaks the rule, "" when the value passes. */
    String executeRule(String valueToValidate);
}
