package com.selvimex.registration.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Builds the plain label/value and label/input rows of the smaller registration screens.
 */
final class RegistrationFormViews {

    private RegistrationFormViews() {
    }

    /** A scrolling page; its only child is the vertical LinearLayout returned by content(). */
    static ScrollView page(Context context) {
        ScrollView scrollView = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        scrollView.addView(content);
        return scrollView;
    }

    static LinearLayout content(ScrollView page) {
        return (LinearLayout) page.getChildAt(0);
    }

    static TextView header(LinearLayout content, String text) {
        TextView header = new TextView(content.getContext());
        header.setText(text);
        header.setTextSize(18);
        content.addView(header);
        return header;
    }

    /** A label and its value; the value view gets the id given (0: none). */
    static TextView valueRow(LinearLayout content, String label, String value, int id) {
        TextView labelView = new TextView(content.getContext());
        labelView.setText(label);
        content.addView(labelView);
        TextView valueView = new TextView(content.getContext());
        valueView.setText(value != null ? value : "");
        if (id != 0) {
            valueView.setId(id);
        }
        content.addView(valueView);
        return valueView;
    }

    /** A label and an input holding value; the input gets the id given (0: none). */
    static EditText editRow(LinearLayout content, String label, String value, int id) {
        TextView labelView = new TextView(content.getContext());
        labelView.setText(label);
        content.addView(labelView);
        EditText editText = new EditText(content.getContext());
        editText.setText(value != null ? value : "");
        editText.setHint(label);
        if (id != 0) {
            editText.setId(id);
        }
        content.addView(editText);
        return editText;
    }

    static Button button(LinearLayout content, String text, int id, View.OnClickListener listener) {
        Button button = new Button(content.getContext());
        button.setText(text);
        if (id != 0) {
            button.setId(id);
        }
        button.setOnClickListener(listener);
        content.addView(button);
        return button;
    }

    /** The text typed, null when nothing but blanks was typed. */
    static String text(EditText editText) {
        String text = editText.getText().toString().trim();
        return text.isEmpty() ? null : text;
    }
}
