package com.selvimex.registration.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The section drop-down of the registration screens. Its listener is told of every item picked
 * (every setSelection), also of the item already selected, so that choosing the current section
 * again still acts; unlike an OnItemSelectedListener it is not told of the first layout.
 */
public class ActionBarSpinner extends AppCompatSpinner {
    private AdapterView.OnItemSelectedListener evenIfUnchangedListener;

    public ActionBarSpinner(Context context) {
        super(context);
    }

    public ActionBarSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
        this.evenIfUnchangedListener = listener;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position, false);
        if (evenIfUnchangedListener != null) {
            evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        super.setSelection(position, animate);
        if (evenIfUnchangedListener != null) {
            evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
