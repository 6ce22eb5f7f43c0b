package com.selvimex.domain.form;

import java.util.List;

/**
 * The content of a form definition: its section groups.
 */
public class Form {
	private List<SectionGroup> sectionGroups;
	private Long id;

	public List<SectionGroup> getSectionGroups() {
		return sectionGroups;
	}

	public void setSectionGroups(List<SectionGroup> sectionGroups) {
		this.sectionGroups = sectionGroups;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
