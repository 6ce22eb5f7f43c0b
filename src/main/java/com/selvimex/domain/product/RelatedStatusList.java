/*
 * Wraps a list of RelatedStatus entries; the list starts empty and the getter returns it live.
 */
package com.selvimex.domain.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RelatedStatusList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<RelatedStatus> entityStatusList = new ArrayList<>();

	public List<RelatedStatus> getEntityStatusList() {
		return entityStatusList;
	}
}
