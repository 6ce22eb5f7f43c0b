package com.selvimex.domain.cxcloudconfig;

/**
 * The action bar's back arrow in the tenant's cloud branding.
 */
public class ActionBarBackArrow {
	private String fontColor;

	public String getFontColor() {
		return fontColor;
	}
}
