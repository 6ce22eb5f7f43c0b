package com.selvimex.domain.cxcloudconfig;

/**
 * The app image shown on the sign-in screen.
 */
public class AppImage {
	private String url;

	public String getUrl() {
		return url;
	}
}
