package com.selvimex.widget;

/**
 * Told of a text field's new text once the user has paused typing (see EditTextWatcher).
 */
public interface EditTextChangeListener {
    void OnEditTextChanged(String text);
}
