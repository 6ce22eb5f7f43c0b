package com.selvimex.domain.form;

/**
 * A form item answered by the forms service.
 */
public class FormItem {
}
