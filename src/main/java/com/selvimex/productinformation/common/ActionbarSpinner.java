/*
 * Overrides both forms of setSelection to compare the requested position with the current one
 * before delegating. A plain spinner does not call its listener when the selection is unchanged,
 * so in that case the stored listener is called directly with the now-selected view and id.
 */
package com.selvimex.productinformation.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * The section drop-down of the product information screens; unlike a plain spinner it also
 * reports a selection of the item already selected (when a listener is set with
 * setOnItemSelectedEvenIfUnchangedListener).
 */
public class ActionbarSpinner extends AppCompatSpinner {
	private AdapterView.OnItemSelectedListener evenIfUnchangedListener;

	public ActionbarSpinner(Context context) {
		super(context);
	}

	public ActionbarSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ActionbarSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnItemSelectedEvenIfUnchangedListener(AdapterView.OnItemSelectedListener listener) {
		this.evenIfUnchangedListener = listener;
		setOnItemSelectedListener(listener);
	}

	@Override
	public void setSelection(int position) {
		// The comparison must come before super.setSelection, because afterwards the position
		// always equals the selected one. A changed position is reported by the normal listener
		// registered alongside, so the listener is not called twice.
		boolean unchanged = position == getSelectedItemPosition();
		super.setSelection(position);
		if (unchanged && evenIfUnchangedListener != null) {
			evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}

	@Override
	public void setSelection(int position, boolean animate) {
		boolean unchanged = position == getSelectedItemPosition();
		super.setSelection(position, animate);
		if (unchanged && evenIfUnchangedListener != null) {
			evenIfUnchangedListener.onItemSelected(this, getSelectedView(), position, getSelectedItemId());
		}
	}
}
