/*
 * Groups the parts of a kit together with the kit's id. partKitItems starts empty and has only a
 * getter, and the boxed id stays null until setId is called.
 */
package com.selvimex.domain.part;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PartKit implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Part> partKitItems = new ArrayList<>();

	public List<Part> getPartKitItems() {
		return partKitItems;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
