package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.domain.inspection.InspectionFormEquipment;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.InspectionNewActivity;
import com.selvimex.pdi.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The summary of the inspection in use: its code and status, the product, the location and the
 * form, before it is saved.
 */
public class InspSummeryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdi_simple_list, container, false);
		((TextView) view.findViewById(R.id.tv_pdi_list_title)).setText(R.string.pdi_summary_title);
		((ListView) view.findViewById(R.id.lv_pdi_simple_list)).setAdapter(
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, summary(MainActivity.getMainActivityInstance().getInspectionForm())));
		return view;
	}

	/**
	 * The steps' left arrow leads back here; from the summary the action bar's cross closes the
	 * screen (the opener then shows the inspection in use: a copy once saved).
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (InspectionNewActivity.getInstance() != null && InspectionNewActivity.getInstance().backArrowIcon != null) {
			InspectionNewActivity.getInstance().backArrowIcon.setText(R.string.icon_cross);
			InspectionNewActivity.getInstance().backArrowIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InspectionNewActivity.getInstance().finish();
				}
			});
		}
	}

	/** One line a fact of the inspection that is known. */
	static List<String> summary(InspectionForm form) {
		List<String> lines = new ArrayList<String>();
		if (form == null)
			return lines;
		add(lines, "Inspection", form.getInspectionCode());
		add(lines, "Status", form.getInspectionStatus());
		add(lines, "Type", form.getInspectionType());
		add(lines, "Date", form.getInspectionDate());
		add(lines, "Inspected by", form.getInspectedBy());
		if (!form.getInspectionEquipments().isEmpty()) {
			InspectionFormEquipment equipment = form.getInspectionEquipments().get(0);
			add(lines, "Serial number", equipment.getEquipmentSerial());
			add(lines, "Model", equipment.getEquipmentModel());
			add(lines, "Brand", equipment.getEquipmentBrand());
		}
		if (form.getRequestor() != null)
			add(lines, "Location", form.getRequestor().getName());
		if (form.getFormInstance() != null && form.getFormInstance().getFormDefinition() != null)
			add(lines, "Form", form.getFormInstance().getFormDefinition().getFormCode());
		return lines;
	}

	private static void add(List<String> lines, String label, String value) {
		if (value != null && value.trim().length() > 0)
			lines.add(label + ": " + value);
	}
}
