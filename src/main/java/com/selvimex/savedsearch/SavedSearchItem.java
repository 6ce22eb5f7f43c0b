package com.selvimex.savedsearch;

import java.util.List;

/**
 * A saved search of the user, as the saved-search service lists them: its user templates.
 */
public class SavedSearchItem {
	private List<UserTemplate> userTemplates;

	public List<UserTemplate> getUserTemplates() {
		return userTemplates;
	}
}
