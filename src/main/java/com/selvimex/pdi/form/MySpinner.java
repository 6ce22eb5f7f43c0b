/*
 * Spinner that forwards selections to its own stored listener and, on regaining window focus, asks
 * a FormDefinitionFragment to rebuild its questions and count; setOnItemSelectedListener and
 * setFragment must both be called before use.
 */
package com.selvimex.pdi.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.selvimex.pdi.fragment.FormDefinitionFragment;

public class MySpinner extends Spinner {

    AdapterView.OnItemSelectedListener listener;
    FormDefinitionFragment fragment;
    public MySpinner(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    @Override
    public void setSelection(int position) {
        // After the normal selection, if the spinner now sits at that position the listener is
        // called directly, so reselecting the current item still notifies; parent and view are
        // null and id is 0, so the listener must not rely on them.
        super.setSelection(position);
        if (position == getSelectedItemPosition()) {
            listener.onItemSelected(null, null, position, 0);
        }
    }

    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setFragment(FormDefinitionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
            // Each time focus is gained, the fragment's questions for its current group and child
            // indexes are rebuilt and the count refreshed.
            if (hasWindowFocus) {
                        fragment.setQuestions(fragment.groupIndex, fragment.childIndex);
                        fragment.setQuestionsCount();
            }
    }
}
