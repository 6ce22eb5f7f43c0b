package com.selvimex.validation;

/**
 * Which set of field validation rules applies: the KCMA client's (date fields checked for
 * required values too) or the default one. The form validator sets it from the client's features.
 */
public class ValidationRuleHelper {
    private static final ValidationRuleHelper instance = new ValidationRuleHelper();
    private boolean useKCMAValidations;

    private ValidationRuleHelper() {
    }

    public static ValidationRuleHelper getInstance() {
        return instance;
    }

    public boolean isUseKCMAValidations() {
        return useKCMAValidations;
    }

    public void setUseKCMAValidations(boolean useKCMAValidations) {
        this.useKCMAValidations = useKCMAValidations;
    }
}
