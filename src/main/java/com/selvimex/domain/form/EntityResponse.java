package com.selvimex.domain.form;

/**
 * The server's answer to a form check: the forms with their sync state.
 */
public class EntityResponse {
	private FormEntity[] entities;

	public FormEntity[] getEntities() {
		return entities;
	}
}
