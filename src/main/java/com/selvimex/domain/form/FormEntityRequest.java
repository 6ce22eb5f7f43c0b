package com.selvimex.domain.form;

import java.util.List;

/**
 * The list of forms the device holds, sent to check them against the server.
 */
public class FormEntityRequest {
	private List<Entities> entities;

	public void setEntities(List<Entities> entities) {
		this.entities = entities;
	}
}
