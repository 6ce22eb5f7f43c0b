/*
 * Lays out a vertical block with the field's label and a value text below it. The value is read
 * once from the domain when the view is built, and no listener refreshes it.
 */
package com.selvimex.dywidgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

/**
 * A read-only field: its label as title and, when the field maps a domain key, the domain value
 * under it. An "instruction" field shows its label text alone.
 */
public class MZLabel extends MZDynamicView {
    AppCompatActivity mzContext;
    MZDomainUtils domUtils;

    public MZLabel(AppCompatActivity context, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = context;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
    }

    @Override
    public View getView(int index) throws UIException {
        LinearLayout layout = new LinearLayout(mzContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setId(index);
        layout.setPadding(16, 8, 16, 8);

        TextView title = new TextView(mzContext);
        title.setText(MZFieldViews.label(fieldObj));
        layout.addView(title);

        // The type match ignores case, so "Instruction" counts too.
        boolean instruction = fieldObj.getType() != null && fieldObj.getType().equalsIgnoreCase("instruction");
        String value = MZFieldViews.domainValue(fieldObj, domUtils);
        TextView valueText = new TextView(mzContext);
        // The offset of 1000 keeps the value's id apart from the block's id index.
        valueText.setId(index + 1000);
        valueText.setText(value == null ? "" : value);
        // Hidden for instruction fields and for fields without a mapModalKey; a mapped field with
        // no value stays visible but empty.
        valueText.setVisibility(instruction || MZFieldViews.mapModalKey(fieldObj) == null ? View.GONE : View.VISIBLE);
        layout.addView(valueText);

        MZStyleHelper.styleTitleAndValue(title, valueText);
        return layout;
    }
}
