/*
 * Ties a text field to a clear button through one shared instance. Each call sets the button's
 * starting visibility from the field's current text, keeps it in step through a text watcher, and
 * wires the button to empty the field.
 */
package com.selvimex.common;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Pairs a text field with its clear button: the button shows only while the field holds text and
 * empties the field when clicked.
 */
public class EditTextClearWatcher {
    private static final EditTextClearWatcher instance = new EditTextClearWatcher();

    private EditTextClearWatcher() {
    }

    public static EditTextClearWatcher getInstance() {
        return instance;
    }

    public void clearEditTextWithButton(final EditText editText, final TextView clearButton, Typeface typeface) {
        // Either view missing makes the call a no-op, leaving the other view untouched.
        if (editText == null || clearButton == null) {
            return;
        }
        if (typeface != null) {
            clearButton.setTypeface(typeface);
        }
        // Set here because the watcher below fires only on later edits; without this, a field that
        // is prefilled with text would show no button.
        clearButton.setVisibility(editText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text fires onTextChanged with length 0, which hides the button
                // again.
                editText.setText("");
            }
        });
    }
}
