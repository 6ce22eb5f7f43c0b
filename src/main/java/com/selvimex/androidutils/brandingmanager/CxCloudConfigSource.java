package com.selvimex.androidutils.brandingmanager;

import com.selvimex.domain.cxcloudconfig.Branding;

/**
 * The tenant's cloud configuration as far as branding reads it: the tenant code and its branding.
 */
public class CxCloudConfigSource {

	private String tenantCode;
	private Branding branding;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public Branding getBranding() {
		return branding;
	}

	public void setBranding(Branding branding) {
		this.branding = branding;
	}
}
