package com.selvimex.domain.common;

/**
 * A service center shown in the help list.
 */
public class TrimbleServiceCentere {
	private String serviceCenterName;
	private String serviceCenterPhNum;

	public String getServiceCenterName() {
		return serviceCenterName;
	}

	public String getServiceCenterPhNum() {
		return serviceCenterPhNum;
	}
}
