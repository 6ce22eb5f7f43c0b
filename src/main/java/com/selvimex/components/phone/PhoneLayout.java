/*
 * Builds one phone row in code, with no XML layout, as a vertical stack: the label, a horizontal
 * row with the type spinner and its icon, a hidden error text, then a horizontal row with the
 * number, the extension and the two buttons. The shared instance holds no state, so each
 * getPhoneView call returns a new view tree with no parent, which the caller adds to its form.
 * Every call gives the parts the same ids, so a form with several rows has to look parts up inside
 * each row, not across the whole screen.
 */
package com.selvimex.components.phone;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selvimex.androidutils.R;

/**
 * One phone row of an address form: the "Phone" label, the phone type spinner (with its drop-down
 * icon), the number and extension fields, and the add / remove row buttons. The form finds the
 * parts by their ids (txtPhoneType, phoneTypeSpinner, phoneTypeSpinnerIcon, errorPhoneType, phoneNoValue,
 * phoneExtValue, addPhoneBtn, removePhoneBtn) and fills them.
 */
public class PhoneLayout {

    /**
     * Created eagerly. The class has no fields, so sharing this instance carries nothing from one
     * call to the next.
     */
    private static final PhoneLayout instance = new PhoneLayout();

    private PhoneLayout() {
    }

    public static PhoneLayout getInstance() {
        return instance;
    }

    /**
     * The returned row has no layout params of its own, so the parent the caller adds it to
     * decides its size.
     */
    public View getPhoneView(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);

        TextView typeLabel = new TextView(context);
        typeLabel.setId(R.id.txtPhoneType);
        row.addView(typeLabel);

        LinearLayout typeRow = new LinearLayout(context);
        typeRow.setOrientation(LinearLayout.HORIZONTAL);
        Spinner typeSpinner = new Spinner(context);
        typeSpinner.setId(R.id.phoneTypeSpinner);
        // A width of 0 with weight 1 gives the spinner all the width that the icon's wrap-content
        // width leaves free.
        typeRow.addView(typeSpinner, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        TextView spinnerIcon = new TextView(context);
        spinnerIcon.setId(R.id.phoneTypeSpinnerIcon);
        typeRow.addView(spinnerIcon);
        row.addView(typeRow);
        TextView typeError = new TextView(context);
        typeError.setId(R.id.errorPhoneType);
        // Starts GONE, so it takes no space until the form makes it visible.
        typeError.setVisibility(View.GONE);
        row.addView(typeError);

        LinearLayout numberRow = new LinearLayout(context);
        numberRow.setOrientation(LinearLayout.HORIZONTAL);
        EditText number = new EditText(context);
        number.setId(R.id.phoneNoValue);
        // The number field gets the phone keypad, while the extension below gets the plain numeric
        // one.
        number.setInputType(android.text.InputType.TYPE_CLASS_PHONE);
        // Once the two buttons have taken their wrap-content width, weights 2 and 1 split the rest
        // between number and extension. For example, 300 px left over gives 200 px and 100 px.
        numberRow.addView(number, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
        EditText ext = new EditText(context);
        ext.setId(R.id.phoneExtValue);
        ext.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        numberRow.addView(ext, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        Button add = new Button(context);
        add.setId(R.id.addPhoneBtn);
        add.setText("+");
        numberRow.addView(add);
        Button remove = new Button(context);
        remove.setId(R.id.removePhoneBtn);
        remove.setText("-");
        numberRow.addView(remove);
        row.addView(numberRow);
        return row;
    }
}
