package com.selvimex.common;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;

import java.util.List;

/**
 * Validation of the inspection forms' fields as the user fills them: runs the form validator on a
 * field or the whole form and shows or clears each field's message (the same rules as
 * AgcoValidationHelper).
 */
public class ValidationHelper {

    private ValidationHelper() {
    }

    public static void validateField(AppCompatActivity activity, Form form, Field field, int index, String value) {
        AgcoValidationHelper.validateField(activity, form, field, index, value);
    }

    /** As validateField, for a field checked while it is being typed in. */
    public static void validateField1(AppCompatActivity activity, Form form, Field field, int index, String value) {
        AgcoValidationHelper.validateField(activity, form, field, index, value);
    }

    public static void validateForm(AppCompatActivity activity, Form form, List<Field> fieldList) {
        AgcoValidationHelper.validateForm(activity, form, fieldList);
    }

    /** The form with the field's new value written into it. */
    public static Form getUpdatedForm(Form form, Field field) {
        return AgcoValidationHelper.getUpdatedForm(form, field);
    }
}
