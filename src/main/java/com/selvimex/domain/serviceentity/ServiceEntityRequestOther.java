package com.selvimex.domain.serviceentity;

import java.io.Serializable;

public class ServiceEntityRequestOther implements Serializable {

	private static final long serialVersionUID = 1L;

	private ServiceEntityAmount chargeAmount;

	public ServiceEntityAmount getChargeAmount() {
		return chargeAmount;
	}
}
