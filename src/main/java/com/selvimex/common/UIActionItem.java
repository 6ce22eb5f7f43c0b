package com.selvimex.common;

/**
 * A UI action of a drop-down (catalog) field: when the selected item's code is selItemCode, the
 * fields named in aliasList get actionUpdateVal for actionModelKey (of their "attrs" when
 * actionModelObject says so), else actionDefaultVal.
 */
public class UIActionItem {
    private String selItemCode;
    private String aliasList;
    private String actionModelObject;
    private String actionModelKey;
    private String actionUpdateVal;
    private String actionDefaultVal;

    public String getSelItemCode() {
        return selItemCode;
    }

    public String getAliasList() {
        return aliasList;
    }

    public String getActionModelObject() {
        return actionModelObject;
    }

    public String getActionModelKey() {
        return actionModelKey;
    }

    public String getActionUpdateVal() {
        return actionUpdateVal;
    }

    public String getActionDefaultVal() {
        return actionDefaultVal;
    }
}
