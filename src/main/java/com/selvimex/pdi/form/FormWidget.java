package com.selvimex.pdi.form;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One field of a form on screen: its views sit in a vertical layout (getView); the kinds of field
 * set and read their value, show a hint and tell the toggle handler when the answer changes (so
 * dependent fields can be shown or hidden).
 */
public abstract class FormWidget {

	protected LinearLayout _layout;
	protected String _property;
	protected String _displayText;
	protected int _priority;
	protected FormFragment.FormWidgetToggleHandler _handler;

	public FormWidget(Context context, String name) {
		_layout = new LinearLayout(context);
		_layout.setLayoutParams(FormFragment.defaultLayoutParams);
		_layout.setOrientation(LinearLayout.VERTICAL);
		_property = name;
		_displayText = name;
	}

	public View getView() {
		return _layout;
	}

	public String getPropertyName() {
		return _property;
	}

	public String getDisplayText() {
		return _displayText;
	}

	public int getPriority() {
		return _priority;
	}

	public void setPriority(int value) {
		_priority = value;
	}

	public String getValue() {
		return "";
	}

	public void setValue(String value) {
	}

	public void setHint(String value) {
	}

	public void setVisibility(int value) {
		_layout.setVisibility(value);
	}

	public void setToggleHandler(FormFragment.FormWidgetToggleHandler handler) {
		_handler = handler;
	}
}
