/*
 * Builds text rows from the inspection form held by the main activity and from the error messages
 * of its last validation response, then shows them in the shared simple list with an empty-state
 * label. failures walks section groups and sections in order. addFailures recurses through each
 * field's child list, preferring a validation message keyed by field id over failedAnswer's check
 * for a chosen option carrying a failure attribute. Section, question and option names come from
 * the first localized entry.
 */
package com.selvimex.pdi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Form;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.domain.inspection.InspectionForm;
import com.selvimex.pdi.R;
import com.selvimex.pdi.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The questions of the inspection's form that failed (answered with an option marked as a
 * failure, or reported by the last validation): one row a question, its section, label and the
 * failed answer or message.
 */
public class FailureSummaryFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pdi_simple_list, container, false);
		((TextView) view.findViewById(R.id.tv_pdi_list_title)).setText(R.string.pdi_failure_summary_title);
		// Without a validation response, null messages are passed, which failures turns into an
		// empty map, so only failed answers are listed.
		ValidateResponse response = MainActivity.getMainActivityInstance().getValidationResponse();
		List<String> rows = failures(MainActivity.getMainActivityInstance().getInspectionForm(),
				response != null ? response.getAppErrorMessages() : null);
		((ListView) view.findViewById(R.id.lv_pdi_simple_list)).setAdapter(
				new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
		// The empty label shows in place of content when no row was built.
		view.findViewById(R.id.tv_pdi_list_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		return view;
	}

	/** "Section - question: message" for each question whose id has a message, in form order. */
	static List<String> failures(InspectionForm inspection, Map<String, String> messages) {
		List<String> rows = new ArrayList<String>();
		// Replacing null with an empty map lets addFailures look up messages without null checks;
		// the caller's map is only read.
		if (messages == null)
			messages = new java.util.HashMap<String, String>();
		// A missing link anywhere in inspection, form instance, definition or form gives an empty
		// list instead of an exception.
		if (inspection == null || inspection.getFormInstance() == null
				|| inspection.getFormInstance().getFormDefinition() == null)
			return rows;
		Form form = inspection.getFormInstance().getFormDefinition().getForm();
		if (form == null || form.getSectionGroups() == null)
			return rows;
		for (SectionGroup group : form.getSectionGroups()) {
			if (group.getSections() == null)
				continue;
			// A section with no label or no localized name gets "" through name, so its rows read,
			// e.g., " - Q1: message".
			for (Section section : group.getSections())
				addFailures(rows, name(section.getLabel() != null && section.getLabel().getIntl() != null && !section.getLabel().getIntl().isEmpty()
						? section.getLabel().getIntl().get(0).getName() : null), section.getFields(), messages);
		}
		return rows;
	}

	private static void addFailures(List<String> rows, String sectionName, List<Field> fields, Map<String, String> messages) {
		if (fields == null)
			return;
		for (Field field : fields) {
			// Messages are keyed by the field id as text: id 42 looks up "42". A message wins over
			// a failed answer, so a field with both gives one row showing the message.
			String message = messages.get(String.valueOf(field.getId()));
			if (message == null)
				message = failedAnswer(field);
			if (message != null) {
				// Without a localized label, the field's id as text stands in, e.g. "42".
				String label = field.getLabel() != null && field.getLabel().getIntl() != null && !field.getLabel().getIntl().isEmpty()
						? field.getLabel().getIntl().get(0).getName() : String.valueOf(field.getId());
				rows.add(sectionName + " - " + label + ": " + message);
			}
			// Child fields are searched whether or not the parent produced a row, and their rows
			// carry the same section name.
			addFailures(rows, sectionName, field.getFieldList(), messages);
		}
	}

	/** The label of the question's chosen option when that option is marked as a failure (attr failure=Y). */
	private static String failedAnswer(Field field) {
		// Field groups are containers, so they give no answer here; their questions are checked
		// one by one through the recursion in addFailures.
		if (field.getFieldList() == null || "fieldGroup".equals(field.getType()))
			return null;
		for (Field option : field.getFieldList()) {
			// An option counts as chosen only when its value is exactly "Y"; if several chosen
			// options are marked as failures, the first in list order wins.
			if (!"Y".equals(option.getValue()) || option.getAttrs() == null)
				continue;
			for (com.selvimex.domain.form.FieldProperties attr : option.getAttrs()) {
				if (attr != null && "failure".equals(attr.getName()) && "Y".equals(attr.getValue()))
					return option.getLabel() != null && option.getLabel().getIntl() != null && !option.getLabel().getIntl().isEmpty()
							? option.getLabel().getIntl().get(0).getName() : String.valueOf(option.getId());
			}
		}
		return null;
	}

	/**
	 * Keeps the word "null" out of the row text when a section has no name.
	 */
	private static String name(String value) {
		return value != null ? value : "";
	}
}
