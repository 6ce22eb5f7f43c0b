/*
 * Links one filled form to its FormDefinition and tracks its progress as a double along with a
 * failure count.
 */
package com.selvimex.domain.form;

/**
 * A filled instance of a form definition.
 */
public class FormInstance {
	private FormDefinition formDefinition;
	/**
	 * A boxed Integer with no setter here, so it can be null, and unboxing it to an int then
	 * throws.
	 */
	private Integer failureCount;
	private double progress;

	public FormDefinition getFormDefinition() {
		return formDefinition;
	}

	public void setFormDefinition(FormDefinition formDefinition) {
		this.formDefinition = formDefinition;
	}

	public Integer getFailureCount() {
		return failureCount;
	}

	public void setProgress(double progress) {
		this.progress = progress;
	}

	public double getProgress() {
		return progress;
	}
}
