/*
 * Reports a required-field error when a field marked required has an empty value for its type, and
 * returns the message or an empty string. The helper methods judge emptiness per field type. The
 * first matching group gives the value-required text, and attachments give the upload text. A
 * custom message passed at construction wins over locale labels and the built-in English defaults.
 */
package com.selvimex.validation;

import java.util.HashMap;
import java.util.Map;

public class RequiredValidationRule implements MizeValidationRule {

	String isRequired;
	String fieldType;
	String validationMsg ;
	Map<String,String> localeLabelsMap = new HashMap<>();

	/**
	 * The message comes first and the flag second. isRequired must be non-null because executeRule
	 * calls equalsIgnoreCase on it.
	 */
	RequiredValidationRule(String valid_msg, String isRequired, String fieldType, Map<String, String> localeLabelsMap) {
		this.isRequired = isRequired;
		this.fieldType = fieldType;
		this.localeLabelsMap = localeLabelsMap;
		this.validationMsg = valid_msg;
	}

	@Override
	public String executeRule(String valueToValidate) {
		String validMsg = "";
		if (ValidationRuleHelper.getInstance().isUseKCMAValidations()) {

			// Only "Y", in any case, marks the field required; any other flag returns the empty
			// message.
			if (isRequired.equalsIgnoreCase("Y")) {

				// In this mode an empty date counts as missing. The other mode leaves date out, so
				// a blank date passes there.
				if (isFieldofTypeCheckBox(valueToValidate) || isFieldOfTypeText(valueToValidate)
						|| isFieldofTypeCatalog(valueToValidate) || isFieldofTypeDate(valueToValidate)
						|| isFieldofTypeNumeric(valueToValidate) || isFieldofTypeCurrency(valueToValidate)) {

					if (validationMsg != null) {
						validMsg = validationMsg;
					} else {
						// Falls back from the custom message to the VAL_REQ label, then to fixed
						// English text.
						if (localeLabelsMap != null && localeLabelsMap.get(FormValidator.VALUE_REQUIRED) != null) {
							validMsg = localeLabelsMap.get(FormValidator.VALUE_REQUIRED);
						} else {
							validMsg = "Value is required";
						}
					}
				} else if (isFieldofTypeAttachment(valueToValidate)) {
					if (validationMsg != null) {
						validMsg = validationMsg;
					} else if (localeLabelsMap != null && localeLabelsMap.get(FormValidator.PLS_UPLD_FILE) != null) {
						validMsg = localeLabelsMap.get(FormValidator.PLS_UPLD_FILE);
					} else {
						validMsg = "Please upload file";
					}
				}

			}
		} else {

			if (isRequired.equalsIgnoreCase("Y")) {
				// Same checks as above, without the date type.
				if (isFieldofTypeCheckBox(valueToValidate) || isFieldOfTypeText(valueToValidate)
						|| isFieldofTypeCatalog(valueToValidate) || isFieldofTypeNumeric(valueToValidate)
						|| isFieldofTypeCurrency(valueToValidate)) {
					if (validationMsg != null) {
						validMsg = validationMsg;
					}
					else if (localeLabelsMap != null && localeLabelsMap.get(FormValidator.VALUE_REQUIRED) != null) {
						validMsg = localeLabelsMap.get(FormValidator.VALUE_REQUIRED);
					} else
						validMsg = "Value is required";

				} else if (isFieldofTypeAttachment(valueToValidate)) {

					if (validationMsg != null) {
						validMsg = validationMsg;
					} else if (localeLabelsMap != null && localeLabelsMap.get(FormValidator.PLS_UPLD_FILE) != null) {
						validMsg = localeLabelsMap.get(FormValidator.PLS_UPLD_FILE);
					} else
					validMsg = "Please upload file";
				}
			}
		}

		return validMsg;
	}

	/**
	 * Text fields count as empty when only whitespace remains; a null value never counts.
	 */
	private boolean isFieldOfTypeText(String value) {
		return (fieldType.equalsIgnoreCase("text") || fieldType.equalsIgnoreCase("textarea")) && value != null
				&& value.trim().length() == 0;
	}

	/**
	 * A checkbox counts as missing when its value is "N". The value must not be null, since it is
	 * trimmed directly.
	 */
	private boolean isFieldofTypeCheckBox(String value) {

		return fieldType.equalsIgnoreCase("checkbox") && value.trim().equalsIgnoreCase("N");
	}

	private boolean isFieldofTypeNumeric(String value) {
		return (fieldType.equalsIgnoreCase("numeric") || fieldType.equalsIgnoreCase("decimal")) && value != null
				&& value.trim().length() == 0;

	}

	private boolean isFieldofTypeCurrency(String value) {
		return fieldType.equalsIgnoreCase("currency") && value != null && value.trim().length() == 0;

	}

	/**
	 * A catalog counts as empty when it is blank or shows "Not Selected", in any case.
	 */
	private boolean isFieldofTypeCatalog(String value) {
		return (fieldType != null && fieldType.equalsIgnoreCase("catalog"))
				&& (value != null && (value.trim().length() == 0 || value.equalsIgnoreCase("")
						|| value.equalsIgnoreCase("Not Selected")));
	}

	/**
	 * An attachment counts as missing when it is blank or its value is "0"; null is not allowed
	 * here either.
	 */
	private boolean isFieldofTypeAttachment(String value) {
		return (fieldType.equalsIgnoreCase("attachment") && (value.trim().length() == 0 || value.equalsIgnoreCase("0")));
	}

	private boolean isFieldofTypeDate(String value) {
		return (fieldType.equalsIgnoreCase("date")) && (value != null && value.trim().length() == 0);
	}
	
	
}
