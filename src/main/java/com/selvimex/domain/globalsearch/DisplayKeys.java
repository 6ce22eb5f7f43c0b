/*
 * Groups search display keys into body, footer and header lists. Each list starts empty, and its
 * getter returns the live list, so keys are added by changing the returned list.
 */
package com.selvimex.domain.globalsearch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DisplayKeys implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Key> body = new ArrayList<>();
	private List<Key> footer = new ArrayList<>();
	private List<Key> header = new ArrayList<>();

	public List<Key> getBody() {
		return body;
	}

	public List<Key> getFooter() {
		return footer;
	}

	public List<Key> getHeader() {
		return header;
	}
}
