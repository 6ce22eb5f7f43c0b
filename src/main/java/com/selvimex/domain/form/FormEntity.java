package com.selvimex.domain.form;

/**
 * A form of a form check answer: its id and whether the device copy is out of date.
 */
public class FormEntity {
	private String id;
	private boolean outOfSync;

	public String getId() {
		return id;
	}

	public boolean isOutOfSync() {
		return outOfSync;
	}
}
