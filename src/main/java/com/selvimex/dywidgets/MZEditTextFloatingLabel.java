/*
 * Wraps a text input in a Material TextInputLayout whose hint floats as the label, with the
 * keyboard class picked from the field's attributes. The initial text comes from the host's
 * record, and every later edit is written straight back to that record.
 */
package com.selvimex.dywidgets;

import android.app.Activity;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaField;

import org.json.JSONException;

/**
 * A text field whose label floats above it once text is typed. The field's "inputType" attribute
 * ("email", "password", "phone", "number") picks the keyboard; a typed text is written into the
 * host's domain JSON under mapModalKey when the host is a dynamic form activity.
 */
public class MZEditTextFloatingLabel extends MZDynamicView {
    Activity mzContext;

    /**
     * A null field fails here with JSONException, so getView can rely on fieldObj.
     */
    public MZEditTextFloatingLabel(Activity context, MZMetaField fieldObj) throws JSONException {
        if (fieldObj == null) {
            throw new JSONException("no field");
        }
        this.mzContext = context;
        this.fieldObj = fieldObj;
    }

    @Override
    public View getView(int index) {
        // The layout takes id index and the inner text index+1.
        TextInputLayout inputLayout = new TextInputLayout(mzContext);
        inputLayout.setId(index);
        final TextInputEditText editText = new TextInputEditText(inputLayout.getContext());
        editText.setId(index + 1);
        editText.setInputType(inputType());
        inputLayout.addView(editText);
        // The hint is set on the layout, which shows it as the floating label above the text.
        inputLayout.setHint(MZFieldViews.label(fieldObj));

        String value = null;
        // The record is read only when the host is a dynamic form activity holding a record; a
        // fresh MZDomainUtils is made from its JSON each time.
        if (mzContext instanceof MZBaseDyActivity && ((MZBaseDyActivity) mzContext).domObjJSonString != null) {
            value = MZFieldViews.domainValue(fieldObj, MZDomainUtils.getInstance(((MZBaseDyActivity) mzContext).domObjJSonString));
        }
        if (value != null) {
            editText.setText(value);
        }
        // The watcher is attached after the initial setText, so loading the stored value neither
        // writes it back nor marks the widget dirty.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null domUtils makes writeDomainValue rebuild utilities from the host's current
                // JSON on every keystroke.
                if (MZFieldViews.writeDomainValue(mzContext, fieldObj, null, s.toString())) {
                    isDirty = true;
                }
            }
        });
        return inputLayout;
    }

    private int inputType() {
        String type = fieldObj.getAttrs() == null ? null : MZDomainUtils.getValueFrmAttrs("inputType", fieldObj.getAttrs());
        if (type == null) {
            return InputType.TYPE_CLASS_TEXT;
        }
        // The name is trimmed and lower-cased first, so " Email " picks the email variation;
        // unknown names such as "date" fall back to plain text.
        switch (type.trim().toLowerCase()) {
            case "email":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "password":
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            case "phone":
                return InputType.TYPE_CLASS_PHONE;
            case "number":
                return InputType.TYPE_CLASS_NUMBER;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }
}
