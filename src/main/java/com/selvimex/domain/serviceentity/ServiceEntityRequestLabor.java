/*
 * One labor line on a service request, holding a Long id and its own ServiceEntityAmount. Both
 * start null and are stored exactly as passed to their setters.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;

public class ServiceEntityRequestLabor implements Serializable {

	private static final long serialVersionUID = 1L;

	private ServiceEntityAmount laborAmount;

	public ServiceEntityAmount getLaborAmount() {
		return laborAmount;
	}

	public void setLaborAmount(ServiceEntityAmount laborAmount) {
		this.laborAmount = laborAmount;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
