/*
 * Fields start null except appErrorMessages, which starts as an empty map.
 */
package com.selvimex.domain;

import com.selvimex.domain.appmsg.AppMessage;
import java.util.List;
import java.util.Map;

/**
 * What a form validation gives back: the messages, and the errors by field id.
 */
public class ValidateResponse {
	private List<AppMessage> appMessages;
	/**
	 * A fresh response therefore reads as having no errors rather than returning null;
	 * setAppErrorMessages can still replace the map, null included.
	 */
	private Map<String, String> appErrorMessages = new java.util.HashMap<String, String>();
	/**
	 * No setter exists here, so this map starts null and this class never fills it.
	 */
	private Map<String, List<String>> errorMessages;

	public List<AppMessage> getAppMessages() {
		return appMessages;
	}

	public void setAppMessages(List<AppMessage> appMessages) {
		this.appMessages = appMessages;
	}

	public Map<String, String> getAppErrorMessages() {
		return appErrorMessages;
	}

	public void setAppErrorMessages(Map<String, String> appErrorMessages) {
		this.appErrorMessages = appErrorMessages;
	}

	public Map<String, List<String>> getErrorMessages() {
		return errorMessages;
	}
}
