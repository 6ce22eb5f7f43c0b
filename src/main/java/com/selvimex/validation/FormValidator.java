/*
 * Shared contract for form validation, plus string constants that validators and rules read. The
 * constants fall into attribute names and values, default English messages, keys into the locale
 * labels map, and rule type names.
 */
package com.selvimex.validation;

import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;

import java.util.List;
import java.util.Map;

public interface FormValidator {

    /**
     * Names and values for field display states.
     */
    String HIDDEN = "hidden";
    String REQUIRED = "required";
    String DISPLAYONLY = "displayonly";
    String value_hidden = "hide";
    String display = "display";
    
    /**
     * Default English message fragments; the max and min rules append character_allowed to build
     * their fallback text.
     */
    String minimum = "Minimum";
    String maximum = "Maximum";
    String value_required_msg = "Value is required";
    String minimumValue = "Minimum value is";
    String maximumValue = "Maximum value is";
    String character_allowed = "characters allowed";
    String pls_upload_msg = "Please upload file";
    
    /**
     * Keys looked up in localeLabelsMap; the rule classes read the MAX, MIN, CHR_ALLWD, VAL_REQ
     * and PLS_UPLD_FILE labels.
     */
    String VALUE_REQUIRED = "VAL_REQ";
    String MINIMUM = "MIN";
    String MAXIMUM = "MAX";
    String CHARERTERS_ALLWD = "CHR_ALLWD";
    String PLS_UPLD_FILE = "PLS_UPLD_FILE";
    
    /**
     * Lower-case rule type names, separate from the upper-case label keys above.
     */
    String MIN = "min";
    String MAX = "max";
    String FORMULA = "formula";
    String TERINARY = "terinary";

    List<String> getFormulaFields(Field ownerfield, List<Field> formFieldsList);

    ValidateResponse parseValidationMessages(ValidateResponse response);

    /**
     * Validators take and return a ValidateResponse, plus the locale labels map that supplies
     * translated messages.
     */
    ValidateResponse validateFormValues(Form form, ValidateResponse response, Map<String, String> localeLabelsMap);

    ValidateResponse validateFieldvalue(Form chosenform, Field validatefield, ValidateResponse validateResponse, String fieldValue, Map<String, String> localeLabelsMap);

    ValidateResponse validateFieldvalue1(Form chosenform, Field validatefield, ValidateResponse validateResponse, String fieldValue, Map<String, String> localeLabelsMap);

    String getAliasKey();

    void setAliasKey(String aliasKey);

}
