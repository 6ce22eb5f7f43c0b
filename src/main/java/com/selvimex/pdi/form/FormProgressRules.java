package com.selvimex.pdi.form;

import android.content.Context;

import com.selvimex.domain.ValidateResponse;
import com.selvimex.domain.appmsg.AppMessage;
import com.selvimex.domain.form.Field;
import com.selvimex.domain.form.Section;
import com.selvimex.domain.form.SectionGroup;
import com.selvimex.pdi.activity.MainActivity;

import java.util.List;

/**
 * Counts the answered fields of a form's sections and section groups, and tells which sections
 * hold a field the last validation response reported.
 */
public class FormProgressRules {

	/** Skip rule value of a section group or field group marked not applicable. */
	private static final String NOT_APPLICABLE = "Y";
	private static final String FIELD_GROUP = "fieldGroup";

	private final Context context;

	public FormProgressRules(Context context) {
		this.context = context;
	}

	/**
	 * The fields of the section (those of its field groups included) and how many are answered:
	 * a value or an attachment. The fields of a group marked not applicable count as answered.
	 */
	public FormProgressResponse getFieldsCount(Section section) {
		FormProgressResponse response = new FormProgressResponse();
		if (section != null && section.getFields() != null)
			count(section.getFields(), false, response);
		return response;
	}

	private void count(List<Field> fields, boolean notApplicable, FormProgressResponse response) {
		for (Field field : fields) {
			if (field == null)
				continue;
			if (FIELD_GROUP.equals(field.getType())) {
				if (field.getFieldList() != null)
					count(field.getFieldList(), notApplicable || NOT_APPLICABLE.equals(field.getSkiprules()), response);
				continue;
			}
			response.setTotalFields(response.getTotalFields() + 1);
			boolean answered = (field.getValue() != null && field.getValue().trim().length() > 0)
					|| (field.getAttachments() != null && !field.getAttachments().isEmpty());
			if (notApplicable || answered)
				response.setCompletedFields(response.getCompletedFields() + 1);
		}
	}

	/**
	 * Whether the section group is marked not applicable and, if so, its field count (all of its
	 * fields then count as answered).
	 */
	public FormProgressResponse getSectionGroupCount(SectionGroup sectionGroup) {
		FormProgressResponse response = new FormProgressResponse();
		if (sectionGroup != null && NOT_APPLICABLE.equals(sectionGroup.getSkiprules())) {
			response.setCheckSectionGroupNA(true);
			int total = 0;
			if (sectionGroup.getSections() != null) {
				for (Section section : sectionGroup.getSections())
					total += getFieldsCount(section).getTotalFields();
			}
			response.setTotalCompletedSectionGroups(total);
		}
		return response;
	}

	/** True when the section holds the field whose key (its id) the validation reported. */
	public boolean getSectionStatus(Section section, String fieldKey) {
		return section != null && section.getFields() != null && fieldKey != null && holds(section.getFields(), fieldKey);
	}

	private boolean holds(List<Field> fields, String fieldKey) {
		for (Field field : fields) {
			if (field == null)
				continue;
			if (fieldKey.equals(String.valueOf(field.getId())))
				return true;
			if (field.getFieldList() != null && holds(field.getFieldList(), fieldKey))
				return true;
		}
		return false;
	}

	/** True when the last validation response of the form in use reports no message. */
	public boolean getHeaderStatus() {
		ValidateResponse response = MainActivity.getMainActivityInstance().getValidationResponse();
		return response == null || response.getAppMessages() == null || response.getAppMessages().isEmpty();
	}

	/** The highest severity (1 to 5) among the messages of the last validation response, 0 if none. */
	public int getMaxSeverity() {
		int max = 0;
		ValidateResponse response = MainActivity.getMainActivityInstance().getValidationResponse();
		if (response != null && response.getAppMessages() != null) {
			for (AppMessage message : response.getAppMessages()) {
				if (message != null && message.getSeverity() != null && message.getSeverity() > max)
					max = message.getSeverity();
			}
		}
		return max;
	}
}
