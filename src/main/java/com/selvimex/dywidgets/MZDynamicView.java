/*
 * Abstract base for dynamic form widgets: it holds the field metadata and a dirty flag, declares
 * fixed request code constants, and requires subclasses to build their view for a given index.
 */
package com.selvimex.dywidgets;

import android.view.View;

import com.selvimex.Constants;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

public abstract class MZDynamicView implements Constants {
   /**
    * Five distinct integer codes, so a result carrying one of them can be told apart from the
    * others.
    */
   public final static int LOOKUP_VIEW_LOOKUP_REQ_CODE = 1224;
   public final static int CONTACT_VIEW_LOOKUP_REQ_CODE = 234;
    public final static int ATTACHMENT_VIEW_LOOKUP_REQ_CODE = 3456;

   public final static int CONTACT_VIEW_ADD_CODE = 2349;
    public final static int CONTACT_VIEW_EDIT_CODE = 9234;
   MZMetaField fieldObj;

    /**
     * Changed here only through setDirty.
     */
    boolean isDirty;

    public MZMetaField getFieldObj() {
        return fieldObj;
    }

    public void setFieldObj(MZMetaField fieldObj) {
        this.fieldObj = fieldObj;
    }

    public boolean isDirty() {
        return isDirty;
    }

    public void setDirty(boolean dirty) {
        isDirty = dirty;
    }

    public MZDynamicView() {}

    public abstract View getView(int index) throws UIException;

    /**
     * Returns null unless a subclass overrides it.
     */
    public View getView(int index, boolean showDeleteIcon) throws UIException {
        return null;
    }
}
