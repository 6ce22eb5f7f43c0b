package com.selvimex.domain;

import com.selvimex.domain.savedsearchdetail.ResultAttribute;

/**
 * The columns a search answers with (its result definition), read from the server or an asset.
 */
public class ResultDefinition {
	private ResultAttribute[] attributes;

	public ResultAttribute[] getAttributes() {
		return attributes;
	}
}
