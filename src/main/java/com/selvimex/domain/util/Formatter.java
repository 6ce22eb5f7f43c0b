package com.selvimex.domain.util;

import java.util.Collection;

/**
 * Small checks shared by the domain code.
 */
public class Formatter {
	private Formatter() {
	}

	/** True when the collection is null or holds nothing. */
	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}
}
