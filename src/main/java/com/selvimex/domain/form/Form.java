package com.selvimex.domain.form;

import java.util.List;

/**
 * The content of a form definition: its section groups.
 */
public class Form {
	private List<SectionGroup> sectionGroups;

	public List<SectionGroup> getSectionGroups() {
		return sectionGroups;
	}

	public void setSectionGroups(List<SectionGroup> sectionGroups) {
		this.sectionGroups = sectionGroups;
	}
}
