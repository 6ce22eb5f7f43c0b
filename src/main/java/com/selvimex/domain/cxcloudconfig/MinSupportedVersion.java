package com.selvimex.domain.cxcloudconfig;

/**
 * The oldest app version still allowed, and the hint shown when the app is older.
 */
public class MinSupportedVersion {
	private int versionCode;
	private String mandatoryHint;

	public int getVersionCode() {
		return versionCode;
	}

	public String getMandatoryHint() {
		return mandatoryHint;
	}
}
