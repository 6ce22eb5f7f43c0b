package com.selvimex.domain.form;

import java.util.List;

/**
 * A section of a form and its fields, with the count of its fields done.
 */
public class Section {
	private FormLabel label;
	private List<Field> fields;
	private String skiprules;
	private String canskiprules;
	private int doneCount;
	private int totalCount;

	public FormLabel getLabel() {
		return label;
	}

	public List<Field> getFields() {
		return fields;
	}

	public void setFields(List<Field> fields) {
		this.fields = fields;
	}

	public String getSkiprules() {
		return skiprules;
	}

	public void setSkiprules(String skiprules) {
		this.skiprules = skiprules;
	}

	public String getCanskiprules() {
		return canskiprules;
	}

	public int getDoneCount() {
		return doneCount;
	}

	public int getTotalCount() {
		return totalCount;
	}
}
