/*
 * Describes one cross-reference: the criteria it is matched on, the results it yields, a type, and
 * a flag for the whole catalog.
 */
package com.selvimex.domain.xref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EntityXRef implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean allCatalog;
	private List<EntityXRefCriteria> criteriaList = new ArrayList<>();
	private List<EntityXRefResult> resultList = new ArrayList<>();
	private String type;

	public void setAllCatalog(boolean allCatalog) {
		this.allCatalog = allCatalog;
	}

	/**
	 * Returns the live list, so callers add criteria in place; a setter may have replaced it with
	 * null.
	 */
	public List<EntityXRefCriteria> getCriteriaList() {
		return criteriaList;
	}

	public void setCriteriaList(List<EntityXRefCriteria> criteriaList) {
		this.criteriaList = criteriaList;
	}

	public List<EntityXRefResult> getResultList() {
		return resultList;
	}

	public void setResultList(List<EntityXRefResult> resultList) {
		this.resultList = resultList;
	}

	public void setType(String type) {
		this.type = type;
	}
}
