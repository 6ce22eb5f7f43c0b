package com.selvimex.domain.user;

/**
 * A role granted to the user.
 */
public class Role {
	private String name;

	public String getName() {
		return name;
	}
}
