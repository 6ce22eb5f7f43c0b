/*
 * Mutable holder for one component's style settings: a map from string keys to colour strings for
 * error severities, a map from string keys to StyleItem icons, and separate style sections for the
 * title, value, error, edit title and edit value. Every field starts null. Each setter keeps the
 * reference it is given, so a caller that changes a map afterwards changes this style too.
 */
package com.selvimex.style;

import java.util.Map;

public class ComponentStyle {
	private Map<String, String> errorSeverityColor;
	private Map<String, StyleItem> icons;
	private Title title;
	private Value value;
	private Error error;
	private EditTitle editTitle;
	private EditValue editValue;

	public Map<String, String> getErrorSeverityColor() { return errorSeverityColor; }

	public void setErrorSeverityColor(Map<String, String> errorSeverityColor) { this.errorSeverityColor = errorSeverityColor; }

	public Map<String, StyleItem> getIcons() { return icons; }

	public void setIcons(Map<String, StyleItem> icons) { this.icons = icons; }

	public Title getTitle() { return title; }

	public void setTitle(Title title) { this.title = title; }

	public Value getValue() { return value; }

	public void setValue(Value value) { this.value = value; }

	public Error getError() { return error; }

	public void setError(Error error) { this.error = error; }

	public EditTitle getEditTitle() { return editTitle; }

	public void setEditTitle(EditTitle editTitle) { this.editTitle = editTitle; }

	public EditValue getEditValue() { return editValue; }

	public void setEditValue(EditValue editValue) { this.editValue = editValue; }
}
