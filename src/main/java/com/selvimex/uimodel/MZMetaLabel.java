package com.selvimex.uimodel;

import com.selvimex.domain.form.Intl;

import java.util.List;

/**
 * The label of a dynamic screen element: its code and its text in each locale.
 */
public class MZMetaLabel {
    private String code;
    private List<Intl> intl;

    public String getCode() {
        return code;
    }

    public List<Intl> getIntl() {
        return intl;
    }
}
