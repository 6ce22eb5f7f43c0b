package com.selvimex.domain.form;

/**
 * A filled instance of a form definition.
 */
public class FormInstance {
	private FormDefinition formDefinition;

	public FormDefinition getFormDefinition() {
		return formDefinition;
	}

	public void setFormDefinition(FormDefinition formDefinition) {
		this.formDefinition = formDefinition;
	}
}
