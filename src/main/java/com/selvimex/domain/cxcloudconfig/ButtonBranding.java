package com.selvimex.domain.cxcloudconfig;

/**
 * The colours of buttons in the tenant's cloud branding.
 */
public class ButtonBranding {
	private String buttonBgColor;

	public String getButtonBgColor() {
		return buttonBgColor;
	}
}
