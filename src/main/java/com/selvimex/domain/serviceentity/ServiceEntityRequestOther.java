/*
 * One other-charge line on a service request: a Long id and a charge amount that has a getter but
 * no setter.
 */
package com.selvimex.domain.serviceentity;

import java.io.Serializable;

public class ServiceEntityRequestOther implements Serializable {

	private static final long serialVersionUID = 1L;

	private ServiceEntityAmount chargeAmount;

	public ServiceEntityAmount getChargeAmount() {
		return chargeAmount;
	}

	private Long id;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
