package com.selvimex.domain.cxcloudconfig;

/**
 * A cloud environment the app can be pointed at: name, base URL, installation code, login
 * type and its SSO/token URLs.
 */
public class Env {
	private String name;
	private String baseUrl;
	private String installationCode;
	private String loginType;
	private String ssoUrl;
	private String tokenUrl;

	public String getName() {
		return name;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getInstallationCode() {
		return installationCode;
	}

	public String getLoginType() {
		return loginType;
	}

	public String getSsoUrl() {
		return ssoUrl;
	}

	public String getTokenUrl() {
		return tokenUrl;
	}
}
