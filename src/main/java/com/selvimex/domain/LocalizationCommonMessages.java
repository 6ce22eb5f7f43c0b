/*
 * Holds the localized dialog texts shared across the process in one lazily created instance.
 * Callers fill it through the setters and read it through the getters. No field has a default
 * value, so each stays null until its setter runs. localised_cant_connect_server has a setter but
 * no getter, so it cannot be read back through this class.
 */
package com.selvimex.domain;

/**
 * The shared texts every screen shows in its dialogs (loading, info, ok, no connection, ...),
 * localized once after the labels are loaded and read from the one instance.
 */
public class LocalizationCommonMessages {
	/**
	 * Null until set; a screen that reads this before localization has run gets null rather than
	 * text.
	 */
	private String localised_loadingplswait_text;
	private String localised_info_text;
	private String localised_ok;
	private String localised_plzcheck_inet_con;
	private String localised_cant_connect_server;
	private String deviceBlockMsg;
	private String deviceBlockTitleMsg;
	private String userNotActiveMsg;

	public String getLocalised_loadingplswait_text() {
		return localised_loadingplswait_text;
	}

	public void setLocalised_loadingplswait_text(String localised_loadingplswait_text) {
		this.localised_loadingplswait_text = localised_loadingplswait_text;
	}

	public String getLocalised_info_text() {
		return localised_info_text;
	}

	public void setLocalised_info_text(String localised_info_text) {
		this.localised_info_text = localised_info_text;
	}

	public String getLocalised_ok() {
		return localised_ok;
	}

	public void setLocalised_ok(String localised_ok) {
		this.localised_ok = localised_ok;
	}

	public String getLocalised_plzcheck_inet_con() {
		return localised_plzcheck_inet_con;
	}

	public void setLocalised_plzcheck_inet_con(String localised_plzcheck_inet_con) {
		this.localised_plzcheck_inet_con = localised_plzcheck_inet_con;
	}

	public void setLocalised_cant_connect_server(String localised_cant_connect_server) {
		this.localised_cant_connect_server = localised_cant_connect_server;
	}

	public String getDeviceBlockMsg() {
		return deviceBlockMsg;
	}

	public void setDeviceBlockMsg(String deviceBlockMsg) {
		this.deviceBlockMsg = deviceBlockMsg;
	}

	public String getDeviceBlockTitleMsg() {
		return deviceBlockTitleMsg;
	}

	public void setDeviceBlockTitleMsg(String deviceBlockTitleMsg) {
		this.deviceBlockTitleMsg = deviceBlockTitleMsg;
	}

	public String getUserNotActiveMsg() {
		return userNotActiveMsg;
	}

	public void setUserNotActiveMsg(String userNotActiveMsg) {
		this.userNotActiveMsg = userNotActiveMsg;
	}

	/**
	 * Static, so the one instance and its texts live as long as the process; nothing in this class
	 * clears or replaces it once it is created.
	 */
	private static LocalizationCommonMessages instance;

	/**
	 * Synchronized so that two threads making the first call at the same moment cannot create two
	 * instances, which would lose the texts set on one of them.
	 */
	public static synchronized LocalizationCommonMessages getInstance() {
		if (instance == null) {
			// All fields of the new instance are null until the setters fill them.
			instance = new LocalizationCommonMessages();
		}
		return instance;
	}
}
