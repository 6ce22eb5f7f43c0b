/*
 * Shows a vertical block with a label title and an auto-complete text. The suggestions come from
 * the options attribute and the initial text from the domain value. Each later edit goes through
 * MZFieldViews.writeDomainValue with the same domUtils, and only a successful write marks the
 * widget dirty.
 */
package com.selvimex.dywidgets;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selvimex.common.MZDomainUtils;
import com.selvimex.common.UIException;
import com.selvimex.uimodel.MZMetaField;

import java.util.ArrayList;
import java.util.List;

/**
 * An "editabledropdown" field: a text that can be typed or picked from the choices in the
 * field's comma-separated "options" attribute. The text is written into the host's domain JSON
 * under mapModalKey; a "readonly" field or VIEW mode only shows it.
 */
public class MZEditableSpinnerView extends MZDynamicView {
    AppCompatActivity mzContext;
    MZDomainUtils domUtils;

    public MZEditableSpinnerView(AppCompatActivity context, MZMetaField fieldObj, MZDomainUtils domUtils) {
        this.mzContext = context;
        this.fieldObj = fieldObj;
        this.domUtils = domUtils;
    }

    @Override
    public View getView(int index) throws UIException {
        LinearLayout layout = new LinearLayout(mzContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setId(index);

        TextView title = new TextView(mzContext);
        title.setText(MZFieldViews.label(fieldObj));
        layout.addView(title);

        AutoCompleteTextView valueView = new AutoCompleteTextView(mzContext);
        // The offset of 1000 keeps the text's id apart from the block's own id index.
        valueView.setId(index + 1000);
        // A threshold of 1 shows matching suggestions from the first typed character.
        valueView.setThreshold(1);
        valueView.setAdapter(new ArrayAdapter<String>(mzContext, android.R.layout.simple_dropdown_item_1line, options()));
        String value = MZFieldViews.domainValue(fieldObj, domUtils);
        if (value != null) {
            // The text is set before the watcher is attached, so the loaded value is not written
            // back or counted as a change.
            valueView.setText(value);
        }
        // Disabled for a field whose readonly attribute is "Y" (any case, trimmed) or in VIEW
        // mode.
        valueView.setEnabled(!MZFieldViews.isYes(fieldObj, "readonly") && MZBaseDyActivity.MODE != MZBaseDyActivity.VIEW_MODE_CONSTATNT);
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A false return (no key, host not a dynamic form activity, JSON failure) leaves
                // isDirty untouched.
                if (MZFieldViews.writeDomainValue(mzContext, fieldObj, domUtils, s.toString())) {
                    isDirty = true;
                }
            }
        });
        layout.addView(valueView);
        MZStyleHelper.styleTitleAndValue(title, valueView);
        return layout;
    }

    private List<String> options() {
        List<String> options = new ArrayList<>();
        String optionsAttr = fieldObj.getAttrs() == null ? null : MZDomainUtils.getValueFrmAttrs("options", fieldObj.getAttrs());
        if (optionsAttr != null) {
            // Blank pieces are dropped and the rest trimmed, e.g. "Red, Blue,,Green " gives Red,
            // Blue, Green; with no attribute the list is empty and typing is the only input.
            for (String option : optionsAttr.split(",")) {
                if (option.trim().length() > 0) {
                    options.add(option.trim());
                }
            }
        }
        return options;
    }
}
