package com.selvimex.dywidgets;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.androidutils.R;
import com.selvimex.common.MZDomainUtils;
import com.selvimex.uimodel.MZMetaField;

/**
 * A form button labelled with the field's label. Its R.id.mzbtn tag carries the field's
 * "actionModalKey" and its R.id.mzbtn_parent_layout tag the "importToModalKey", which the host's
 * click handling reads; the view's own tag is set to the field by the caller.
 */
public class MZButton extends MZDynamicView {
    AppCompatActivity mzContext;
    MZDomainUtils domUtils;

    public MZButton(AppCompatActivity context, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = context;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
    }

    public MZButton(AppCompatActivity context, MZMetaField fieldObj) {
        this(context, fieldObj, null);
    }

    @Override
    public View getView(int index) {
        return getView(index, null);
    }

    public View getView(int index, View.OnClickListener clickListener) {
        Button button = new Button(mzContext);
        button.setId(index);
        button.setText(MZFieldViews.label(fieldObj));
        if (fieldObj.getAttrs() != null) {
            button.setTag(R.id.mzbtn, MZDomainUtils.getValueFrmAttrs("actionModalKey", fieldObj.getAttrs()));
            button.setTag(R.id.mzbtn_parent_layout, MZDomainUtils.getValueFrmAttrs("importToModalKey", fieldObj.getAttrs()));
        }
        button.setTag(fieldObj);
        if (clickListener != null) {
            button.setOnClickListener(clickListener);
        }
        return button;
    }
}
