package com.selvimex.uimodel;

/**
 * One name/value attribute of a dynamic screen's section group, section or field (e.g.
 * "mapModalKey", "lookUpName", "appendTitle").
 */
public class MZMetaAttrs {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
