package com.selvimex.domain.form;

import java.util.List;

/**
 * The label of a section, section group or field, by locale.
 */
public class FormLabel {
	private List<Intl> intl;

	public List<Intl> getIntl() {
		return intl;
	}
}
