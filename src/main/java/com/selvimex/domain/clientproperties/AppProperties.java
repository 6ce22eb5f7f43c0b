package com.selvimex.domain.clientproperties;

/**
 * The app's settings answer, holding the client properties.
 */
public class AppProperties {
	private ClientProperties clientProperties;

	public ClientProperties getClientProperties() {
		return clientProperties;
	}
}
