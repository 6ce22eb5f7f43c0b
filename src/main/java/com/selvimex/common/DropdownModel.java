package com.selvimex.common;

/**
 * One value of a drop-down (catalog entry): the code sent to the server and the name shown.
 */
public class DropdownModel {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
