/*
 * A request type option for the smart panel: a code string and a name string. They are set only
 * through the two-argument constructor and read through getters.
 */
package com.selvimex.domain.smartpanel;

import java.io.Serializable;

public class SmartpanelSupportType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String requesttype_codes;
	private String requesttype_names;

	public String getRequesttype_codes() {
		return requesttype_codes;
	}

	public String getRequesttype_names() {
		return requesttype_names;
	}

	public SmartpanelSupportType() {
	}

	/**
	 * The parameters come names first, then codes; passing them in the other order stores each
	 * value in the other field without any error.
	 */
	public SmartpanelSupportType(String requesttype_names, String requesttype_codes) {
		this.requesttype_names = requesttype_names;
		this.requesttype_codes = requesttype_codes;
	}
}
