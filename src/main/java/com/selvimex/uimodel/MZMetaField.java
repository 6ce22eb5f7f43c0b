package com.selvimex.uimodel;

import android.app.Dialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

/**
 * One field of a dynamic screen (from its meta JSON): type, alias, label, attributes, nested
 * fields (fieldList), the model key it maps to, and where it sits in a repeated section.
 */
public class MZMetaField {
    private String type;
    private String alias;
    private MZMetaLabel label;
    private ArrayList<MZMetaAttrs> attrs;
    private MZMetaField[] fieldList;
    private String isValid;
    private String mapModalKey;
    private int curIndex;
    private int repeatCount;

    public String getType() {
        return type;
    }

    public String getAlias() {
        return alias;
    }

    public MZMetaLabel getLabel() {
        return label;
    }

    public ArrayList<MZMetaAttrs> getAttrs() {
        return attrs;
    }

    public void setAttrs(ArrayList<MZMetaAttrs> attrs) {
        this.attrs = attrs;
    }

    public MZMetaField[] getFieldList() {
        return fieldList;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getMapModalKey() {
        return mapModalKey;
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    /** Hides the soft keyboard of the dialog's window. */
    public void hideSoftKeyboard(Context context, Dialog dialog) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && dialog != null && dialog.getWindow() != null && dialog.getWindow().getDecorView() != null) {
            imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
        }
    }
}
