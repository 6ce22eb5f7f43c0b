/*
 * Builds a scrolling column of labelled fields for the product of the inspection held by the main
 * activity. If no form is present it creates one, and if the form has no equipment it adds an
 * empty one. Every field then edits the first equipment in the form's list, and any further
 * equipments are left untouched. Each row's watcher writes the trimmed text into that equipment on
 * every change. Only the serial and model fields are given view ids.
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
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

/**
 * The product step of an inspection: serial number, model, brand, machine type and usage of the
 * inspected equipment, written into the inspection in use as they are typed.
 */
public class InspNewProductInfoFragment extends Fragment {

	/**
	 * The first equipment of the form's list; the Setters read this field when a change happens.
	 */
	protected InspectionFormEquipment equipment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A form created here is stored in the main activity so that the other steps share it.
		InspectionForm form = MainActivity.getMainActivityInstance().getInspectionForm();
		if (form == null) {
			form = new InspectionForm();
			MainActivity.getMainActivityInstance().setInspectionForm(form);
		}
		// The list is expected to be non-null here. Adding an empty equipment guarantees that
		// index 0 exists for the line below.
		if (form.getInspectionEquipments().isEmpty())
			form.getInspectionEquipments().add(new InspectionFormEquipment());
		equipment = form.getInspectionEquipments().get(0);

		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(20, 20, 20, 20);
		TextView title = new TextView(getActivity());
		title.setText(R.string.pdi_product_info_title);
		title.setTextSize(18);
		layout.addView(title);
		// Serial and model get the ids tvSerialNumberValue and tvModelNumberValue, so they can be
		// looked up by id; the other rows use View.NO_ID.
		addRow(layout, R.string.pdi_label_serial, R.id.tvSerialNumberValue, equipment.getEquipmentSerial(), new Setter() {
			public void set(String value) { equipment.setEquipmentSerial(value); }
		});
		addRow(layout, R.string.pdi_label_model, R.id.tvModelNumberValue, equipment.getEquipmentModel(), new Setter() {
			public void set(String value) { equipment.setEquipmentModel(value); }
		});
		addRow(layout, R.string.pdi_label_brand, View.NO_ID, equipment.getEquipmentBrand(), new Setter() {
			public void set(String value) { equipment.setEquipmentBrand(value); }
		});
		addRow(layout, R.string.pdi_label_category, View.NO_ID, equipment.getEquipmentCategory(), new Setter() {
			public void set(String value) { equipment.setEquipmentCategory(value); }
		});
		addRow(layout, R.string.pdi_label_usage, View.NO_ID, equipment.getUsage(), new Setter() {
			public void set(String value) { equipment.setUsage(value); }
		});
		ScrollView scroll = new ScrollView(getActivity());
		scroll.addView(layout);
		return scroll;
	}

	interface Setter {
		void set(String value);
	}

	/**
	 * Puts a label and then a single-line input into the column, and ties the input to one
	 * equipment property through the setter.
	 */
	private void addRow(LinearLayout layout, int label, int id, String value, final Setter setter) {
		TextView labelView = new TextView(getActivity());
		labelView.setText(label);
		layout.addView(labelView);
		EditText input = new EditText(getActivity());
		input.setId(id);
		input.setSingleLine(true);
		// The text is set before the watcher is attached, so the initial value does not trigger a
		// write, and a null property stays null until it is edited.
		input.setText(value != null ? value : "");
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change stores the full trimmed text, for example " X200 " becomes "X200";
				// an emptied field stores "".
				setter.set(s.toString().trim());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		layout.addView(input);
	}
}
