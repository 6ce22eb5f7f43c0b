/*
 * Builds a scrolling column of labelled single-line fields for the location of the inspection held
 * by the main activity. If that inspection or its requestor is missing, it creates and stores them
 * first, so the fields always write into an object the form keeps. Each row's text watcher pushes
 * the trimmed text through a Setter into the requestor on every change, so nothing needs copying
 * back when the step is left.
 */
package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormRequestor;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

/**
 * The location step of an inspection: the dealer location (requestor) the inspection is made
 * for, its name, code and type, written into the inspection in use as they are typed.
 */
public class InspNewLocationInfoFragment extends Fragment {

	/**
	 * Read by the Setters at the moment of each change, not when they are created.
	 */
	protected InspectionFormRequestor requestor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new form is stored in the main activity so that later steps read the same object this
		// step writes into.
		InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
		if (form == null) {
			form = new InspectionForm();
			MainActivity.getMainActivityInstance().setInspectionForm(form);
		}
		// The requestor is attached to the form before it is kept here; otherwise edits would go
		// to an object the form never sees.
		if (form.getRequestor() == null)
			form.setRequestor(new InspectionFormRequestor());
		requestor = form.getRequestor();

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		TextView title = new TextView(getActivity());
		title.setText(R.string.pdi_location_info_title);
		title.setTextSize(18);
		layout.addView(title);
		// View.NO_ID leaves the field without an id; the Setter decides which requestor property
		// the row writes.
		addRow(layout, R.string.pdi_label_location_name, View.NO_ID, requestor.getName(), new Setter() {
			public void set(String value) { requestor.setName(value); }
		});
		addRow(layout, R.string.pdi_label_location_code, View.NO_ID, requestor.getCode(), new Setter() {
			public void set(String value) { requestor.setCode(value); }
		});
		addRow(layout, R.string.pdi_label_location_type, View.NO_ID, requestor.getTypeCode(), new Setter() {
			public void set(String value) { requestor.setTypeCode(value); }
		});
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(layout);
		return scroll;
	}

	interface Setter {
		void set(String value);
	}

	/**
	 * Adds the label and then the input, so each label sits directly above its field in the
	 * column.
	 */
	private void addRow(LinearLayout layout, int label, int id, String value, final Setter setter) {
		TextView labelView = new TextView(getActivity());
		labelView.setText(label);
		layout.addView(labelView);
		EditText input = new EditText(getActivity());
		input.setId(id);
		input.setSingleLine(true);
		// The text is filled before the watcher is added, so showing the stored value does not
		// call the setter. A null property stays null until the user edits it.
		input.setText(value != null ? value : "");
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke with the whole trimmed text: typing " A1 " stores "A1",
				// and clearing the field stores "" rather than null.
				setter.set(s.toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		layout.addView(input);
	}
}
