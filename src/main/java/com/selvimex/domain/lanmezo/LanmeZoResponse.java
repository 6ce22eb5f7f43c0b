package com.selvimex.domain.lanmezo;

/**
 * A live video support case: its case number, the call URL, and the device/status it is
 * updated with.
 */
public class LanmeZoResponse {
	private String caseNumber;
	private String url;
	private String deviceUID;
	private String status;

	public String getCaseNumber() {
		return caseNumber;
	}

	public void setCaseNumber(String caseNumber) {
		this.caseNumber = caseNumber;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDeviceUID(String deviceUID) {
		this.deviceUID = deviceUID;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
