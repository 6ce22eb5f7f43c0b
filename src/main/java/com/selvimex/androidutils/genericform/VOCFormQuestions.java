package com.selvimex.androidutils.genericform;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The questions of a feedback form instance (formDefinition.form.sectionGroups[].sections[].fields[],
 * options in a field's fieldList), read from and answered into the instance JSON itself.
 */
public class VOCFormQuestions {

	/**
	 * One question: its field, the text shown, the options to choose from (empty for a free
	 * answer) and whether an answer is required (attrs required = Y).
	 */
	public static class Question {
		public final JSONObject field;
		public final String label;
		public final List<String> options;
		public final boolean required;

		Question(JSONObject field, String label, List<String> options, boolean required) {
			this.field = field;
			this.label = label;
			this.options = options;
			this.required = required;
		}

		public String getAnswer() {
			return field.optString("value", "");
		}

		public void setAnswer(String answer) throws JSONException {
			field.put("value", answer);
		}
	}

	private final JSONObject formInstance;
	private final List<Question> questions = new ArrayList<>();

	public VOCFormQuestions(String formInstanceJson) throws JSONException {
		formInstance = new JSONObject(formInstanceJson);
		JSONObject form = formInstance.optJSONObject("formDefinition") != null
				? formInstance.getJSONObject("formDefinition").optJSONObject("form") : null;
		JSONArray groups = form != null ? form.optJSONArray("sectionGroups") : null;
		for (int g = 0; groups != null && g < groups.length(); g++) {
			JSONArray sections = groups.getJSONObject(g).optJSONArray("sections");
			for (int s = 0; sections != null && s < sections.length(); s++) {
				JSONArray fields = sections.getJSONObject(s).optJSONArray("fields");
				for (int f = 0; fields != null && f < fields.length(); f++) {
					JSONObject field = fields.getJSONObject(f);
					if (!isHidden(field)) {
						questions.add(new Question(field, labelOf(field), optionsOf(field), isRequired(field)));
					}
				}
			}
		}
	}

	public List<Question> getQuestions() {
		return questions;
	}

	/**
	 * The text of a label: the first translation's name ({"intl":[{"name":...}]}) or a plain string.
	 */
	static String labelOf(JSONObject field) {
		Object label = field.opt("label");
		if (label instanceof JSONObject) {
			JSONArray intl = ((JSONObject) label).optJSONArray("intl");
			if (intl != null && intl.length() > 0 && intl.optJSONObject(0) != null) {
				return intl.optJSONObject(0).optString("name", "");
			}
			return "";
		}
		return label != null && label != JSONObject.NULL ? label.toString() : "";
	}

	private static List<String> optionsOf(JSONObject field) {
		List<String> options = new ArrayList<>();
		JSONArray list = field.optJSONArray("fieldList");
		for (int i = 0; list != null && i < list.length(); i++) {
			JSONObject option = list.optJSONObject(i);
			if (option != null) {
				options.add(labelOf(option));
			}
		}
		return options;
	}

	private static boolean attr(JSONObject field, String name) {
		JSONArray attrs = field.optJSONArray("attrs");
		for (int i = 0; attrs != null && i < attrs.length(); i++) {
			JSONObject attr = attrs.optJSONObject(i);
			if (attr != null && name.equalsIgnoreCase(attr.optString("name")) && "Y".equalsIgnoreCase(attr.optString("value"))) {
				return true;
			}
		}
		return false;
	}

	private static boolean isRequired(JSONObject field) {
		return attr(field, "required");
	}

	private static boolean isHidden(JSONObject field) {
		return attr(field, "hidden");
	}

	/**
	 * The first required question left unanswered, or null when the form can be submitted. An
	 * answer to a question with options must be one of them.
	 */
	public Question firstInvalid() {
		for (Question question : questions) {
			String answer = question.getAnswer().trim();
			if (question.required && answer.length() == 0) {
				return question;
			}
			if (answer.length() > 0 && !question.options.isEmpty() && !question.options.contains(answer)) {
				return question;
			}
		}
		return null;
	}

	public String toJson() {
		return formInstance.toString();
	}
}
