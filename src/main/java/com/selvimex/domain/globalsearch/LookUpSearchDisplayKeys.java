package com.selvimex.domain.globalsearch;

import java.util.List;

public class LookUpSearchDisplayKeys {

	/**
	 * These lists are package-private, so same-package code can change them without going through
	 * the setters.
	 */
	List<Key> main;
	List<Key> sub;

	/**
	 * @return the main
	 */
	public List<Key> getMain() {
		return main;
	}

	/**
	 * @param main
	 *            the main to set
	 */
	public void setMain(List<Key> main) {
		this.main = main;
	}

	/**
	 * @return the sub
	 */
	public List<Key> getSub() {
		return sub;
	}

	/**
	 * @param sub
	 *            the sub to set
	 */
	public void setSub(List<Key> sub) {
		this.sub = sub;
	}

}
