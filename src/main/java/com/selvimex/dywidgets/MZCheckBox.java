package com.selvimex.dywidgets;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

/**
 * A yes/no field: checked when the domain value under mapModalKey is "Y" or "true"; a change
 * writes "Y" or "N" back into the host's domain JSON and marks the widget dirty. A "readonly"
 * field (or VIEW mode) can't be changed.
 */
public class MZCheckBox extends MZDynamicView {
    AppCompatActivity mzContext;
    MZDomainUtils domUtils;

    public MZCheckBox(AppCompatActivity context, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = context;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
    }

    @Override
    public View getView(int index) throws UIException {
        CheckBox checkBox = new CheckBox(mzContext);
        checkBox.setId(index);
        checkBox.setText(MZFieldViews.label(fieldObj));
        String value = MZFieldViews.domainValue(fieldObj, domUtils);
        checkBox.setChecked(value != null && (value.equalsIgnoreCase("Y") || value.equalsIgnoreCase("true")));
        checkBox.setEnabled(!MZFieldViews.isYes(fieldObj, "readonly") && MZBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (MZFieldViews.writeDomainValue(mzContext, fieldObj, domUtils, isChecked ? "Y" : "N")) {
                    isDirty = true;
                }
            }
        });
        return checkBox;
    }
}
