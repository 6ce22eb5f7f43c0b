package com.selvimex.domain.form;

import java.util.List;

/**
 * A group of sections of a form, with the count of its fields done.
 */
public class SectionGroup {
	private FormLabel label;
	private List<Section> sections;
	private String skiprules;
	private String canskiprules;
	private int doneCount;
	private int totalCount;

	public FormLabel getLabel() {
		return label;
	}

	public List<Section> getSections() {
		return sections;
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
