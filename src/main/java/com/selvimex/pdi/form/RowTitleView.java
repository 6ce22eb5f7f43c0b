/*
 * Renders a row title: a thin divider strip followed by a horizontal row with a bold 18-size label
 * of the display text and an empty right-aligned holder. The layout matches the read-only heading
 * widget; there is no input or click handling, and the field lookup by id only sets _index.
 */
package com.selvimex.pdi.form;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.pdi.R;

import java.util.List;

public class RowTitleView extends FormWidget {

    protected TextView _label;
    private List<Field> _fieldData;
    private int _index;
    public RowTitleView(
            Form form, @NonNull List<Field> fieldData , @NonNull Context context,
            @NonNull String groupTitle,int fieldId) {
        super(context, groupTitle);
        this._fieldData = fieldData;
        // Scans for the field id; repeats resolve to the last match, and a missing id leaves
        // _index at 0.
        for (int index = 0; index < fieldData.size(); index++){
            if(fieldId == fieldData.get(index).getId()){
                _index = index;
            }
        }

        LinearLayout headerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Weight 2 has effect only inside a weighted LinearLayout parent; within this row, the
        // label's 0.1 against the holder's 0.001 gives nearly all spare width to the label.
        headerLayoutParams.weight = 2;
        headerLayout.setLayoutParams(headerLayoutParams);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);

        _label = new TextView(context);
        _label.setText(getDisplayText());

        LinearLayout.LayoutParams _labelLayoutParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        _labelLayoutParams.weight =0.1f;
        _label.setLayoutParams(_labelLayoutParams);

        _label.setTypeface(null, Typeface.BOLD);
        _label.setPadding(10,10,0,10);
        _label.setTextSize(18);

        // Empty holder with wrap-content size, so it adds no visible width.
        LinearLayout buttonsLay = new LinearLayout(context);
        LinearLayout.LayoutParams buttonsLayParams = new LinearLayout.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        buttonsLayParams.weight = 0.001f;
        buttonsLay.setLayoutParams(buttonsLayParams);
        buttonsLay.setGravity(Gravity.RIGHT);
        // Full-width divider 10 raw pixels tall in the form_detials_bg colour.
        View view = new View(context);
        LinearLayout.LayoutParams viewlp=new LinearLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 10);
        view.setLayoutParams(viewlp);
        view.setBackground(context.getResources().getDrawable(R.color.form_detials_bg));
        // Added before the header so the divider sits above the title.
        this._layout.addView(view);
        headerLayout.addView(_label);
        headerLayout.addView(buttonsLay);

        this._layout.addView(headerLayout);

    }
}
