package com.selvimex.domain.form;

/**
 * A cross-reference answer: the results found.
 */
public class EntityXRefResultList {
	private ResultList[] resultList;

	public ResultList[] getResultList() {
		return resultList;
	}

	public void setResultList(ResultList[] resultList) {
		this.resultList = resultList;
	}
}
